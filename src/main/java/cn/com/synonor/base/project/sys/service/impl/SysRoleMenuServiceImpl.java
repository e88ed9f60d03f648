/*
 * Keeps the role-to-menu links through SysRoleMenuDao, on top of the generic BaseServiceImpl for
 * SysRoleMenu with Long ids.
 */
package cn.com.synonor.base.project.sys.service.impl;

import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.project.sys.dao.SysRoleMenuDao;
import cn.com.synonor.base.project.sys.entity.SysRoleMenu;
import cn.com.synonor.base.project.sys.service.SysRoleMenuService;
import cn.com.synonor.base.service.impl.BaseServiceImpl;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 角色与菜单
 */
@Service
public class SysRoleMenuServiceImpl extends BaseServiceImpl<SysRoleMenu, Long> implements SysRoleMenuService {

	private static final long serialVersionUID = 1L;

	@Autowired protected SysRoleMenuDao sysRoleMenuDao;

	/**
	 * The role's menu links become exactly the given menus.
	 */
	@Override
	public Boolean insertRoleMenus(Long roleId, Collection<Long> menuIds) {
		// Builds an HQL delete of every link that has this roleId before saving. This makes the
		// given ids replace the old set, and an empty collection leaves the role with no menus.
		QueryHandler q = QueryHandler.getInstanceDelete(SysRoleMenu.class);
		q.conditionEq("roleId", roleId);
		sysRoleMenuDao.updateExecuteHql(q);
		// Makes one save per menu id, so a duplicate id is saved twice. A null menuIds throws
		// here, after the delete has already run.
		menuIds.forEach(menuId -> sysRoleMenuDao.save(new SysRoleMenu().setRoleId(roleId).setMenuId(menuId)));
		return Boolean.TRUE;
	}
}
