/*
 * Manages roles together with the department each one is linked to through SysRoleDept rows.
 * Create and update save the role, then replace its link row. The update first reads the role with
 * its department, so that it can refuse a department change or a disable while users hold the
 * role. Reads join role, link and department into RoleDTO, and the page query also filters by the
 * caller's data permissions over department ids.
 */
package cn.com.synonor.base.project.sys.service.impl;

import cn.com.synonor.base.biz.impl.BaseBizSpecification;
import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.project.auth.permission.data.BaseDataPermissionUtil;
import cn.com.synonor.base.project.sys.dao.SysDeptDao;
import cn.com.synonor.base.project.sys.dao.SysRoleDao;
import cn.com.synonor.base.project.sys.dao.SysRoleDeptDao;
import cn.com.synonor.base.project.sys.dao.SysUserRoleDao;
import cn.com.synonor.base.project.sys.entity.SysRole;
import cn.com.synonor.base.project.sys.entity.SysRoleDept;
import cn.com.synonor.base.project.sys.model.dto.RoleDTO;
import cn.com.synonor.base.project.sys.service.SysRoleService;
import cn.com.synonor.base.result.BmcPageResult;
import cn.com.synonor.base.time.SystemClock;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * @Description: 角色Service实现
 */
@Service
public class SysRoleServiceImpl extends BaseBizSpecification<SysRole, Long> implements SysRoleService, BaseDataPermissionUtil
{
	private static final long serialVersionUID = -5122070173717782684L;
	
	@Autowired protected SysRoleDao sysRoleDao;
	@Autowired protected SysDeptDao sysDeptDao;
	@Autowired protected SysRoleDeptDao sysRoleDeptDao;
	@Autowired protected SysUserRoleDao sysUserRoleDao;

	@Override
    public boolean userHasRole(long userId, long roleId)
	{
		// True when at least one user-role row pairs this user with this role.
		return sysUserRoleDao.countByUserIdAndRoleId(userId, roleId) > 0;
	}
	
	@Override
    public List<SysRole> selectListByDeptId(long deptId) {
		QueryHandler q = roleDeptQueryHandler(deptId);
		return sysRoleDao.selectListHql(q, SysRole.class);
	}

    /**
     * Selects the roles that have a link row to the given department; selectListByDeptId uses it.
     */
    private QueryHandler roleDeptQueryHandler(long deptId) {
		QueryHandler q = QueryHandler.getInstanceClazzColumns("role", SysRole.class, new String[]{"entityHqlMapString"});
		q.condition("role.id in (select roleId from SysRoleDept where deptId = :deptId)");
		q.setParameter("deptId", deptId);
		return q;
	}
	
	@Override
    public RoleDTO selectDTOById(long id) {
		QueryHandler q = QueryHandler.getInstanceClazzColumns("role", SysRole.class, new String[]{"entityHqlMapString"});
		
		q.addMapColumn("dept.id as deptId");
		q.addMapColumn("dept.name as deptName");
		
		// Left joins keep a role that has no department link, leaving its deptId and deptName
		// null.
		q.leftjoin("left join SysRoleDept roleDept on role.id = roleDept.roleId");
		q.leftjoin("left join SysDept dept on dept.id = roleDept.deptId");

		q.conditionEq("role.id", id);
		
		Optional<RoleDTO> dto = sysRoleDao.selectOneHqlOptional(q, RoleDTO.class);
		// get() throws NoSuchElementException when no role has this id.
		return dto.get();
	}
	
	@Override
    public SysRole selectById(long id) {
		return sysRoleDao.findById(id).get();
	}

	@Override
    public Boolean insertRole(RoleDTO roleDto) {
		// Hutool Assert.isTrue throws IllegalArgumentException with this message when the code or
		// the name is already taken.
		Assert.isTrue( sysRoleDao.countByRoleCode(roleDto.getRoleCode()) < 1, "角色编码已存在");
		Assert.isTrue( sysRoleDao.countByRoleName(roleDto.getRoleName()) < 1, "角色名称已存在");
		SysRole sysRole = new SysRole();
		// Null DTO fields are skipped, so null values are not copied onto the new role.
		BeanUtil.copyProperties(roleDto,sysRole, CopyOptions.create().setIgnoreNullValue(true));
		sysRoleDao.save(sysRole);
		// The role is saved before its id is used for the link rows, and any link already held
		// under that id is cleared.
		sysRoleDeptDao.deleteByRoleId(sysRole.getId());
		// The department is checked only after the role has been saved; a missing department
		// throws here.
		Assert.isTrue( sysDeptDao.existsById(roleDto.getDeptId()), "部门不存在");
		SysRoleDept roleDept = new SysRoleDept();
		roleDept.setRoleId(sysRole.getId());
		roleDept.setDeptId(roleDto.getDeptId());
		sysRoleDeptDao.save(roleDept);
		return Boolean.TRUE;
	}

	@Override
    public Boolean updateRoleById(RoleDTO roleDto) {
		RoleDTO roleDtoDB = this.selectDTOById(roleDto.getId());
		
		// A role that has users may keep only its department and must stay enabled: e.g. moving it
		// from dept 3 to dept 4, or sending delFlag "1", throws.
		boolean roleHasUser = sysUserRoleDao.countByRoleId(roleDtoDB.getId()) > 0;
		Assert.isTrue( !roleHasUser || Objects.equals(roleDtoDB.getDeptId(), roleDto.getDeptId()), "已有用户的角色不能修改机构，如果需要修改机构，请新增一个角色进行替换");
		
		Assert.isTrue( !roleHasUser || StrUtil.equalsIgnoreCase(roleDto.getDelFlag(), "0"), "已有用户的角色不能禁用，如果需要操作，请新增一个角色进行替换，或者修改用户角色");

		// Deletes all of the role's department links by HQL before one new link is saved below, so
		// the role ends with just the link to the DTO's department.
		QueryHandler q = QueryHandler.getInstanceDelete(SysRoleDept.class);
		q.conditionEq("roleId", roleDto.getId());
		sysRoleDeptDao.updateExecuteHql(q);
		
		SysRole sysRole = sysRoleDao.findById(roleDto.getId()).get();

		// Uniqueness of name and code is checked only when the value changes, so the role's own
		// row does not count against it.
		if(!StrUtil.equals(roleDto.getRoleName(), sysRole.getRoleName())) {
			Assert.isTrue( sysRoleDao.countByRoleName(roleDto.getRoleName()) < 1, "角色名称已存在");
		}

		if(!StrUtil.equals(roleDto.getRoleCode(), sysRole.getRoleCode())) {
			Assert.isTrue( sysRoleDao.countByRoleCode(roleDto.getRoleCode()) < 1, "角色编码已存在");
		}

		BeanUtil.copyProperties(roleDto,sysRole, CopyOptions.create().setIgnoreNullValue(true));
		
		// Sets the update time after the copy, so any value in the DTO cannot set it.
		sysRole.setUpdateTime(SystemClock.nowDateObj());
		sysRoleDao.save(sysRole);
		SysRoleDept roleDept = new SysRoleDept();
		roleDept.setRoleId(sysRole.getId());
		roleDept.setDeptId(roleDto.getDeptId());
		sysRoleDeptDao.save(roleDept);
		
		return Boolean.TRUE;
	}

	@Override
    public Boolean updateById(SysRole sysRole) {
		sysRoleDao.save(sysRole);
		return Boolean.TRUE;
	}

	@Override
    public BmcPageResult<RoleDTO> selectwithDeptPage(RoleDTO dto, int page, int limit) {
		QueryHandler q = QueryHandler.getInstanceClazzColumns("role", SysRole.class, new String[]{"entityHqlMapString"});
		
		q.addMapColumn("dept.id as deptId");
		q.addMapColumn("dept.name as deptName");
		q.addMapColumn("userUpdate.username as lastUpdateUsername");
		
		q.leftjoin("left join SysRoleDept roleDept on role.id = roleDept.roleId");
		q.leftjoin("left join SysDept dept on dept.id = roleDept.deptId");
		q.leftjoin("left join SysUser userUpdate on role.lastUpdateUserId = userUpdate.id");
		
		// Restricts rows through the data-permission helper on the dept alias's id column.
		addDataCondition(q, "dept", "id");
		
		if(StrUtil.isNotBlank(dto.getRoleName())) {
			q.conditionLike("role.roleName", dto.getRoleName());
		}
		if(StrUtil.isNotBlank(dto.getDelFlag())) {
			q.conditionLike("role.delFlag", dto.getDelFlag());
		}
		if(StrUtil.isNotBlank(dto.getRoleCode())) {
			q.conditionLike("role.roleCode", dto.getRoleCode());
		}
		
		// Sorts by descending role id before paging.
		q.addSort("role.id", Sort.Direction.DESC);
        q.setPageRows(page, limit);
        return sysRoleDao.pageDataHql(q, RoleDTO.class);
	}
}
