/*
 * Repository for user certificate records that only inherits the base Long-keyed operations.
 */
package cn.com.synonor.base.project.sys.dao;

import cn.com.synonor.base.dao.IBaseDaoSpecification;
import cn.com.synonor.base.project.sys.entity.SysUserCert;

public interface SysUserCertDao extends IBaseDaoSpecification<SysUserCert, Long> {

}
