/*
 * Looks up the value that a logged-in user's role permissions assign to a service code; callers
 * compare it with DYWF_PERMISSION_VALUE_USE.
 */
package com.quaviro.gzsmwy.ui.dyfw;

import com.quaviro.gzsmwy.data.bean.user.RolePermission;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.util.StringUtil;

import java.util.List;

public class DyfwUtil {
	
	/** 权限值 3：可以使用*/
	public static final String DYWF_PERMISSION_VALUE_USE="3";

	/**
	 * 获取某项 权限值，未找到时返回空串
	 */
	public static String getDyfwPermission(String subs_type_code, UserInfoEntity userInfoEntity) {
		// Stays empty for a blank code, a null user, a null list or no match; if keys repeat, the
		// first entry wins.
		String dyfw_permission="";
		if (!StringUtil.isBlank(subs_type_code) && userInfoEntity!=null) {
			List<RolePermission> rp = userInfoEntity.getRolePermissionList();
			if(rp!=null){
				for (RolePermission rolePermission : rp) {
					if (StringUtil.toString(subs_type_code).equals(rolePermission.getKey())) {
						dyfw_permission= rolePermission.getValue();
						break;
					}
				}
			}
		}
		return dyfw_permission;
	}

}
