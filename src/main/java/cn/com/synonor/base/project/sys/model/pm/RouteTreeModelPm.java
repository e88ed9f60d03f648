/*
 * A route node built from a SysMenu's name, path and component. The no-argument constructor lets
 * it be filled field by field. children is never set here and stays null until someone assigns it.
 */
package cn.com.synonor.base.project.sys.model.pm;

import cn.com.synonor.base.project.sys.entity.SysMenu;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A front-end route of the current user.
 */
@Data
@NoArgsConstructor
public class RouteTreeModelPm implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String name;

    protected String path;

    protected String component;

    protected List<RouteTreeModelPm> children;

    public RouteTreeModelPm(SysMenu menu) {
        this.name = menu.getName();
        this.path = menu.getPath();
        this.component = menu.getComponent();
    }
}
