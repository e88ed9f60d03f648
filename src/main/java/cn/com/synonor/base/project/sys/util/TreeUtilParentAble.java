/*
 * Turns a flat list of nodes linked by parent id into a forest: roots are picked out first, then
 * each parent's children are pulled from the remaining list, depth first. The input list is
 * emptied of every node that gets placed.
 */
package cn.com.synonor.base.project.sys.util;

import cn.com.synonor.base.project.sys.model.pm.BaseParentAble;
import cn.hutool.core.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

@SuppressWarnings({"rawtypes", "unchecked"})
public class TreeUtilParentAble {


    public static <T extends BaseParentAble<T>> List<T> buildTree(List<T> list) {
        if (CollectionUtil.isEmpty(list)) return list;
        // 父节点列表
        List<T> topList = new ArrayList<>();
        // 所有代菜单id
        List<Long> idList = list.stream().map(T::getId).collect(Collectors.toList());
        // 遍历
        Iterator<T> iterator = list.iterator();
        while (iterator.hasNext()) {
            T top = iterator.next();
            // A node is a root when its parent id is negative or names no node in the list; e.g.
            // ids 1,2,3 with parents 0,1,2 make only node 1 a root.
            if (top.getParentId() >= 0 && idList.contains(top.getParentId())) continue;
            topList.add(top);
            iterator.remove();
        }
        buildTree(topList, list);

        return topList;
    }


    public static <T extends BaseParentAble<T>> void buildTree(List<T> parentList, List<T> list) {
        for (int i = 0; i < parentList.size(); i++) {
            T parent = parentList.get(i);
            for (int j = 0; j < list.size(); j++) {
                T child = list.get(j);
                if (child.getParentId() == parent.getId()) {
                    parent.addChild(child);
                    list.remove(j);
                    // Step back because remove shifts the next node into index j, which would
                    // otherwise be skipped.
                    j--;
                }
            }
            // Recurse into the new children only if this parent gained any and unplaced nodes
            // remain.
            if (CollectionUtil.isNotEmpty(parent.getChildren()) && list.size() > 0) {
                buildTree(parent.getChildren(), list);
            }
        }
    }

}
