/*
 * Copies the display fields of a SysMenu into a serialisable tree node. TreeUtil.bulid then links
 * nodes by appending to children, which starts as an empty list.
 */
package cn.com.synonor.base.project.sys.model.dto;

import cn.com.synonor.base.project.sys.entity.SysMenu;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * A menu as a tree node.
 */
@Data
public class MenuTree implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonSerialize(using = ToStringSerializer.class)
    protected long id;

    @JsonSerialize(using = ToStringSerializer.class)
    protected long parentId;

    protected String name;

    protected String permission;

    protected String path;

    protected String component;

    protected String icon;

    protected Integer sort;

    protected SysMenu.MenuType type;

    protected List<MenuTree> children = new ArrayList<>();

    /**
     * Copies only these nine fields. delFlag, the timestamps and the user ids stay behind.
     * children stays empty and does not take the menu's own children.
     */
    public MenuTree(SysMenu menu) {
        this.id = menu.getId();
        this.parentId = menu.getParentId();
        this.name = menu.getName();
        this.permission = menu.getPermission();
        this.path = menu.getPath();
        this.component = menu.getComponent();
        this.icon = menu.getIcon();
        this.sort = menu.getSort();
        this.type = menu.getType();
    }
}
