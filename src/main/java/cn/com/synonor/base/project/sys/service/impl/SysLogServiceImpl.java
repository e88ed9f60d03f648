/*
 * Serves system log records: a filtered, sorted page query built from a request parameter map, a
 * soft delete by id, and inserts passed straight to the DAO.
 */
package cn.com.synonor.base.project.sys.service.impl;

import cn.com.synonor.base.biz.impl.BaseBizSpecification;
import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.project.auth.permission.data.BaseDataPermissionUtil;
import cn.com.synonor.base.project.sys.dao.SysLogDao;
import cn.com.synonor.base.project.sys.entity.SysLog;
import cn.com.synonor.base.project.sys.service.SysLogService;
import cn.com.synonor.base.result.BmcPageResult;
import cn.hutool.core.util.ReflectUtil;
import cn.hutool.core.util.StrUtil;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description: 日志管理
 */
@Service
public class SysLogServiceImpl extends BaseBizSpecification<SysLog, Long> implements SysLogService, BaseDataPermissionUtil
{
    private static final long serialVersionUID = 1265801659131373235L;

    @Autowired protected SysLogDao sysLogDao;
	
    @Override
    public BmcPageResult<SysLog> selectPage(Map<String, Object> params)
    {
        QueryHandler q = QueryHandler.getInstanceClazzColumns(SysLog.class, new String[]{"entityHqlMapString"});
        // A missing or blank type adds no filter, so logs of all types are listed.
        String type = params.getOrDefault("type", "").toString();
        if (StrUtil.isNotBlank(type)) {
            q.conditionEq("type", type);
        }
		// Page defaults to 1 and limit to 10; a non-numeric value makes Integer.valueOf throw
		// NumberFormatException.
		int page = Integer.valueOf(params.getOrDefault("page", "1").toString());
		int rows = Integer.valueOf(params.getOrDefault("limit", "10").toString());// 确定pageRows值
        q.setPageRows(page, rows);// 排序
        String orderByField = params.getOrDefault("orderByField", "createTime").toString();
        // Only a real SysLog field name is used to sort; any other value falls back to createTime,
        // e.g. orderByField=foo sorts by createTime.
        if (!ReflectUtil.hasField(SysLog.class, orderByField)) {
            orderByField = "createTime";
        }
        q.addSort(orderByField);
        return sysLogDao.pageDataHql(q);
    }

    @Override
    public Boolean updateByLogId(Long id)
    {
        // get() throws NoSuchElementException when no log has this id.
        SysLog sysLog = sysLogDao.findById(id).get();
        sysLog.setId(id);
        // Marks the log deleted with flag "1" and keeps the row.
        sysLog.setDelFlag("1");
        sysLogDao.save(sysLog);
        return Boolean.TRUE;
    }

    @Override
    public void insert(SysLog log)
    {
        sysLogDao.susAdd(log);
    }
}
