/*
 * Repository for menus, offering a delete-flag finder, a lookup by permission and an HQL query for
 * the menus a user reaches through roles.
 */
package cn.com.synonor.base.project.sys.dao;

import cn.com.synonor.base.dao.IBaseDaoSpecification;
import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.project.sys.entity.SysMenu;
import cn.com.synonor.base.project.sys.model.vo.MenuVO;

import java.util.List;

import org.springframework.data.domain.Sort;

public interface SysMenuDao extends IBaseDaoSpecification<SysMenu, Long> {

    List<SysMenu> findByDelFlag(String delFlag);

    /**
     * The nested subquery goes from user to roles through SysUserRole and from roles to menus
     * through SysRoleMenu. Because it is an IN test on SysMenu rows, a menu shared by several of
     * the user's roles is listed once. Rows come back sorted by menu id ascending and mapped to
     * MenuVO.
     */
    default List<MenuVO> selectUserMenu(long userId) {
        var q = QueryHandler.getInstanceClazzColumns("menu", SysMenu.class, "entityHqlMapString");
        // select * from SysMenu where id in (select menuId from SysRoleMenu where roleId in (
        // select roleId from SysUserRole where userId = :userId ))
        q.condition("menu.id in (select menuId from SysRoleMenu where roleId in (select roleId from SysUserRole where userId = :userId ))");
        q.setParameter("userId", userId);
        q.addSort("menu", "id", Sort.Direction.ASC);
        return selectListHql(q, MenuVO.class);
    }


    SysMenu findByPermission(String permission);
}
