/*
 * Spring service for user certificate records, with every operation inherited from
 * BaseBizSpecification on SysUserCert keyed by Long.
 */
package cn.com.synonor.base.project.sys.service.impl;

import cn.com.synonor.base.biz.impl.BaseBizSpecification;
import cn.com.synonor.base.project.sys.dao.SysUserCertDao;
import cn.com.synonor.base.project.sys.entity.SysUserCert;
import cn.com.synonor.base.project.sys.service.SysUserCertService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description: 用户证书Service实现
 */
@Service
public class SysUserCertServiceImpl extends BaseBizSpecification<SysUserCert, Long> implements SysUserCertService
{
	/**
	 * DAO for these records, injected by Spring and visible to subclasses.
	 */
	@Autowired protected SysUserCertDao sysUserCertDao;
}
