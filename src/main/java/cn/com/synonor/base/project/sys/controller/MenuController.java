/*
 * Serves menu data for the admin API: menus by role, the current user's menu tree, full trees, a
 * role's menu ids, and basic create, read, update and delete of SysMenu. The tree endpoints load
 * flat menu lists through SysMenuService, filter and sort them, then hand them to TreeUtil or
 * TreeUtilParentAble to nest children under their parents.
 */
package cn.com.synonor.base.project.sys.controller;

import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.project.auth.userdetails.UserDetailsImpl;
import cn.com.synonor.base.project.sys.entity.SysMenu;
import cn.com.synonor.base.project.sys.model.dto.MenuTree;
import cn.com.synonor.base.project.sys.model.vo.MenuVO;
import cn.com.synonor.base.project.sys.service.SysMenuService;
import cn.com.synonor.base.project.sys.util.TreeUtil;
import cn.com.synonor.base.project.sys.util.TreeUtilParentAble;
import cn.com.synonor.base.result.BmcObjectResult;
import cn.com.synonor.base.web.BaseController;
import cn.com.synonor.base.web.controller.advice.log.ann.NoLog;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 资源管理
 */
@RestController
@RequestMapping("/admin/menu")
@Api(hidden = true)
public class MenuController extends BaseController {

    private static final long serialVersionUID = -6454688683698571698L;

    @Autowired
    private SysMenuService sysMenuService;

    @RequestMapping("/findMenuByRole/{role}")
    public List<MenuVO> findMenuByRole(@PathVariable String role) {
        return sysMenuService.findMenuByRoleName(role);
    }

    /**
     * 返回当前用户的树形菜单集合
     *
     * @return 返回json
     */
    @RequestMapping("/userMenu")
    @NoLog
    public List<MenuTree> userMenu() {
        UserDetailsImpl user = currentUserOrThrow();
        // 获取符合条件的菜单
        List<MenuVO> all = sysMenuService.selectUserMenu(user.getId());
        List<MenuTree> menuTreeList = new ArrayList<>();
        // Only entries of type MENU become tree nodes, and the other types returned for the user
        // are dropped here.
        all.forEach(menuVo -> {
            if (menuVo.getType() == SysMenu.MenuType.MENU) {
                menuTreeList.add(new MenuTree(menuVo));
            }
        });
        // A null sort value counts as 0, and List.sort is stable, so ties keep the service's
        // order. For example, sorts null, 2, 0 put the null first, then the 0, then the 2.
        menuTreeList.sort(Comparator.comparing(e -> e.getSort() == null ? 0 : e.getSort()));
        // -1 is the root parent id passed to the tree builder.
        return TreeUtil.bulid(menuTreeList, -1L);
    }

    @RequestMapping("/allTree")
    public List<MenuTree> getTree() {
        // Every menu with delFlag "0" is used here, whoever the current user is.
        List<SysMenu> menuTreeList = sysMenuService.findByDelFlag("0");
        menuTreeList.sort(Comparator.comparing(e -> e.getSort()));
        // Uses the same root, -1, as userMenu, but builds from raw SysMenu entities.
        return TreeUtil.bulidTree(menuTreeList, -1);
    }


    @RequestMapping(value = "/allTreeCurrentUser", method = {RequestMethod.GET, RequestMethod.POST})
    public BmcObjectResult<List<SysMenu>> allTreeCurrentUser() {

        QueryHandler q = QueryHandler.getInstanceClazzColumns("menu", SysMenu.class, new String[]{"entityHqlMapString"});
        q.conditionEq("delFlag", "0");
        // A user id above 1 is limited to menus linked to one of that user's roles through
        // SysRoleMenu and SysUserRole. Ids of 1 or less skip the filter, so user 1 sees every live
        // menu while user 7 sees only role menus.
        if (userIdOrThrow() > 1L) {
            q.condition("menu.id in (select menuId from SysRoleMenu where roleId in (select roleId from SysUserRole where userId = :userId))");
            q.setParameter("userId", userIdOrThrow());
        }
        // Unlike the other trees, this one is built by TreeUtilParentAble from SysMenu entities,
        // with no root id passed.
        List<SysMenu> menuTreeList = sysMenuService.selectListHql(q);
        return BmcObjectResult.success(TreeUtilParentAble.buildTree(menuTreeList));
    }

    @RequestMapping("/roleTree/{roleCode}")
    public List<Long> roleTree(@PathVariable String roleCode) {
        List<MenuVO> menus = sysMenuService.findMenuByRoleCode(roleCode);
        List<Long> menuList = new ArrayList<>();
        for (MenuVO menuVo : menus) {
            // Each menu id is turned into a Long, so the response is a plain list of ids.
            menuList.add(Long.valueOf(menuVo.getId()));
        }
        return menuList;
    }

    /**
     * 根据id查询菜单
     */
    @RequestMapping("/{id}")
    public SysMenu menu(@PathVariable Long id) {
        return sysMenuService.selectById(id);
    }

    @PostMapping
    public BmcObjectResult<Boolean> menu(@RequestBody SysMenu sysMenu) {
        // fill() is applied to the menu before insertion, and the result wraps the service's
        // boolean.
        return BmcObjectResult.success(sysMenuService.insert(sysMenu.fill()));
    }

    @DeleteMapping("/{id}")
    public BmcObjectResult<Boolean> menuDel(@PathVariable Long id) {
        // Deletion is left entirely to the service, and its boolean result is returned wrapped, as
        // the update below also does.
        return BmcObjectResult.success(sysMenuService.deleteMenu(id));
    }

    @PutMapping
    public BmcObjectResult<Boolean> menuUpdate(@RequestBody SysMenu sysMenu) {
        return BmcObjectResult.success(sysMenuService.updateMenuById(sysMenu));
    }

}
