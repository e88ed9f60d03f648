/*
 * Holds a logged-in user for Spring Security: account fields inherited from BaseUserDetails, plus
 * flags and authorities. The menu constructor copies a UserVO, turns each menu with a non-empty
 * permission into a GrantedAuthority, and derives the admin, lock and enable flags from id and
 * status. Setters return this for chaining, and the isX methods answer Spring Security from the
 * stored flags.
 */
package cn.com.synonor.base.project.auth.userdetails;

import cn.com.synonor.base.project.sys.entity.SysMenu;
import cn.com.synonor.base.project.sys.model.vo.UserVO;
import cn.com.synonor.base.rabc.user.BaseUserDetails;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.util.StrUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * @desc 用户账户详情
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class UserDetailsImpl extends BaseUserDetails implements UserDetails {

	private static final long serialVersionUID = 1L;

	/**
     * 是否超级管理员
     */
    protected boolean isAdmin;

    /**
     * 用拥有的权限
     */
    protected List<GrantedAuthority> authorities;

    /**
     * 账号是否未过期-->永远有效
     */
    protected boolean accountNonExpired;

    /**
     * 帐号是否被锁定
     */
    protected boolean accountNonLocked;

    /**
     * 密码是否未过期-->永远有效
     */
    protected boolean credentialsNonExpired;

    /**
     * 帐号是否可用
     */
    protected boolean enabled;

    public UserDetailsImpl(UserVO userVO, List<? extends SysMenu> menuList) {
    	// Null properties of the VO are skipped, so fields already holding values keep them. The
    	// lines below read id and status as copied here.
    	BeanUtil.copyProperties(userVO, this, CopyOptions.create().setIgnoreNullValue(true));
        // Capacity is the menu count; menus without a permission add nothing, so the list may end
        // up shorter.
        this.authorities = new ArrayList<>(menuList.size());
        // Set only here; a later setId does not recompute it.
        this.isAdmin = id == 1;
        this.accountNonExpired = true;
        // Status "9" locks the account and "1" disables it; any other value, null included, leaves
        // both flags true. For example, status "1" gives accountNonLocked true and enabled false.
        this.accountNonLocked = !StrUtil.equals("9", status);
        this.credentialsNonExpired = true;
        this.enabled = !StrUtil.equals("1", status);

        // 赋予权限
        menuList.stream().forEach(menu -> {
            // Empty or null permission strings are skipped, so no blank authority is granted; the
            // same permission on two menus is added twice.
            if (StrUtil.isNotEmpty(menu.getPermission())) {
                this.authorities.add(new CustomGrantedAuthority().setAuthority(menu.getPermission()));
            }
        });
    }

    /**
     * @return 返回用户的权限列表
     */
    @Override
    public List<GrantedAuthority> getAuthorities() {
        // Returns the stored list itself, so changes made by the caller show up in this object.
        return this.authorities;
    }

    /**
     * Writes the inherited field and returns this; unlike the menu constructor, it leaves isAdmin
     * unchanged.
     */
    public UserDetailsImpl setId(Long id) {
    	this.id = id;
        return this;
    }

    public UserDetailsImpl setUsername(String username) {
    	this.username = username;
        return this;
    }

    public UserDetailsImpl setPassword(String password) {
    	this.password = password;
        return this;
    }

    public UserDetailsImpl setSalt(String salt) {
    	this.salt = salt;
        return this;
    }

    public UserDetailsImpl setStatus(String status) {
    	this.status = status;
        return this;
    }
    
    /**
     * Takes a primitive long, so a null department id cannot be passed here.
     */
    public UserDetailsImpl setDeptId(long deptId) {
    	this.deptId = deptId;
        return this;
    }

    /**
     * Stores the given list by reference; the addDataCondition methods filter queries by this
     * list.
     */
    public UserDetailsImpl setDeptIdList(List<Long> deptIdList) {
    	this.deptIdList = deptIdList;
        return this;
    }

    @Override
    public boolean isAccountNonExpired() {
        return this.accountNonExpired;
    }

    @Override
    public boolean isAccountNonLocked() {
        return this.accountNonLocked;
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return this.credentialsNonExpired;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isAdmin() {
        return this.isAdmin;
    }

    public UserDetailsImpl setAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
        return this;
    }

    public UserDetailsImpl setAuthorities(List<GrantedAuthority> authorities) {
        this.authorities = authorities;
        return this;
    }

    public UserDetailsImpl setAccountNonExpired(boolean accountNonExpired) {
        this.accountNonExpired = accountNonExpired;
        return this;
    }

    public UserDetailsImpl setAccountNonLocked(boolean accountNonLocked) {
        this.accountNonLocked = accountNonLocked;
        return this;
    }

    public UserDetailsImpl setCredentialsNonExpired(boolean credentialsNonExpired) {
        this.credentialsNonExpired = credentialsNonExpired;
        return this;
    }

    public UserDetailsImpl setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * Leaves every flag false, so Spring Security sees the account as expired, locked and disabled
     * until the setters change them; authorities stay null.
     */
    public UserDetailsImpl() {
        super();
    }

    /**
     * Sets only the flags and authorities. Inherited fields such as id and status stay unset, and
     * isAdmin is taken as given rather than derived from id.
     */
    public UserDetailsImpl(boolean isAdmin, List<GrantedAuthority> authorities, boolean accountNonExpired,
			boolean accountNonLocked, boolean credentialsNonExpired, boolean enabled) {
		super();
		this.isAdmin = isAdmin;
		this.authorities = authorities;
		this.accountNonExpired = accountNonExpired;
		this.accountNonLocked = accountNonLocked;
		this.credentialsNonExpired = credentialsNonExpired;
		this.enabled = enabled;
	}

	/**
	 * Wraps one menu permission string as a GrantedAuthority; Lombok's toString prints that
	 * string.
	 */
	@ToString
    private static class CustomGrantedAuthority implements GrantedAuthority, Serializable {

        protected  String authority;

        public String getAuthority() {
            return authority;
        }

        public CustomGrantedAuthority setAuthority(String authority) {
            this.authority = authority;
            return this;
        }

    }

}
