/*
 * Declares the department operations that SysDeptServiceImpl implements: lookups, building the
 * department tree the current user can see, and inserts and updates that check names among
 * siblings. It also declares queryDisable, which fails when the given department or any ancestor
 * is disabled.
 */
package cn.com.synonor.base.project.sys.service;

import cn.com.synonor.base.project.sys.entity.SysDept;
import cn.com.synonor.base.project.sys.model.dto.DeptDto;
import cn.com.synonor.base.project.sys.model.dto.DeptTree;
import cn.com.synonor.base.service.BaseService;

import java.util.List;

public interface SysDeptService extends BaseService<SysDept, Long>  {

	DeptDto findById(Long id);

	SysDept findDeptById(Long id);

	SysDept findByName(String name);

	List<DeptTree> selectListTree(String delFlag);

	List<DeptTree> selectListTree(boolean showParent, boolean showDisable);

	void updateDeptById(SysDept sysDept);

	void deleteDeptById(Long id);

	void insertDept(SysDept sysDept);

	void queryDisable(Long parentId);

	void save(SysDept sysDept);

}
