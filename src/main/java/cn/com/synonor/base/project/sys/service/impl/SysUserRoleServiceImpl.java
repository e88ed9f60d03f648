/*
 * Maintains user-role link rows and guards role deletion by department permission.
 * judgeUserPermission collects the departments of the given roles and requires the caller's
 * department list to contain each of them. deleteRoleReal runs that check, throwing on failure,
 * before it removes user links, department links and the roles themselves.
 */
package cn.com.synonor.base.project.sys.service.impl;

import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.em.BaseExceptionEnum;
import cn.com.synonor.base.exception.SynonorServiceException;
import cn.com.synonor.base.project.sys.dao.SysRoleDao;
import cn.com.synonor.base.project.sys.dao.SysRoleDeptDao;
import cn.com.synonor.base.project.sys.dao.SysUserRoleDao;
import cn.com.synonor.base.project.sys.entity.SysRoleDept;
import cn.com.synonor.base.project.sys.entity.SysUserRole;
import cn.com.synonor.base.project.sys.service.SysUserRoleService;
import cn.com.synonor.base.service.impl.BaseServiceImpl;
import cn.hutool.core.collection.CollectionUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description: 用户角色关系Service实现
 */
@Service
public class SysUserRoleServiceImpl extends BaseServiceImpl<SysUserRole, Long> implements SysUserRoleService
{
	@Autowired protected SysUserRoleDao sysUserRoleDao;
	@Autowired protected SysRoleDao sysRoleDao;
	@Autowired protected SysRoleDeptDao sysRoleDeptDao;
	
	@Override
    public int deleteByUserId(long userId)
	{
		return sysUserRoleDao.deleteByUserId(userId);
	}

	@Override
    public int countByRoleId(long roleId)
	{
		return sysUserRoleDao.countByRoleId(roleId);
	}

	@Override
    public int deleteByUserIdAndRoleId(long userId, long roleId)
	{
		return sysUserRoleDao.deleteByUserIdAndRoleId(userId, roleId);
	}

	/**
	 * Skips duplicates: returns 0 if the user already has the role, otherwise saves one link and
	 * returns 1.
	 */
	@Override
    public int save(long userId, long roleId)
	{
		if (sysUserRoleDao.countByUserIdAndRoleId(userId, roleId) > 0) {
	        return 0;
	    }
		SysUserRole userRole = new SysUserRole();
		userRole.setUserId(userId).setRoleId(roleId);
		sysUserRoleDao.save(userRole);
		return 1;
	}

	@Override
    public boolean judgeUserPermission(List<Long> userDeptIdList, Long[] ids)
    {
		// This overload throws instead of returning false.
		return judgeUserPermission(userDeptIdList, ids, true);
    }

	@Override
    public boolean judgeUserPermission(List<Long> userDeptIdList, Long[] ids, boolean throwException)
    {
		// 判断当前操作用户的机构权限是否包含所有角色所属的部门
		QueryHandler q = QueryHandler.getInstanceClazzColumns(SysRoleDept.class, new String[]{"deptId"});
		q.conditionIn("roleId", ids);
		// Grouping by deptId yields each department once, even when several roles share it.
		q.groupBy("deptId");
		
		List<Long> roleDeptIdList = sysRoleDeptDao.selectListHql(q, Long.class);
		// E.g. caller depts [1,2] and role depts [2,3]: 3 is missing, so the result is false, and
		// with throwException set a service exception is thrown.
		boolean result = CollectionUtil.containsAll(userDeptIdList, roleDeptIdList);
		if(!result && throwException) {
			throw new SynonorServiceException(BaseExceptionEnum.BUSSINESS_VALIDATE_ERROR).setMessage("您没有操作其中一个角色的权限，请确认是否有所有角色的部门权限");
		} else {
			return result;
		}
    }

	@Override
    public void deleteRoleReal(List<Long> userDeptIdList, Long[] ids)
    {
		// Throws before any delete when the caller lacks one of the departments, so nothing is
		// removed on failure.
		judgeUserPermission(userDeptIdList, ids);
		
		// 真实删除角色信息
		sysUserRoleDao.deleteByRoleIdIn(ids);
		sysRoleDeptDao.deleteByRoleIdIn(ids);
		// User-role and role-department links are removed before the roles themselves, so no link
		// is left pointing at a deleted role.
		sysRoleDao.deleteByIdIn(ids);
    }
}
