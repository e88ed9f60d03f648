/*
 * Repository for user-to-role links, with deletion by user, by user and role, or by several roles,
 * plus counts of links per role or per user-role pair.
 */
package cn.com.synonor.base.project.sys.dao;

import cn.com.synonor.base.dao.IBaseDaoSpecification;
import cn.com.synonor.base.project.sys.entity.SysUserRole;

public interface SysUserRoleDao extends IBaseDaoSpecification<SysUserRole, Long> {

    int deleteByUserId(long userId);

    int deleteByUserIdAndRoleId(long userId, long roleId);

    int deleteByRoleIdIn(Long... roleIds);

    int countByRoleId(long roleId);

    int countByUserIdAndRoleId(long userId, long roleId);

}
