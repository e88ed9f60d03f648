/*
 * Builds a user's permission view from that user, the user's menu entries and roles: display name,
 * avatar, an admin flag, role codes, permission strings, a menu tree and a route tree. All of the
 * work happens in the constructor, and null fields are left out of the JSON. Menu entries are
 * sorted by their sort value. Each entry adds its permission string, and a MENU entry also adds a
 * menu node plus a route unless its component is Layout. Menus are built into a tree, while routes
 * stay flat under one root named index at path /.
 */
package cn.com.synonor.base.project.sys.model.pm;

import cn.com.synonor.base.project.sys.entity.SysMenu;
import cn.com.synonor.base.project.sys.entity.SysUser;
import cn.com.synonor.base.project.sys.util.TreeUtilParentAble;
import cn.com.synonor.base.rabc.role.SysRoleVo;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserPermissionInfoModel implements Serializable {

    private static final long serialVersionUID = -4977567181160631848L;

    protected String userName;
    protected String avatarUrl;
    protected boolean isAdmin;
    protected List<String> userPermissions;
    protected List<String> userRoles;

    protected List<MenuTreeModelPm> accessMenus;
    protected List<RouteTreeModelPm> accessRoutes;

    /**
     * roleList and menuList must be non-null because size() is called on both. menuList must also
     * be mutable, since it is sorted in place, and a null sort value breaks the comparison.
     */
    public UserPermissionInfoModel(SysUser user, List<? extends SysMenu> menuList, List<SysRoleVo> roleList) {
        this.userName = user.getRealname();
        this.avatarUrl = user.getAvatar();
        // the user with id 1 is treated as the administrator
        this.isAdmin = user.getId() == 1;

        this.userRoles = new ArrayList<>(roleList.size());
        if (CollectionUtil.isNotEmpty(roleList)) {
            // Blank role codes are skipped and duplicates are kept; for example, the codes
            // "admin", "" and "ops" give [admin, ops].
            roleList.stream()
                    .filter(role -> StrUtil.isNotBlank(role.getRoleCode()))
                    .forEach(role -> this.userRoles.add(role.getRoleCode()));
        }

        this.accessMenus = new ArrayList<>();
        this.accessRoutes = new ArrayList<>();
        this.userPermissions = new ArrayList<>(menuList.size());

        final List<RouteTreeModelPm> accessRoutesChildren = new ArrayList<>();

        menuList.sort(Comparator.comparing(e -> e.getSort()));
        menuList.stream().forEach(menu -> {
            // Permissions come from every entry whatever its type, and duplicates are kept.
            if (StrUtil.isNotEmpty(menu.getPermission())) {
                this.userPermissions.add(menu.getPermission());
            }
            if (menu.getType() == SysMenu.MenuType.MENU) {
                final MenuTreeModelPm menuModel = new MenuTreeModelPm(menu);
                this.accessMenus.add(menuModel);

                // layout menus only group children and get no route of their own
                if (!StrUtil.equalsIgnoreCase(menu.getComponent(), "Layout")) {
                    // The Layout match ignores case. A null component does not match, so that menu
                    // still gets a route.
                    final RouteTreeModelPm route = new RouteTreeModelPm(menu);
                    accessRoutesChildren.add(route);
                }
            }
        });
        // The flat menu list is replaced by whatever TreeUtilParentAble.buildTree returns.
        this.accessMenus = TreeUtilParentAble.buildTree(this.accessMenus);

        // Routes are not nested by parent: each non-Layout menu becomes a direct child of this
        // single root.
        final RouteTreeModelPm top = new RouteTreeModelPm();
        top.setName("index");
        top.setPath("/");
        top.setChildren(accessRoutesChildren);

        this.accessRoutes.add(top);
    }
}
