/*
 * Declares dictionary lookups by code, returning either the SysDict record or only its value, and
 * also inherits the GenericWorkerIdGenerate contract.
 */
package cn.com.synonor.base.project.sys.service;

import cn.com.synonor.base.biz.IBaseBizSpecification;
import cn.com.synonor.base.id.GenericWorkerIdGenerate;
import cn.com.synonor.base.project.sys.entity.SysDict;

public interface SysDictService extends IBaseBizSpecification<SysDict, Long>,
		GenericWorkerIdGenerate {
	/**
	 * Interface fields are implicitly public, static and final, so this key is one constant shared
	 * by every implementation.
	 */
	public String snowflakeWorkerIdKey = "SNOWFLAKEWORKERIDKEY";

	public SysDict findByCode(String code);

	String findValueByCode(String code);
}
