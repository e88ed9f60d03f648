/*
 * Returns the signed-in user's permission bundle in one request. The current user comes from
 * currentUserOrThrow, and that user's id drives three lookups: menus, roles and the stored user
 * record. The results are combined into a UserPermissionInfoModel and wrapped in a success result.
 */
package cn.com.synonor.base.project.sys.controller.pm;

import cn.com.synonor.base.project.auth.userdetails.UserDetailsImpl;
import cn.com.synonor.base.project.sys.entity.SysUser;
import cn.com.synonor.base.project.sys.model.pm.UserPermissionInfoModel;
import cn.com.synonor.base.project.sys.model.vo.MenuVO;
import cn.com.synonor.base.project.sys.service.SysMenuService;
import cn.com.synonor.base.project.sys.service.SysUserService;
import cn.com.synonor.base.rabc.role.SysRoleVo;
import cn.com.synonor.base.result.BmcObjectResult;
import cn.com.synonor.base.web.BaseController;
import cn.com.synonor.base.web.controller.advice.log.ann.NoLog;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/admin/user")
public class UserControllerPm extends BaseController {

	private static final long serialVersionUID = -2714760661062831635L;

	@Autowired
	protected SysUserService userService;

	@Autowired
	protected SysMenuService menuService;

	/**
	 * The class-level prefix maps this to /admin/user/getUserPermissionInfo. Both GET and POST are
	 * accepted, and the call is kept out of request logs.
	 */
	@RequestMapping(value = "/getUserPermissionInfo", method = { RequestMethod.GET, RequestMethod.POST })
	@NoLog
    public BmcObjectResult<UserPermissionInfoModel> user() {

		//用户信息
        UserDetailsImpl user = currentUserOrThrow();
        //用户菜单
      	List<MenuVO> menuList = menuService.selectUserMenu(user.getId());
      	//查询用户角色
  		List<SysRoleVo> roleList = userService.selectUserRoleList(user.getId());

  		// The full user row is reloaded by id rather than taken from the session details, so the
  		// response carries the stored record next to the menus and roles.
  		SysUser sysUser = userService.selectById(user.getId());
        return BmcObjectResult.success(new UserPermissionInfoModel(sysUser,menuList,roleList));
    }
}
