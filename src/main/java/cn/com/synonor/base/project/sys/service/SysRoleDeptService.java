/*
 * Declares the SysRoleDept service, using only the generic BaseService operations.
 */
package cn.com.synonor.base.project.sys.service;

import cn.com.synonor.base.project.sys.entity.SysRoleDept;
import cn.com.synonor.base.service.BaseService;

public interface SysRoleDeptService extends BaseService<SysRoleDept, Long> {

	
}
