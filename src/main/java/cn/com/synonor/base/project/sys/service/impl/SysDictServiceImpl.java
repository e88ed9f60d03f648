/*
 * Hands out a cycling worker number kept in the dictionary row whose code is snowflakeWorkerIdKey,
 * and reads dictionary rows and their values by code.
 */
package cn.com.synonor.base.project.sys.service.impl;

import cn.com.synonor.base.biz.impl.BaseBizSpecification;
import cn.com.synonor.base.project.sys.dao.SysDictDao;
import cn.com.synonor.base.project.sys.entity.SysDict;
import cn.com.synonor.base.project.sys.service.SysDictService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 数据字典的管理
 */
@Service
public class SysDictServiceImpl extends BaseBizSpecification<SysDict, Long> implements SysDictService {
	
	@Autowired protected SysDictDao sysDictDao;

	/**
	 * Each call advances the stored sort by one and saves it, wrapping after 30, so results run
	 * from 0 to 30: a stored 29 gives 30 and a stored 30 gives 0. The first call creates the row
	 * and returns 0.
	 */
	public int generateWorkerId() {
		int sort = 0;
		SysDict key = sysDictDao.findByCode(snowflakeWorkerIdKey);
		if (null == key) {
			key = new SysDict();
			key.setCode(snowflakeWorkerIdKey);
			key.setDescription(snowflakeWorkerIdKey);
			key.setLabel(snowflakeWorkerIdKey);
			key.setRemarks(snowflakeWorkerIdKey);
			key.setType(snowflakeWorkerIdKey);
			key.setValue(snowflakeWorkerIdKey);
			key.setCreateUserId(0L);
			key.setLastUpdateUserId(0L);
			key.setDelFlag("0");
			sysDictDao.save(key);
		} else {
			sort = key.getSort() + 1;
			if(sort > 30) {
				sort = 0;
			}
			key.setSort(sort);
			sysDictDao.save(key);
		}
		return sort;
	}

	@Override
	public SysDict findByCode(String code) {
		return sysDictDao.findByCode(code);
	}

	@Override
	public String findValueByCode(String code) {
		SysDict dict = this.findByCode(code);
		return null == dict ? null : dict.getValue();
	}
}
