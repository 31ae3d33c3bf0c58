package com.quaviro.gzsmwy.data.bean.user.info;

/**
 *  获取基本信息
 *
 */
public class UserInfoParam {
}
