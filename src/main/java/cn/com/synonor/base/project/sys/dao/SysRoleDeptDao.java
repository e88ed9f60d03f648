/*
 * Repository for role-to-department links, with deletion by one or many role ids and a lookup by
 * role name.
 */
package cn.com.synonor.base.project.sys.dao;

import cn.com.synonor.base.dao.IBaseDaoSpecification;
import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.project.sys.entity.SysRoleDept;

public interface SysRoleDeptDao extends IBaseDaoSpecification<SysRoleDept, Long> {

    int deleteByRoleId(long roleId);

    int deleteByRoleIdIn(Long... roleIds);

    /**
     * A subquery matches links whose roleId belongs to any role with the given name, and
     * selectOneHql returns the match as a single entity.
     */
    default SysRoleDept getRoleDeptId(String roleName) {
        var q = QueryHandler.getInstanceClazzColumns("roleDept", SysRoleDept.class, "entityHqlMapString");
        q.condition("roleDept.roleId in (select id from SysRole where roleName = :roleName)");
        q.setParameter("roleName", roleName);
        return selectOneHql(q);
    }

}
