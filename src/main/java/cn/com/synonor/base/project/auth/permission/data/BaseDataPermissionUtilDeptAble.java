/*
 * Lets a department-owning entity check its own deptId against the current user's access and
 * return itself for chaining.
 */
package cn.com.synonor.base.project.auth.permission.data;

import cn.com.synonor.base.rabc.dept.BaseDeptAble;

/**
 * 数据权限 deptId过滤
 *
 */
@SuppressWarnings("unused")
public interface BaseDataPermissionUtilDeptAble extends BaseDataPermissionUtil, BaseDeptAble {

	default BaseDataPermissionUtilDeptAble containsDeptOrException() {
		containsDeptOrException(getDeptId());
		return this;
	}
	
}
