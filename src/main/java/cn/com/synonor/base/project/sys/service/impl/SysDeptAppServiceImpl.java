/*
 * Exposes the SysDeptApp rows that link departments to applications as a Spring service through
 * the inherited BaseServiceImpl operations; the class adds no methods of its own.
 */
package cn.com.synonor.base.project.sys.service.impl;

import cn.com.synonor.base.project.sys.dao.SysDeptAppDao;
import cn.com.synonor.base.project.sys.entity.SysDeptApp;
import cn.com.synonor.base.project.sys.service.SysDeptAppService;
import cn.com.synonor.base.service.impl.BaseServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SysDeptAppServiceImpl extends BaseServiceImpl<SysDeptApp, Long>
		implements SysDeptAppService {

	protected @Autowired SysDeptAppDao sysDeptAppDao;

}
