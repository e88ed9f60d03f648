/*
 * Repository for dictionary entries keyed by Long, with one lookup by code.
 */
package cn.com.synonor.base.project.sys.dao;

import cn.com.synonor.base.dao.IBaseDaoSpecification;
import cn.com.synonor.base.project.sys.entity.SysDict;

public interface SysDictDao extends IBaseDaoSpecification<SysDict, Long> {

    SysDict findByCode(String code);

}
