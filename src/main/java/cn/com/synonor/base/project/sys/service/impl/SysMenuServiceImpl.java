/*
 * Provides menu lookups and edits: menus of a user, menus granted to a role found by name or code
 * through the role-menu link table, save and delete by id, and switching a permission's menu on or
 * off through its delete flag. The role queries alias the menu entity as menu and map the rows
 * onto MenuVO.
 */
package cn.com.synonor.base.project.sys.service.impl;

import cn.com.synonor.base.biz.impl.BaseBizSpecification;
import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.project.auth.permission.data.BaseDataPermissionUtil;
import cn.com.synonor.base.project.sys.dao.SysMenuDao;
import cn.com.synonor.base.project.sys.dao.SysRoleDeptDao;
import cn.com.synonor.base.project.sys.entity.SysMenu;
import cn.com.synonor.base.project.sys.model.vo.MenuVO;
import cn.com.synonor.base.project.sys.service.SysMenuService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description: 系统菜单Service实现
 */
@Service
public class SysMenuServiceImpl extends BaseBizSpecification<SysMenu, Long> implements SysMenuService, BaseDataPermissionUtil
{
	private static final long serialVersionUID = -3332642284330991747L;
	
	@Autowired protected SysMenuDao sysMenuDao;
	@Autowired protected SysRoleDeptDao sysRoleDeptDao;

	@Override
    public List<MenuVO> selectUserMenu(long userId)
	{
		return sysMenuDao.selectUserMenu(userId);
	}

	@Override
    public List<MenuVO> findMenuByRoleName(String roleName)
	{
		QueryHandler q = QueryHandler.getInstanceClazzColumns("menu", SysMenu.class, new String[]{"entityHqlMapString"});
		// Nested subqueries turn the role name into role ids, then into linked menu ids; several
		// roles sharing the name all contribute their menus.
		q.condition("menu.id in (select menuId from SysRoleMenu where roleId in (select id from SysRole where roleName = :roleName))");
		q.setParameter("roleName", roleName);
		return sysMenuDao.selectListHql(q, MenuVO.class) ;
	}

	@Override
    public List<MenuVO> findMenuByRoleCode(String roleCode)
	{
		QueryHandler q = QueryHandler.getInstanceClazzColumns("menu", SysMenu.class, new String[]{"entityHqlMapString"});
		q.condition("menu.id in (select menuId from SysRoleMenu where roleId in (select id from SysRole where roleCode = :roleCode))");
		q.setParameter("roleCode", roleCode);
		return sysMenuDao.selectListHql(q, MenuVO.class) ;
	}

	@Override
    public boolean insert(SysMenu menu)
	{
		sysMenuDao.save(menu);
        // Returns true whenever save returns without throwing.
        return true;
	}

	@Override
    public boolean deleteMenu(long id)
	{
		sysMenuDao.deleteById(id);
		return true;
	}

	@Override
    public boolean updateMenuById(SysMenu sysMenu)
	{
		sysMenuDao.save(sysMenu);
		return true;
	}
	
	@Override
    public List<SysMenu> findByDelFlag(String flag)
	{
		return sysMenuDao.findByDelFlag(flag);
	}

	@Override
    public SysMenu selectById(long id)
	{
		// get() throws NoSuchElementException when no menu has this id.
		return sysMenuDao.findById(id).get();
	}

	@Override
    public SysMenu findByPermission(String permission)
	{
		return sysMenuDao.findByPermission(permission);
	}

	@Override
    public void disablePermission(String permission)
	{
		// 禁用权限（禁用该权限数据范围的控制权限）
		SysMenu menu = findByPermission(permission);
		// The permission must match a menu, since a null result fails on this call. Flag "1"
		// disables it and enablePermission sets "0" back.
		menu.setDelFlag("1");
		// Saves through the inherited save rather than through the DAO directly.
		this.save(menu);
	}
	
	@Override
    public void enablePermission(String permission)
	{
		// 启用权限（启用该权限数据范围的控制权限）
		SysMenu menu = findByPermission(permission);
		menu.setDelFlag("0");
		this.save(menu);
	}
}
