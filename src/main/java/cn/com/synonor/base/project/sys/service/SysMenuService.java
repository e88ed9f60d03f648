/*
 * Declares menu operations: MenuVO lists for a user, a role name or a role code; create, delete
 * and update returning success flags; lookups by id, delete flag or permission string; and calls
 * that switch a permission off or on.
 */
package cn.com.synonor.base.project.sys.service;

import cn.com.synonor.base.biz.IBaseBizSpecification;
import cn.com.synonor.base.project.sys.entity.SysMenu;
import cn.com.synonor.base.project.sys.model.vo.MenuVO;

import java.util.List;

public interface SysMenuService extends IBaseBizSpecification<SysMenu, Long> {

	List<MenuVO> selectUserMenu(long userId);

	List<MenuVO> findMenuByRoleName(String roleName);

	List<MenuVO> findMenuByRoleCode(String roleCode);

	boolean insert(SysMenu menu);

	boolean deleteMenu(long id);

	boolean updateMenuById(SysMenu menu);

	List<SysMenu> findByDelFlag(String delFlag);

	SysMenu selectById(long id);

	SysMenu findByPermission(String permission);

	void disablePermission(String permission);

	void enablePermission(String permission);

}
