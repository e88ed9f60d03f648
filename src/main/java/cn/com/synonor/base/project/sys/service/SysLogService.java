/*
 * Declares log-table operations: a page query driven by a map of criteria, an update addressed by
 * log id, and a plain insert.
 */
package cn.com.synonor.base.project.sys.service;

import cn.com.synonor.base.biz.IBaseBizSpecification;
import cn.com.synonor.base.project.sys.entity.SysLog;
import cn.com.synonor.base.result.BmcPageResult;

import java.util.Map;

/**
 * <p>
 * 日志表 服务类
 * </p>
 * 
 */
public interface SysLogService extends IBaseBizSpecification<SysLog, Long> {

	BmcPageResult<SysLog> selectPage(Map<String, Object> map);

	Boolean updateByLogId(Long logId);

	void insert(SysLog log);
}
