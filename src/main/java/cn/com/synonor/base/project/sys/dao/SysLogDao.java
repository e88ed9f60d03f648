/*
 * Repository for log entities that adds nothing beyond the inherited base operations.
 */
package cn.com.synonor.base.project.sys.dao;

import cn.com.synonor.base.dao.IBaseDaoSpecification;
import cn.com.synonor.base.project.sys.entity.SysLog;

public interface SysLogDao extends IBaseDaoSpecification<SysLog, Long> {
}
