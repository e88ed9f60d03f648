/*
 * Repository for roles, adding counts of roles with a given code or name and bulk deletion by ids.
 */
package cn.com.synonor.base.project.sys.dao;

import cn.com.synonor.base.dao.IBaseDaoSpecification;
import cn.com.synonor.base.project.sys.entity.SysRole;

public interface SysRoleDao extends IBaseDaoSpecification<SysRole, Long> {

    int countByRoleCode(String roleCode);

    int countByRoleName(String roleName);

    int deleteByIdIn(Long... ids);
}
