/*
 * Manages departments and builds the department tree shown to the current user. selectListTree
 * gathers the ids the user may see, queries those departments with their parents' names, nests
 * them with getDeptTree, and can wrap the result under the parent of the user's department.
 * judgeDeptName runs before insertDept, save and updateDeptById and rejects a name already used
 * under the same parent. queryDisable walks up the parent chain and fails at the first department
 * that is missing or disabled.
 */
package cn.com.synonor.base.project.sys.service.impl;

import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.em.BaseExceptionEnum;
import cn.com.synonor.base.exception.SynonorServiceException;
import cn.com.synonor.base.project.auth.permission.data.BaseDataPermissionUtil;
import cn.com.synonor.base.project.sys.dao.SysDeptDao;
import cn.com.synonor.base.project.sys.entity.SysDept;
import cn.com.synonor.base.project.sys.model.dto.DeptDto;
import cn.com.synonor.base.project.sys.model.dto.DeptTree;
import cn.com.synonor.base.project.sys.service.SysDeptService;
import cn.com.synonor.base.service.impl.BaseServiceImpl;
import cn.com.synonor.base.time.SystemClock;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SysDeptServiceImpl extends BaseServiceImpl<SysDept, Long> implements SysDeptService, BaseDataPermissionUtil {

	private static final long serialVersionUID = 4614655197499692567L;
	
	protected @Autowired SysDeptDao sysDeptDao;
	

	/**
	 * Left-joins the creator to expose realname as createUsername, and the parent to expose
	 * parentName, which is null for a department without a matching parent row.
	 */
	@Override
	public DeptDto findById(Long id) {
		QueryHandler q = QueryHandler.getInstanceClazzColumns("dept", SysDept.class,
				new String[] { "entityHqlMapString" });
		// With a null id no filter is added, so the query spans every department.
		if (null != id)
			q.conditionEq("dept.id", id);

		q.addMapColumn("user.realname as createUsername");
		q.leftjoin("left join SysUser user on user.id = dept.createUserId");

		q.leftjoin("left join SysDept dept2 on dept.parentId = dept2.id");
		q.addMapColumn("dept2.name as parentName");

		return sysDeptDao.selectOneHql(q, DeptDto.class);

	}

	/**
	 * Returns null, not an exception, when no department has the id.
	 */
	@Override
	public SysDept findDeptById(Long id) {
		return sysDeptDao.findById(id).orElse(null);
	}


	/**
	 * Only "0" hides disabled departments; any other value, null included, shows them, and both
	 * paths add the parent node. Example: "1" calls selectListTree(true, true).
	 */
	@Override
	public List<DeptTree> selectListTree(String delFlag) {
		if (StrUtil.equals(delFlag, "0")) {
			return selectListTree(true, false);
		} else {
			return selectListTree(true, true);
		}
	}

	@Override
	public List<DeptTree> selectListTree(boolean showParent, boolean showDisable) {

		// 先查到拥有的部门id 以便查部门的时候过滤
		List<Long> deptIdList = new ArrayList<>();
		// User id 1 gets every department id from findAll, disabled ones included; showDisable
		// filters them later.
		if (currentUser().getId() == 1) {
			List<SysDept> deptList = sysDeptDao.findAll();
			deptList.stream().forEach(dept -> deptIdList.add(dept.getId()));

		} else {
			// The DAO fills deptIdList in place, starting from the current user's department.
			sysDeptDao.findDeptWithChildrenId(currentUser().getDeptId(), deptIdList);
		}

		QueryHandler q = QueryHandler.getInstanceClazzColumns("dept", SysDept.class,
				new String[] { "entityHqlMapString" });
		q.leftjoin("left join SysDept dept2 on dept.parentId = dept2.id");
		q.addMapColumn("dept2.name as parentName");
		// When disabled departments are hidden, only rows with delFlag "0" remain.
		if (!showDisable)
			q.conditionEq("dept.delFlag", "0");
		// Restricts the rows to the ids gathered above, so the tree never shows a department the
		// user may not see.
		q.conditionIn("dept.id", deptIdList);
		// 查询到所有的部门
		List<DeptDto> deptList = sysDeptDao.selectListHql(q, DeptDto.class);
		// 把部门搜索成树
		List<DeptTree> trees = getDeptTree(deptList, deptIdList, 0, 0);

		// Example: a user in department 5 whose parent is 2 gets one node for 2 whose children are
		// the whole forest; this wrapper has no parentName set.
		if (showParent == false) {
			return trees;
		} else {
			// 添加上部门节点
			DeptDto dept = findById(this.currentUser().getDeptId());
			// A parentId of 0 marks a top-level department, so the forest is returned as it is.
			if (dept.getParentId() > 0) {
				dept = this.findById(dept.getParentId());
				DeptTree node = new DeptTree();
				node.setId(dept.getId());
				node.setParentId(dept.getParentId());
				node.setName(dept.getName());
				node.setDelFlag(dept.getDelFlag());

				node.getChildren().addAll(trees);
				List<DeptTree> treesList = new ArrayList<>();
				treesList.add(node);
				return treesList;
			} else {
				return trees;
			}
		}
	}

	/**
	 * Takes out of deptList every department whose parent is parentId or is not among the visible
	 * ids, then recurses for each one taken, using its id as the new parent. Since the top call
	 * sees every row, departments whose parent is not visible all become roots there. Example:
	 * visible {5,6,7}, where 6 and 7 sit under 5 and 5 sits under 2; the top call takes 5, and the
	 * call for 5 takes 6 and 7.
	 */
	private List<DeptTree> getDeptTree(List<DeptDto> deptList, List<Long> deptIdList, int depth,
			long parentId) {
		List<DeptTree> trees = new ArrayList<>();
		depth++;

		for (Iterator<DeptDto> iterator = deptList.iterator(); iterator.hasNext();) {
			DeptDto dept = iterator.next();
			DeptTree node = new DeptTree();

			if (dept.getParentId() == parentId || !deptIdList.contains(dept.getParentId())) {

				node.setId(dept.getId());
				node.setParentId(dept.getParentId());
				node.setName(dept.getName());
				node.setParentName(dept.getParentName());
				node.setDelFlag(dept.getDelFlag());
				trees.add(node);

				// Removing through the iterator avoids ConcurrentModificationException and stops a
				// department from being placed twice; deptList must therefore be a mutable list.
				iterator.remove();
			}
		}

		// The recursion runs only after the scan above has finished, because each recursive call
		// also removes entries from deptList.
		for (DeptTree deptTree : trees) {
			List<DeptTree> children = getDeptTree(deptList, deptIdList, depth, deptTree.getId());
			deptTree.getChildren().addAll(children);
		}

		return trees;
	}

	/**
	 * Looks for siblings with the same parentId and name: no match passes, and a single match
	 * passes when its id equals the record's own, as when a rename keeps the same name.
	 */
	private void judgeDeptName(SysDept addOrUpdate) {
		 
		QueryHandler q =QueryHandler.getInstanceClazzColumns(SysDept.class,
				new String[] { "id"} );
		q.conditionEq("parentId", addOrUpdate.getParentId());
		q.conditionEq("name", addOrUpdate.getName()); 
		List<SysDept> list = sysDeptDao.selectListHql(q);
		
		// 如果是更新的时候，名字不变不校验
		int size = list.size();
		if(size < 1) {
			return;
		}else if(size == 1) {
			 long id = list.get(0).getId();
			if(addOrUpdate.getId() == id) {
				return;
			}
		}
		// Reached when there are two or more matches, or when the single match is a different
		// department.
		throw new SynonorServiceException(BaseExceptionEnum.BUSSINESS_HANDLE_ERROR).setMessage("同级名称不能重复");
	}

	/**
	 * Checks the sibling name, loads the stored row (Optional.get throws NoSuchElementException
	 * for an unknown id), lays the non-null fields over it and saves.
	 */
	@Override
	public void updateDeptById(SysDept sysDept) {
		Assert.isTrue(sysDept.getId() != sysDept.getParentId(), "上级部门不能是自己");
		judgeDeptName(sysDept);
		SysDept update = sysDeptDao.findById(sysDept.getId()).get();
		BeanUtil.copyProperties(sysDept, update, CopyOptions.create().setIgnoreNullValue(true));
		// The time is stamped after the copy, so any updateTime in the input is overwritten.
		update.setUpdateTime(SystemClock.nowDateObj());
		this.sysDeptDao.save(update);

	}

	@Override
	public void deleteDeptById(Long id) {
		sysDeptDao.deleteById(id);
	}

	/**
	 * Performs the same steps as save(SysDept): the sibling name check, then a save.
	 */
	@Override
	public void insertDept(SysDept sysDept) {
		judgeDeptName(sysDept);
		sysDeptDao.save(sysDept);
		
	}

	/**
	 * Loads only name, delFlag and parentId. Example: id 7 with parent 3, and 3 with parent 0,
	 * checks 7 and then 3, and stops; a disabled department fails with its name in the message.
	 */
	@Override
	public void queryDisable(Long id) {

		SysDept dept = sysDeptDao.selectOneColumns(id,new String[] {"name","delFlag","parentId"});
		Assert.notNull(dept, "上级部门信息不存在");
		Assert.isTrue(StrUtil.equals(dept.getDelFlag(), "0"),
				"不能添加该子部门，上级部门--{}--被禁用", dept.getName());
		// A parentId of 0 ends the walk, so the recursion is as deep as the department's chain of
		// ancestors.
		if (dept.getParentId() > 0) {
			queryDisable(dept.getParentId());
		}

	}
 
	@Override
	public SysDept findByName(String name) {
		return sysDeptDao.findByName(name);
	}

	/**
	 * Same as insertDept: the sibling name is checked before the save.
	 */
	@Override
	public void save(SysDept sysDept) {
		judgeDeptName(sysDept);
		sysDeptDao.save(sysDept);
		
	}
}
