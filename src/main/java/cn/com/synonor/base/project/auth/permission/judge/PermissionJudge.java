/*
 * Answers whether a permission string counts as disabled by looking up its menu. The answer is
 * true only when a menu exists and its delFlag equals "0"; an unknown permission gives false.
 */
package cn.com.synonor.base.project.auth.permission.judge;

import cn.com.synonor.base.project.sys.entity.SysMenu;
import cn.com.synonor.base.project.sys.service.SysMenuService;
import cn.com.synonor.base.web.controller.advice.permission.judge.IPermissionJudgeAble;
import cn.hutool.core.util.StrUtil;

import org.springframework.beans.factory.annotation.Autowired;

class PermissionJudge implements IPermissionJudgeAble {

	@Autowired
	private SysMenuService sysMenuService;
	
	public boolean judgePermissionDisable(String permission) {
		SysMenu menu = sysMenuService.findByPermission(permission);
		return null == menu ? false : StrUtil.equals(menu.getDelFlag(), "0");
	}

}
