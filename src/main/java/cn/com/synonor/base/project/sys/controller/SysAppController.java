/*
 * Admin endpoints for applications: a paged list joined to each application's department, plus
 * get, add, update and batch delete. Each single-record handler checks the stored DTO, the
 * submitted DTO, or both with containsDeptOrException before calling SysAppService.
 */
package cn.com.synonor.base.project.sys.controller;

import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.project.sys.entity.SysApp;
import cn.com.synonor.base.project.sys.model.dto.SysAppDto;
import cn.com.synonor.base.project.sys.service.SysAppService;
import cn.com.synonor.base.result.BmcObjectResult;
import cn.com.synonor.base.result.BmcPageResult;
import cn.com.synonor.base.result.BmcResult;
import cn.com.synonor.base.web.BaseController;
import cn.com.synonor.base.web.controller.advice.log.ann.NoLog;
import cn.hutool.core.util.StrUtil;

import io.swagger.annotations.Api;

import lombok.val;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/admin/app")
@Validated
@Api(hidden = true)
public class SysAppController extends BaseController {

    private static final long serialVersionUID = 3987104518340131689L;
    @Autowired
    private SysAppService sysAppService;

    @RequestMapping(value = "/pageData", method = {RequestMethod.GET, RequestMethod.POST})
    @NoLog
    public BmcPageResult<SysAppDto> pageData(String name, String deptName, int page, int limit) {
        // The app is joined to SysDept through SysDeptApp, so an app with several department links
        // appears once per link. An app with no link has null deptId and deptName.
        val q = QueryHandler.getInstanceClazzColumns("app", SysApp.class, "entityHqlMapString");
        q.addMapColumn("dept.id as deptId");
        q.addMapColumn("dept.name as deptName");
        q.leftjoin("left join SysDeptApp appDept on app.id = appDept.appId");
        q.leftjoin("left join SysDept dept on dept.id = appDept.deptId");
        // BaseController's data condition is applied to dept.id before the optional filters, so
        // every page is already restricted by it.
        addDataCondition(q,"dept","id");
        if (StrUtil.isNotBlank(name)) {
            q.conditionLike("app.name", name);
        }
        if (StrUtil.isNotBlank(deptName)) {
            q.conditionLike("dept.name", deptName);
        }
        q.addSort("app.id", Sort.Direction.DESC);
        // Rows come back sorted by app id, highest first, then cut to the requested page and
        // mapped into SysAppDto.
        q.setPageRows(page, limit);
        return sysAppService.pageDataHql(q,SysAppDto.class);
    }

    @GetMapping("/getObj")
    public BmcObjectResult<SysAppDto> getObj(Long id) {
        // get() unwraps the lookup result, and the found DTO is checked before it is returned.
        return BmcObjectResult.success(sysAppService.findDtoById(id).get().containsDeptOrException());
    }

    @PostMapping("/addObj")
    public BmcResult addObj(SysAppDto entity) {
        // The submitted entity is checked before saveApp, so a failing check saves nothing.
        sysAppService.saveApp(entity.containsDeptOrException());
        return BmcResult.SUCCESS;
    }

    @DeleteMapping("/delObj")
    public BmcResult delObj(Long[] idList) {
        // All ids are checked before deleteByIdIn runs, so one failing id aborts the batch with
        // nothing deleted.
        for (Long id : idList) {
            sysAppService.findDtoById(id).get().containsDeptOrException();
        }
        sysAppService.deleteByIdIn(Arrays.asList(idList));
        return BmcResult.SUCCESS;
    }

    @PutMapping("/updateObj")
    public BmcResult updateObj(SysAppDto entity) {
        // The stored application and the submitted DTO are checked before editApp runs.
        sysAppService.findDtoById(entity.getId()).get().containsDeptOrException();
        entity.containsDeptOrException();
        sysAppService.editApp(entity);
        return BmcResult.SUCCESS;
    }

}
