/*
 * Spring service for QR-code login records, whose behaviour all comes from the inherited
 * BaseBizSpecification on SysQrcodeLogin with Long ids.
 */
package cn.com.synonor.base.project.sys.service.impl;

import cn.com.synonor.base.biz.impl.BaseBizSpecification;
import cn.com.synonor.base.project.sys.dao.SysQrcodeLoginDao;
import cn.com.synonor.base.project.sys.entity.SysQrcodeLogin;
import cn.com.synonor.base.project.sys.service.SysQrcodeLoginService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 扫码登录
 */
@Service
public class SysQrcodeLoginServiceImpl extends BaseBizSpecification<SysQrcodeLogin, Long> implements SysQrcodeLoginService {
	
	/**
	 * Injected by Spring and open to subclasses as a protected field.
	 */
	@Autowired protected SysQrcodeLoginDao sysQrcodeLoginDao;
}
