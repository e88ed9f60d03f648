/*
 * Registers PermissionJudge as the IPermissionJudgeAble bean only when the context holds no other
 * bean of that type, so an application can supply its own. Because the instance is a bean, its
 * sysMenuService field gets autowired.
 */
package cn.com.synonor.base.project.auth.permission.judge;

import cn.com.synonor.base.web.controller.advice.permission.judge.IPermissionJudgeAble;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
class PermissionJudgeConfig {

	@Bean
	@ConditionalOnMissingBean
	public IPermissionJudgeAble permissionJudgeAble() {
		return new PermissionJudge();
	}
}
