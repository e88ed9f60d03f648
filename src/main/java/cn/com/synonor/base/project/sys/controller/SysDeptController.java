/*
 * Admin endpoints for departments: read one, build a tree, add, disable, delete and edit. Writes
 * check access with containsDeptOrException. Adding also appends the new department's id to the
 * caller's department list and saves the caller's token again. Delete first refuses any department
 * that still has users, child departments or linked roles.
 */
package cn.com.synonor.base.project.sys.controller;

import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.project.auth.userdetails.UserDetailsImpl;
import cn.com.synonor.base.project.sys.entity.SysDept;
import cn.com.synonor.base.project.sys.entity.SysRole;
import cn.com.synonor.base.project.sys.entity.SysUser;
import cn.com.synonor.base.project.sys.model.dto.DeptDto;
import cn.com.synonor.base.project.sys.model.dto.DeptTree;
import cn.com.synonor.base.project.sys.service.SysAppService;
import cn.com.synonor.base.project.sys.service.SysDeptService;
import cn.com.synonor.base.result.BmcResult;
import cn.com.synonor.base.security.auth.token.GenericTokenSaveAble;
import cn.com.synonor.base.web.BaseController;

import io.swagger.annotations.Api;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 机构管理
 */
@RestController
@RequestMapping("/admin/dept")
@Validated
@Api(hidden = true)
public class SysDeptController extends BaseController {
    private static final long serialVersionUID = -842159553001722140L;

    @Autowired
    private SysDeptService sysDeptService;
    @Autowired
    private SysAppService sysAppService;
    /**
     * Used only by add, to store the updated user details under the caller's existing token keys.
     */
    @Autowired
    protected GenericTokenSaveAble<?> tokenSaveAble;

    /**
     * 查询部门信息
     */
    @GetMapping("/{id}")
    public DeptDto get(@PathVariable Long id) {
        // The department is returned only if it exists and the caller may access it.
        DeptDto dept = sysDeptService.findById(id);
        // A missing id fails here with "机构不存在" before the access check runs.
        Assert.notNull(dept, "机构不存在");
        return dept.containsDeptOrException();
    }

    /**
     * 获取树结构数据
     *
     * @param showParent  包含父级
     * @param showDisable 是否包含停用机构
     */
    @GetMapping("/tree")
    public List<DeptTree> getTree(@RequestParam(defaultValue = "true") boolean showParent, @RequestParam(
            defaultValue = "true") boolean showDisable) {
        // Both flags default to true, so a bare request includes parents and disabled departments.
        return sysDeptService.selectListTree(showParent, showDisable);
    }

    /**
     * 添加机构信息
     */
    @PostMapping
    public BmcResult add(@RequestBody SysDept sysDept) {
        // A department without a parentId is refused. The check then runs against the parent's id,
        // because the new department has no id of its own yet.
        Assert.notNull(sysDept.getParentId(), "不能添加顶级机构");
        sysDept.containsDeptOrException(sysDept.getParentId());
        SysDept parent = sysDeptService.findById(sysDept.getParentId());
        Assert.notNull(parent, "上级机构不存在");
        // setCreateUserId returns the entity, so fill() runs on the same object before insert.
        sysDept.setCreateUserId(userIdOrThrow()).fill();
        sysDeptService.insertDept(sysDept);
        //给当前登陆用户添加当前部门
        UserDetailsImpl user = currentUser();
        user.getDeptIdList().add(sysDept.getId());
        String userKey = user.getUserKey();
        String tokenKey = user.getTokenKey();
        tokenSaveAble.saveToken(userKey, tokenKey, user);
        return BmcResult.SUCCESS;
    }

    /**
     * 停用机构信息
     */
    @PostMapping("/queryDisable")
    public BmcResult queryDisable(@NotNull Long id) {
        // The access check runs before queryDisable, so a refused caller changes nothing.
        containsDeptOrException(id);
        sysDeptService.queryDisable(id);
        return BmcResult.SUCCESS;
    }

    /**
     * 删除机构信息
     */
    @DeleteMapping("/{id}")
    public BmcResult delete(@PathVariable Long id) {
        // A null or non-positive id is refused. For example, 0 fails here with "机构不存在".
        Assert.isTrue(null != id && id > 0, "机构不存在");
        // 机构下还有用户、子机构或角色时不允许删除
        QueryHandler q = QueryHandler.getInstanceClazzColumns(SysUser.class, "id");
        q.conditionEq("deptId", id);
        Assert.isTrue(sysAppService.selectCountHql(q) < 1, "该机构下面还有用户不能删除");
        q = QueryHandler.getInstanceClazzColumns(SysDept.class, "id");
        q.conditionEq("parentId", id);
        Assert.isTrue(sysAppService.selectCountHql(q) < 1, "该机构下面还有子机构不能删除");
        q = QueryHandler.getInstanceClazzColumns("role", SysRole.class, "id");
        q.condition("role.id in (select roleId from SysRoleDept where deptId = :deptId)");
        q.setParameter("deptId", id);
        Assert.isTrue(sysAppService.selectCountHql(q) < 1, "该机构下面还有角色不能删除");

        // The access check runs only after all three counts pass.
        containsDeptOrException(id);
        sysDeptService.deleteDeptById(id);
        return BmcResult.SUCCESS;
    }

    /**
     * 修改部门信息
     */
    @PutMapping
    public BmcResult edit(@RequestBody SysDept sysDept) {
        // The check runs on the submitted department before fill() and the update.
        sysDept.containsDeptOrException();
        sysDeptService.updateDeptById(sysDept.fill());
        return BmcResult.SUCCESS;
    }
}
