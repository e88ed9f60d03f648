/*
 * Declares the service for SysDeptApp link rows, with nothing beyond the generic BaseService
 * operations.
 */
package cn.com.synonor.base.project.sys.service;

import cn.com.synonor.base.project.sys.entity.SysDeptApp;
import cn.com.synonor.base.service.BaseService;

public interface SysDeptAppService extends BaseService<SysDeptApp, Long> {

}
