/*
 * Runs a minimal query on the dictionary table through SysDictService and returns the single
 * SysDict row it gets as the result of the check.
 */
package cn.com.synonor.base.project.check;

import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.notify.check.ICheckService;
import cn.com.synonor.base.project.sys.entity.SysDict;
import cn.com.synonor.base.project.sys.service.SysDictService;

import org.springframework.beans.factory.annotation.Autowired;

class CheckServiceImpl implements ICheckService<SysDict> {

	@Autowired
	private SysDictService sysDictService;

	@Override
	public SysDict check() {
		// Only the id column is selected and the paging call below limits the query to one row,
		// which keeps the probe small however large the table is.
		QueryHandler q = QueryHandler.getInstanceClazzColumns(SysDict.class,new String[] {"id"});
		q.setPageRows(1, 1);
		return sysDictService.selectOneHql(q);
	}

}
