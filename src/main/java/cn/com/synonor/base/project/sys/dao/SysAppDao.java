/*
 * Repository for SysApp entities keyed by Long, adding a count and a lookup by appid.
 */
package cn.com.synonor.base.project.sys.dao;

import cn.com.synonor.base.dao.IBaseDaoSpecification;
import cn.com.synonor.base.project.sys.entity.SysApp;

public interface SysAppDao extends IBaseDaoSpecification<SysApp, Long> {

    int countByAppid(String appid);

    SysApp findByAppid(String appid);

}
