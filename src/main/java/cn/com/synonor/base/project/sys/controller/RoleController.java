/*
 * Serves the admin role endpoints: paged role search, reading, adding, updating and deleting
 * roles, role-user links and role menus. Almost every handler loads the stored role or user first
 * and runs containsDeptOrException on it before any write. Writes also refuse to touch a role the
 * caller holds, and refuse to change user 1. The services do all persistence; this class only
 * builds QueryHandler queries, checks input and wraps results in Bmc result types.
 */
package cn.com.synonor.base.project.sys.controller;

import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.em.BaseExceptionEnum;
import cn.com.synonor.base.exception.SynonorServiceException;
import cn.com.synonor.base.project.auth.userdetails.UserDetailsImpl;
import cn.com.synonor.base.project.sys.entity.SysMenu;
import cn.com.synonor.base.project.sys.entity.SysRole;
import cn.com.synonor.base.project.sys.entity.SysUser;
import cn.com.synonor.base.project.sys.model.dto.RoleDTO;
import cn.com.synonor.base.project.sys.service.SysMenuService;
import cn.com.synonor.base.project.sys.service.SysRoleMenuService;
import cn.com.synonor.base.project.sys.service.SysRoleService;
import cn.com.synonor.base.project.sys.service.SysUserRoleService;
import cn.com.synonor.base.project.sys.service.SysUserService;
import cn.com.synonor.base.rabc.role.SysRoleVo;
import cn.com.synonor.base.result.BmcObjectResult;
import cn.com.synonor.base.result.BmcPageResult;
import cn.com.synonor.base.result.BmcResult;
import cn.com.synonor.base.web.BaseController;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import io.swagger.annotations.Api;

import lombok.val;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户角色管理
 */
@RestController
@RequestMapping("/admin/role")
@Api(hidden = true)
public class RoleController extends BaseController {
	private static final long serialVersionUID = -51627123301172613L;
	@Autowired
	private SysRoleService sysRoleService;
	@Autowired
	private SysUserService sysUserService;
	@Autowired
	private SysRoleMenuService sysRoleMenuService;
	@Autowired
	private SysMenuService sysMenuService;
	@Autowired
	private SysUserRoleService sysUserRoleService;

	/**
	 * 角色分页查询
	 */
	@RequestMapping(value = "/pageData", method = {RequestMethod.GET, RequestMethod.POST})
	@ResponseBody
	public BmcPageResult<SysRole> pageData(SysRole search, int page, int limit, String name, String code) {
		// The query is built step by step: filters first, then sort, then paging, and only then
		// handed to the service.
		val q = QueryHandler.getInstanceClazzColumns(SysRole.class);
		// The role name can come from the bound SysRole or from the separate name parameter. If
		// both are non-blank, both add a like condition on roleName; blank values add nothing.
		if (StrUtil.isNotBlank(search.getRoleName())) {
			q.conditionLike("roleName", search.getRoleName());
		}
		if (StrUtil.isNotBlank(name)) {
			q.conditionLike("roleName", name);
		}
		// The role code follows the same pattern as the name: search.roleCode and code each add
		// their own like condition on roleCode.
		if (StrUtil.isNotBlank(search.getRoleCode())) {
			q.conditionLike("roleCode", search.getRoleCode());
		}
		if (StrUtil.isNotBlank(code)) {
			q.conditionLike("roleCode", code);
		}
		// Newest ids come first, so page 1 holds the highest ids.
		q.addSort("id", Sort.Direction.DESC);
		q.setPageRows(page, limit);
		return sysRoleService.pageDataHql(q);
	}

	/**
	 * 查询
	 */
	@GetMapping("/{id}")
	public RoleDTO role(@PathVariable Long id) {
		// The role is returned only after it passes containsDeptOrException; the returned value is
		// that call's result.
		return sysRoleService.selectDTOById(id).containsDeptOrException();
	}

	/**
	 * 添加
	 */
	@PostMapping
	public BmcObjectResult<Boolean> roleAdd(@RequestBody RoleDTO roleDto) {
		// The submitted DTO is checked before insertRole, so a failing check inserts nothing.
		return BmcObjectResult.success(sysRoleService.insertRole(roleDto.containsDeptOrException()));
	}

	/**
	 * 更新
	 */
	@PutMapping
	public BmcObjectResult<Boolean> roleUpdate(@RequestBody RoleDTO roleDto) {
		// The stored role's department is checked before the self-role check, the submitted one
		// before the update. A caller may not edit any role they currently hold.
		sysRoleService.selectDTOById(roleDto.getId()).containsDeptOrException();
		Assert.isFalse(sysRoleService.userHasRole(userIdOrThrow(), roleDto.getId()), "不能修改自己的角色");
		return BmcObjectResult.success(sysRoleService.updateRoleById(roleDto.containsDeptOrException()));
	}

	/**
	 * 删除
	 */
	@DeleteMapping("/{id}")
	public BmcObjectResult<Boolean> roleDel(@PathVariable Long id) {
		// Unlike roleUpdate, deletion checks only the stored role, because nothing is submitted.
		RoleDTO roleDto = sysRoleService.selectDTOById(id);
		roleDto.containsDeptOrException();
		Assert.isFalse(sysRoleService.userHasRole(userIdOrThrow(), roleDto.getId()), "不能修改自己的角色");
		// 逻辑删除
		SysRole sysRole = sysRoleService.selectById(id);
		sysRole.setDelFlag("1");
		return BmcObjectResult.success(sysRoleService.updateById(sysRole));
	}

	/**
	 * 批量删除
	 */
	@RequestMapping(value = "/batchdel", method = {RequestMethod.GET, RequestMethod.POST})
	@ResponseBody
	public BmcResult batchdel(Long[] ids) {
		// Every id is checked before anything is deleted, so one failing id aborts the whole batch
		// with nothing removed. Unlike roleDel, this is a hard delete, with the roles' links.
		Stream.of(ids).forEach(id -> {
			// Each id is loaded and checked in turn; the first failed assertion throws and stops
			// the loop.
			RoleDTO roleDto = sysRoleService.selectDTOById(id);
			roleDto.containsDeptOrException();
			Assert.isFalse(sysRoleService.userHasRole(userIdOrThrow(), roleDto.getId()), "不能删除自己的角色");
			// A role still linked to any user, even one, is rejected. For example, a countByRoleId
			// of 1 fails here.
			Assert.isFalse(sysUserRoleService.countByRoleId(id) > 0, "只能删除没有关联用户的角色");
		});
		// The caller's department id list is passed along with the ids to deleteRoleReal.
		sysUserRoleService.deleteRoleReal(currentUserOrThrow().getDeptIdList(), ids);
		return BmcResult.SUCCESS;
	}

	/**
	 * 获取指定部门的角色列表
	 *
	 * @param deptId 部门ID
	 */
	@GetMapping("/roleList/{deptId}")
	public List<SysRole> roleList(@PathVariable Long deptId) {
		// BaseController's containsDeptOrException check on the path id runs before the list is
		// read.
		containsDeptOrException(deptId);
		return sysRoleService.selectListByDeptId(deptId);
	}

	/**
	 * No check runs here; the filtering by dto fields and the paging are all done inside
	 * selectwithDeptPage.
	 */
	@RequestMapping(value = "/rolePage", method = {RequestMethod.GET, RequestMethod.POST})
	public BmcPageResult<RoleDTO> rolePage(RoleDTO dto, int page, int limit) {
		return sysRoleService.selectwithDeptPage(dto, page, limit);
	}

	/**
	 * @param roleId 角色id
	 * @param name   名字
	 * @param mail   邮箱
	 * @param page   第几页
	 * @param limit  每页显示多少条
	 */
	@GetMapping("/getRoleUserPagedList")
	public BmcPageResult<Map<String, Object>> getRoleUserPagedList(long roleId, String name, String mail, int page, int limit) {
		// The role must pass its check before any of its users are listed.
		sysRoleService.selectDTOById(roleId).containsDeptOrException();
		val q = QueryHandler.getInstanceClazzColumns("user", SysUser.class);
		// The left join keeps every user and matches a SysUserRole row only for this roleId. For
		// example, with roleId 5, a user holding role 5 gets isAdd 1, and a user holding only role
		// 6 still appears, with isAdd 0.
		q.leftjoin("left join SysUserRole userRole on userRole.userId = user.id and userRole.roleId = :roleId");
		q.setParameter("roleId", roleId);
		q.addMapColumn("user.id", "user.username", "user.realname", "user.mail", "user.phone");
		q.addMapColumn("(case when userRole.id > 0 then 1 else 0 end) as isAdd");
		if (StrUtil.isNotBlank(name)) {
			q.conditionLike("user.realname", name);
		}
		if (StrUtil.isNotBlank(mail)) {
			q.conditionLike("user.mail", mail);
		}
		// Sorting on the same case expression lists users already in the role before the others.
		q.addSort("(case when userRole.id > 0 then 1 else 0 end)", Sort.Direction.DESC);
		q.setPageRows(page, limit);
		return sysRoleService.pageDataHqlMap(q);
	}

	/**
	 * 获取角色对应的菜单列表
	 *
	 * @param roleId 角色ID
	 */
	@RequestMapping(value = "/getRolePermissions", method = {RequestMethod.GET, RequestMethod.POST})
	public BmcObjectResult<List<SysMenu>> getRolePermissions(long roleId) {
		sysRoleService.selectDTOById(roleId).containsDeptOrException();
		// Menus with delFlag "0" are kept only if a SysRoleMenu row links them to the role.
		val q = QueryHandler.getInstanceClazzColumns("menu", SysMenu.class, "entityHqlMapString");
		q.conditionEq("delFlag", "0");
		q.condition("menu.id in (select menuId from SysRoleMenu where roleId = :roleId)");
		q.setParameter("roleId", roleId);
		return BmcObjectResult.success(sysMenuService.selectListHql(q));
	}

	/**
	 * 修改用户角色信息
	 *
	 * @param roleId 角色ID
	 * @param userId 用户ID
	 * @param action true:添加  false:移除
	 */
	@PutMapping("/editRoleUser")
	public BmcResult editRoleUser(long roleId, long userId, boolean action) {
		// The target user must pass its own check before the three rules below are applied in
		// order. User 1 is never edited. The caller cannot edit their own user. The role must pass
		// its check.
		SysUser user = sysUserService.selectById(userId).containsDeptOrException();
		Assert.isTrue(user.getId() != 1, "不能修改超级管理员的角色");
		Assert.isTrue(user.getId() != userIdOrThrow(), "不能修改自己的角色");
		sysRoleService.selectDTOById(roleId).containsDeptOrException();
		// action true saves the user-role link; false deletes it.
		if (action) {
			// 添加
			sysUserRoleService.save(userId, roleId);
		} else {
			// 删除
			sysUserRoleService.deleteByUserIdAndRoleId(userId, roleId);
		}
		return BmcObjectResult.SUCCESS;
	}

	/**
	 * 更新角色菜单
	 *
	 * @param data 包含角色ID(roleId)和菜单ID集合(menuIds)
	 */
	@PutMapping("/roleMenuUpd")
	@SuppressWarnings("all")
	public BmcObjectResult<Boolean> roleMenuUpd(@RequestBody Map<?, ?> data) {

		// 获取传进来的参数
		Long roleId = Long.valueOf(data.get("roleId") + "");
		// roleId is read by turning whatever value was sent into a string and parsing it. For
		// example, a JSON 7 becomes "7" and then 7L. menuIds is read as a list of strings, each
		// parsed to a Long.
		List<String> menuIdListStr = (List<String>) data.get("menuIds");
		List<Long> menuIdListLong = new ArrayList<>(menuIdListStr.size());
		menuIdListStr.forEach(id -> menuIdListLong.add(Long.valueOf(id)));

		// roleId 你得是一个受支持的机构
		RoleDTO roleDto = sysRoleService.selectDTOById(roleId);
		roleDto.containsDeptOrException();
		UserDetailsImpl user = currentUserOrThrow();

		// 超级管理员拥有最高权限
		List<SysRoleVo> roleList = sysUserService.selectUserRoleList(user.getId());
		// The menu check below is skipped for user 1; every other caller needs it.
		if (user.getId() != 1) {//非超级管理员
			// all gathers the menu ids of every role the caller holds, found by role name.
			// Duplicates do no harm, because it is only tested for membership.
			List<Long> all = new ArrayList<>();
			roleList.forEach(role -> {
				//获取角色菜单
				all.addAll(sysMenuService.findMenuByRoleName(role.getRoleName()).stream().map(SysMenu::getId).collect(Collectors.toList()));
			});
			// Every requested menu must be in all. For example, if the caller's roles grant
			// {1,2,3}, a request of [2,4] throws at 4 and nothing is saved. An empty menuIds list
			// passes.
			menuIdListLong.stream().forEach(menuId -> {
				if (!CollectionUtil.contains(all, menuId)) {
					throw SynonorServiceException.buildExcption(BaseExceptionEnum.ACCESS_DENIED).setMessage("您没有操作这些菜单的权限");
				}
			});
		}
		return BmcObjectResult.success(sysRoleMenuService.insertRoleMenus(roleId, menuIdListLong));
	}

}
