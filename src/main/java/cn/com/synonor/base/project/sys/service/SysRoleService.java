/*
 * Declares role operations: a check that a user holds a role, roles by department, lookup as an
 * entity or as a RoleDTO, insert and update from a RoleDTO or an entity with Boolean results, and
 * a page query that joins departments and takes a page number and size.
 */
package cn.com.synonor.base.project.sys.service;

import cn.com.synonor.base.biz.IBaseBizSpecification;
import cn.com.synonor.base.project.sys.entity.SysRole;
import cn.com.synonor.base.project.sys.model.dto.RoleDTO;
import cn.com.synonor.base.result.BmcPageResult;

import java.util.List;

/**
 * <p>
 * 角色 服务类
 * </p>
 * 
 */
public interface SysRoleService extends IBaseBizSpecification<SysRole, Long> {

	boolean userHasRole(long userId, long roleId);

	List<SysRole> selectListByDeptId(long deptId);

	RoleDTO selectDTOById(long id);

	SysRole selectById(long roleId);

	Boolean insertRole(RoleDTO dto);

	Boolean updateRoleById(RoleDTO dto);

	Boolean updateById(SysRole role);

	BmcPageResult<RoleDTO> selectwithDeptPage(RoleDTO dto, int current, int size);

}
