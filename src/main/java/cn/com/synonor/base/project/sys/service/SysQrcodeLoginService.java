package cn.com.synonor.base.project.sys.service;

import cn.com.synonor.base.biz.IBaseBizSpecification;
import cn.com.synonor.base.project.sys.entity.SysQrcodeLogin;

/**
 * <p>
 * 扫码登录表 服务类
 * </p>
 * 
 */
public interface SysQrcodeLoginService extends IBaseBizSpecification<SysQrcodeLogin, Long> {

}
