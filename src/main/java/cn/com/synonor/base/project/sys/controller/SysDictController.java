/*
 * Admin endpoints for dictionary entries: paged search, get by id, add, update, batch delete and
 * an unpaged filtered list. Queries are built with QueryHandler and run by SysDictService. None of
 * these handlers calls containsDeptOrException or sets any data condition.
 */
package cn.com.synonor.base.project.sys.controller;

import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.project.sys.entity.SysDict;
import cn.com.synonor.base.project.sys.service.SysDictService;
import cn.com.synonor.base.result.BmcObjectResult;
import cn.com.synonor.base.result.BmcPageResult;
import cn.com.synonor.base.result.BmcResult;
import cn.com.synonor.base.web.BaseController;
import cn.com.synonor.base.web.controller.advice.log.ann.NoLog;
import cn.hutool.core.util.StrUtil;

import io.swagger.annotations.Api;

import lombok.val;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/admin/dict")
@Validated
@Api(hidden = true)
public class SysDictController extends BaseController {

    private static final long serialVersionUID = 3987104518340131689L;
    @Autowired
    private SysDictService sysDictService;

    @GetMapping("/pageData")
    @NoLog
    public BmcPageResult<SysDict> pageData(String code, String value, int page, int limit) {
        // code and value each add a like condition only when non-blank. No sort is added, so row
        // order is whatever the query returns.
        val q = QueryHandler.getInstanceClazzColumns("dict", SysDict.class, "entityHqlMapString");
        if (StrUtil.isNotBlank(code)) {
            q.conditionLike("dict.code", code);
        }
        if (StrUtil.isNotBlank(value)) {
            q.conditionLike("dict.value", value);
        }
        q.setPageRows(page, limit);
        return sysDictService.pageDataHql(q);
    }

    @GetMapping("/getObj")
    public BmcObjectResult<SysDict> getObj(Long id) {
        // One entry is fetched by an equality condition on entity.id.
        val q = QueryHandler.getInstanceClazzColumns("entity", SysDict.class, "entityHqlMapString");
        q.conditionEq("entity.id", id);
        return BmcObjectResult.success(sysDictService.selectOneHql(q, SysDict.class));
    }

    @PostMapping("/addObj")
    public BmcResult addObj(SysDict entity) {
        // Add and update both call save with the bound entity; what is written depends on save and
        // the entity's fields.
        sysDictService.save(entity);
        return BmcResult.SUCCESS;
    }

    @DeleteMapping("/delObj")
    public BmcResult delObj(Long[] idList) {
        // All ids go to deleteByIdIn in one call, with no check per id.
        sysDictService.deleteByIdIn(Arrays.asList(idList));
        return BmcResult.SUCCESS;
    }

    @PutMapping("/updateObj")
    public BmcResult updateObj(SysDict entity) {
        sysDictService.save(entity);
        return BmcResult.SUCCESS;
    }

    @GetMapping("/findByParam")
    @NoLog
    public BmcObjectResult<List<SysDict>> findByParam(SysDict dict) {
        // Up to three like filters, on code, value and type, are added only when non-blank. The
        // result is a full list with no paging.
        val q = QueryHandler.getInstanceClazzColumns("dict", SysDict.class, "entityHqlMapString");
        if (StrUtil.isNotBlank(dict.getCode())) {
            q.conditionLike("dict.code", dict.getCode());
        }
        if (StrUtil.isNotBlank(dict.getValue())) {
            q.conditionLike("dict.value", dict.getValue());
        }
        if (StrUtil.isNotBlank(dict.getType())) {
            q.conditionLike("dict.type", dict.getType());
        }
        return BmcObjectResult.success(sysDictService.selectListHql(q));
    }

}
