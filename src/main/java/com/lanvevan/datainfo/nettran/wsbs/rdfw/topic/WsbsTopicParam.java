/*
 * Empty parameter type for the look-up-by-id call; it declares no fields.
 */
package com.lanvevan.datainfo.nettran.wsbs.rdfw.topic;

import com.quaviro.core.bean.Param;

/**
 * 根据ID查询事项信息接口的Param
 */
public class WsbsTopicParam extends Param {
    public WsbsTopicParam(){
        super();
    }
}
