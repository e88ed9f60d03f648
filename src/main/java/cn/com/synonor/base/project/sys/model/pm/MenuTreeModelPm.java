/*
 * Holds a narrowed copy of a SysMenu for the user's menu tree, keeping only id, parent, name,
 * path, icon and sort. It joins trees through BaseParentAble. children is null after construction,
 * so initialChildren must run before addChildEle.
 */
package cn.com.synonor.base.project.sys.model.pm;

import cn.com.synonor.base.project.sys.entity.SysMenu;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * A menu of the current user's menu tree.
 */
@Data
public class MenuTreeModelPm implements BaseParentAble<MenuTreeModelPm> {

    private static final long serialVersionUID = 1L;

    @JsonSerialize(using = ToStringSerializer.class)
    protected long id;

    @JsonSerialize(using = ToStringSerializer.class)
    protected long parentId;

    protected String name;

    protected String path;

    protected String icon;

    protected Integer sort;

    /**
     * Null until initialChildren runs. Data includes it in equals and hashCode.
     */
    protected List<MenuTreeModelPm> children;

    public MenuTreeModelPm(SysMenu menu) {
        this.id = menu.getId();
        this.parentId = menu.getParentId();
        this.name = menu.getName();
        this.path = menu.getPath();
        this.icon = menu.getIcon();
        this.sort = menu.getSort();
    }

    @Override
    public void addChildEle(MenuTreeModelPm child) {
        this.children.add(child);
    }

    @Override
    public void initialChildren() {
        // Replaces any list already set, which drops the children added before.
        this.children = new ArrayList<>();
    }
}
