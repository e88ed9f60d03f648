package cn.com.synonor.base.project.sys.service;

import cn.com.synonor.base.project.sys.entity.SysUserRole;
import cn.com.synonor.base.service.BaseService;

import java.util.List;

public interface SysUserRoleService extends BaseService<SysUserRole, Long> {

	/**
	 * 根据用户id删除所有权限
	 * 
	 * @param userId
	 * @return
	 */
	int deleteByUserId(long userId);

	/**
	 * 根据roleId获取用户id总数
	 * 
	 * @param roleId
	 * @return
	 */
	int countByRoleId(long roleId);

	/**
	 * 根据用户id和角色id删除记录
	 * 
	 * @param userId
	 * @param roleId
	 * @return
	 */
	int deleteByUserIdAndRoleId(long userId, long roleId);

	/**
	 * 保存用户角色
	 * 
	 * @param uid
	 * @param rid
	 * @return
	 */
	int save(long uid, long rid);

	boolean judgeUserPermission(List<Long> userDeptIdList, Long[] ids);

	boolean judgeUserPermission(List<Long> userDeptIdList, Long[] ids, boolean throwException);

	/**
	 * 批量更新某个角色下的用户
	 * 
	 * @param userDeptIdList
	 * @param ids
	 */
	void deleteRoleReal(List<Long> userDeptIdList, Long[] ids);

}
