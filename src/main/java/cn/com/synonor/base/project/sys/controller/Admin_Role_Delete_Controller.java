/*
 * Deletes roles for the admin API in two ways. delete marks the given roles as deleted by setting
 * delFlag to '1', and deleteReal hands the whole removal to SysUserRoleService. Both pass the
 * current user's department id list to SysUserRoleService together with the requested ids.
 */
package cn.com.synonor.base.project.sys.controller;

import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.project.sys.entity.SysRole;
import cn.com.synonor.base.project.sys.service.SysRoleService;
import cn.com.synonor.base.project.sys.service.SysUserRoleService;
import cn.com.synonor.base.result.BmcResult;
import cn.com.synonor.base.web.BaseController;

import io.swagger.annotations.Api;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 删除角色
 */

@RestController
@RequestMapping("/admin/role")
@Api(hidden = true)
public class Admin_Role_Delete_Controller extends BaseController {

    @Autowired
    private SysUserRoleService sysUserRoleService;

    @Autowired
    private SysRoleService sysRoleService;

    @RequestMapping(value = "/delete", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    public BmcResult delete(Long[] ids) {
        // The permission check runs before the update. If it throws, no role is marked.
        sysUserRoleService.judgeUserPermission(currentUserOrThrow().getDeptIdList(), ids);
        // This is a soft delete: the rows stay in the table with delFlag '1', changed by one bulk
        // HQL update instead of loading each entity.
        QueryHandler q = QueryHandler.getInstanceUpdate(SysRole.class, "set delFlag = '1'");
        q.conditionIn("id", ids);
        sysRoleService.updateExecuteHql(q);
        // SUCCESS is returned without checking how many roles were matched.
        return BmcResult.SUCCESS;
    }

    @RequestMapping(value = "/deleteReal", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    public BmcResult deleteReal(Long[] ids) {
        // Unlike delete, both the department check and the removal happen inside deleteRoleReal.
        sysUserRoleService.deleteRoleReal(currentUserOrThrow().getDeptIdList(), ids);
        return BmcResult.SUCCESS;
    }
}
