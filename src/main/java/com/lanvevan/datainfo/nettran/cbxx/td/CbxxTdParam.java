package com.lanvevan.datainfo.nettran.cbxx.td;

import com.quaviro.core.bean.Param;

/**
 * 网络传输——参保信息查询(统筹信息)
 * 
 */
public class CbxxTdParam extends Param {

}
