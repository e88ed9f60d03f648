package cn.com.synonor.base.project.sys.util;

import cn.com.synonor.base.project.sys.entity.SysMenu;
import cn.com.synonor.base.project.sys.model.dto.MenuTree;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class TreeUtil {

    /**
     * Hangs every node under its parent and gives the nodes whose parent is rootId, keeping the
     * order of the list.
     */
    public static List<MenuTree> bulid(List<MenuTree> treeNodes, long rootId) {
        List<MenuTree> trees = new ArrayList<>();
        for (MenuTree node : treeNodes) {
            if (node.getParentId() == rootId) {
                trees.add(node);
            }
            for (MenuTree child : treeNodes) {
                if (child.getParentId() == node.getId()) {
                    node.getChildren().add(child);
                }
            }
        }
        return trees;
    }

    public static List<MenuTree> bulidTree(List<SysMenu> menus, long rootId) {
        return bulid(menus.stream().map(MenuTree::new).collect(Collectors.toList()), rootId);
    }
}
