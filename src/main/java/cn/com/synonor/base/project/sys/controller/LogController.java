/*
 * Serves the operation log to admins. pageData builds one HQL query over SysLog from optional
 * filters, always limits it to the current user's departments, joins department and app names, and
 * returns a page of SysLogVo. delObj deletes only those requested log ids that fall in the same
 * departments.
 */
package cn.com.synonor.base.project.sys.controller;

import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.project.sys.entity.SysLog;
import cn.com.synonor.base.project.sys.model.vo.SysLogVo;
import cn.com.synonor.base.project.sys.service.SysLogService;
import cn.com.synonor.base.result.BmcPageResult;
import cn.com.synonor.base.result.BmcResult;
import cn.com.synonor.base.web.BaseController;
import cn.com.synonor.base.web.controller.advice.log.ann.NoLog;
import cn.hutool.core.util.StrUtil;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 日志管理
 */
@RestController
@RequestMapping("/admin/log")
public class LogController extends BaseController {

    private static final long serialVersionUID = 7915567643760359866L;

    @Autowired
    private SysLogService sysLogService;

    /**
     * 获取日志记录
     */
    @RequestMapping(value = "/pageData", method = {RequestMethod.GET, RequestMethod.POST})
    @NoLog
    public BmcPageResult<SysLogVo> logPage(SysLog search, String appName,
                                                 String deptName,
                                                 Date begin, Date end, int page,
                                                 int limit) {
        // The alias "log" is used by every condition, join and map column below, so they must keep
        // that prefix.
        QueryHandler q = QueryHandler.getInstanceClazzColumns("log", SysLog.class, new String[]{"entityHqlMapString"});
        // Each filter is added only when its value is present, so an empty search returns all logs
        // within the user's departments.
        if (StrUtil.isNotBlank(search.getType())) {
            q.conditionEq("log.type", search.getType());
        }
        if (StrUtil.isNotBlank(search.getRequestUri())) {
            // This is a prefix match: concat appends "%" and treats null as empty, so requestUri
            // "/admin/role" becomes "/admin/role%" and matches "/admin/role/delete".
            q.condition("log.requestUri like :requestUri").setParameter("requestUri",
                    StrUtil.concat(true, "", search.getRequestUri(), "%"));
        }
        if (StrUtil.isNotBlank(search.getRequestUserName())) {
            q.condition("log.requestUserName like :requestUserName").setParameter("requestUserName",
                    StrUtil.concat(true, "", search.getRequestUserName(), "%"));
        }
        // Both bounds are inclusive and either may be left out, which gives an open-ended range.
        if (null != begin) {
            q.condition("log.createTime >= :begin").setParameter("begin", begin);
        }
        if (null != end) {
            q.condition("log.createTime <= :end").setParameter("end", end);
        }
        if (StrUtil.isNotBlank(appName)) {
            // App and department names are matched by prefix through subqueries on SysApp and
            // SysDept ids, independently of the joins added later.
            q.condition("log.appId in (select id from SysApp where name like :appName)").setParameter("appName", StrUtil.concat(true, "", appName, "%"));
        }

        if (StrUtil.isNotBlank(deptName)) {
            q.condition("log.deptId in (select id from SysDept where name like :deptName)").setParameter("deptName", StrUtil.concat(true, "", deptName, "%"));
        }

        // This restriction is applied unconditionally, so a user only sees logs whose deptId is in
        // their own department list.
        q.conditionIn("log.deptId", currentUser().getDeptIdList());

        // Results are ordered by id, highest first, and page and limit then pick the slice.
        q.addSort("id", Sort.Direction.DESC);
        q.setPageRows(page, limit);

        // Left joins keep logs whose department or app row is missing, and leave deptName or
        // appName null for them.
        q.leftjoin("left join SysDept dept on log.deptId = dept.id");
        q.leftjoin("left join SysApp app on log.appId = app.id");
        // These map columns fill the deptName and appName properties of SysLogVo.
        q.addMapColumn("dept.name as deptName");
        q.addMapColumn("app.name as appName");

        return sysLogService.pageDataHql(q, SysLogVo.class);
    }

    /**
     * 批量删除
     */
    @DeleteMapping("/delObj")
    @NoLog
    public BmcResult delObj(Long[] idList) {
        // Deletion first re-selects the ids that match both the request and the user's
        // departments, so other ids are silently ignored. For example, idList [5, 6] with only log
        // 5 in the user's departments deletes just 5.
        QueryHandler q = QueryHandler.getInstanceClazzColumns("log", SysLog.class, new String[]{"id"});
        q.conditionIn("log.id", idList);
        q.conditionIn("log.deptId", currentUser().getDeptIdList());
        List<Long> ids = sysLogService.selectListHql(q).stream()
                .map(SysLog::getId)
                .collect(Collectors.toList());
        // The delete call is skipped when nothing matched, and the endpoint still returns SUCCESS.
        if (!ids.isEmpty()) {
            sysLogService.deleteByIdIn(ids);
        }
        return BmcResult.SUCCESS;
    }

}
