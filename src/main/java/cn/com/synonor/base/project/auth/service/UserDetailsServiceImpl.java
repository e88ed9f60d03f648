/*
 * Loads a login user through SysUserService, then looks up the user's department. Login is refused
 * when that department's delFlag is "2", unless the user id is 1. Otherwise the UserDetailsImpl
 * from the user service is returned as is.
 */
package cn.com.synonor.base.project.auth.service;

import cn.com.synonor.base.config.BaseTokenProperties;
import cn.com.synonor.base.em.BaseExceptionEnum;
import cn.com.synonor.base.exception.SynonorServiceException;
import cn.com.synonor.base.project.auth.userdetails.UserDetailsImpl;
import cn.com.synonor.base.project.sys.model.dto.DeptDto;
import cn.com.synonor.base.project.sys.service.SysDeptService;
import cn.com.synonor.base.project.sys.service.SysMenuService;
import cn.com.synonor.base.project.sys.service.SysUserService;
import cn.com.synonor.base.security.config.admin.GenericUserDetailsServiceAdmin;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

/**
 * 用户登录操作
 *
 */
@Service("userDetailService")
public class UserDetailsServiceImpl implements GenericUserDetailsServiceAdmin {

    @Autowired
    private SysUserService userService;
	@Autowired
    protected SysMenuService sysMenuService;
	@Autowired
    protected BaseTokenProperties tokenProperties;
	@Autowired
	private SysDeptService sysDeptService;
	
    @Override
    public UserDetailsImpl loadUserByUsername(String username) throws UsernameNotFoundException {
    	UserDetailsImpl user = userService.loadUserByUsername(username);
    	DeptDto dto=sysDeptService.findById(user.getDeptId());
    	// Id 1 logs in whatever state its department is in. For any other user, delFlag "2" raises
    	// ACCOUNT_STATUS_EXCEPTION with a message saying the department is disabled and must be
    	// enabled before login.
    	if(user.getId()!=1L&&"2".equals(dto.getDelFlag())) {
    		throw new SynonorServiceException(BaseExceptionEnum.ACCOUNT_STATUS_EXCEPTION).setMessage("该用户所属机构已禁用，启用机构后可登录");
    	}
    	return user;
    }
    
}
