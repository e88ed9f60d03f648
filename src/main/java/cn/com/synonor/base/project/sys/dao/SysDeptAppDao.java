/*
 * Repository for department-to-app links, able to fetch one link by both ids and delete every link
 * of an app.
 */
package cn.com.synonor.base.project.sys.dao;

import cn.com.synonor.base.dao.IBaseDaoSpecification;
import cn.com.synonor.base.project.sys.entity.SysDeptApp;

public interface SysDeptAppDao extends IBaseDaoSpecification<SysDeptApp, Long> {

    SysDeptApp findByDeptIdAndAppId(long deptId, long appId);

    int deleteByAppId(long appId);

}
