/*
 * Declares the SysUserCert service, using only the operations inherited from
 * IBaseBizSpecification.
 */
package cn.com.synonor.base.project.sys.service;

import cn.com.synonor.base.biz.IBaseBizSpecification;
import cn.com.synonor.base.project.sys.entity.SysUserCert;

public interface SysUserCertService extends IBaseBizSpecification<SysUserCert, Long> {

}
