/*
 * Repository for departments that adds name, delete-flag and parent finders. It also collects a
 * department id with all its descendant ids by querying parentId links one level at a time.
 */
package cn.com.synonor.base.project.sys.dao;

import cn.com.synonor.base.dao.IBaseDaoSpecification;
import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.project.sys.entity.SysDept;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;

import java.util.Arrays;
import java.util.List;

public interface SysDeptDao extends IBaseDaoSpecification<SysDept, Long> {

    SysDept findByName(String name);

    List<SysDept> findByDelFlag(String delFlag);

    List<SysDept> findByParentId(long parentId);

    /**
     * Each call selects the ids whose parentId is in deptIdListParent and appends them to
     * deptIdList, which the caller owns and which is also returned. It then recurses on those
     * children in chunks of 999, so no IN list holds more than 999 ids. The walk stops at the
     * first level that finds no children. For example, parents [1] with children 2 and 3, where 2
     * has child 4, append 2, 3 and then 4.
     */
    default List<Long> findDeptWithChildrenId(List<Long> deptIdListParent, List<Long> deptIdList) {
        // 查询父机构下的子机构编号
        var q = QueryHandler.getInstanceClazzColumns(SysDept.class, "id");
        q.conditionIn("parentId", deptIdListParent);
        var deptIdListChildren = selectListHql(q, Long.class);
        if (CollUtil.isNotEmpty(deptIdListChildren)) {
            // 找出的子机构编号添加到deptIdList中
            deptIdList.addAll(deptIdListChildren);
            // 分页
            List<List<Long>> listList = CollUtil.split(deptIdListChildren, 999);
            for (int i = 0; i < listList.size(); i++) {
                // 对子机构再找
                findDeptWithChildrenId(listList.get(i), deptIdList);
            }
        }
        return deptIdList;
    }

    /**
     * The given id is appended first, and an id below 1 ends the walk there. A positive id goes to
     * the list overload, so dept 1 with children 2 and 3 and grandchild 4 yields [1, 2, 3, 4]
     * after whatever the list already held.
     */
    default List<Long> findDeptWithChildrenId(long deptId, List<Long> deptIdList) {
        deptIdList.add(deptId);
        if (deptId < 1) {
            return deptIdList;
        }
        if (deptId > 0) {
            return findDeptWithChildrenId(Arrays.asList(deptId), deptIdList);
        }
        deptIdList.add(0, deptId);
        var childrenList = findByParentId(deptId);
        if (CollectionUtil.isNotEmpty(childrenList)) {
            for (SysDept sysDept : childrenList) {
                findDeptWithChildrenId(sysDept.getId(), deptIdList);
            }
        }
        return deptIdList;
    }

}
