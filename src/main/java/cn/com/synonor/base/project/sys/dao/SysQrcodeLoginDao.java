/*
 * Repository for QR-code login records that only inherits the base Long-keyed operations.
 */
package cn.com.synonor.base.project.sys.dao;

import cn.com.synonor.base.dao.IBaseDaoSpecification;
import cn.com.synonor.base.project.sys.entity.SysQrcodeLogin;

public interface SysQrcodeLoginDao extends IBaseDaoSpecification<SysQrcodeLogin, Long> {

}
