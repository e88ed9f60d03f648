/*
 * Declares the role-to-menu link service; beyond the generic BaseService operations, it adds
 * inserting many menu ids for one role in a single call.
 */
package cn.com.synonor.base.project.sys.service;

import cn.com.synonor.base.project.sys.entity.SysRoleMenu;
import cn.com.synonor.base.service.BaseService;

import java.util.Collection;

/**
 * <p>
 * 角色与菜单 服务类
 * </p>
 * 
 */
public interface SysRoleMenuService extends BaseService<SysRoleMenu, Long> {

	Boolean insertRoleMenus(Long roleId, Collection<Long> menuIds);

	
}
