/*
 * Handles password login in four steps. It first consumes the captcha cached under randomStr, then
 * loads the user and matches the password with the PasswordEncoder, then runs the account status
 * check. Last, it stores the user under its token key through GenericTokenSaveAble. The answer
 * wraps the built authentication, and later requests are authenticated by
 * TokenAuthenticationFilter finding that stored user.
 */
package cn.com.synonor.base.security.config.admin;

import cn.com.synonor.base.cache.GenericCacheAble;
import cn.com.synonor.base.em.BaseExceptionEnum;
import cn.com.synonor.base.exception.SynonorServiceException;
import cn.com.synonor.base.rabc.user.BaseUserDetails;
import cn.com.synonor.base.result.BmcObjectResult;
import cn.com.synonor.base.security.auth.token.GenericTokenResolveAble;
import cn.com.synonor.base.security.auth.token.GenericTokenSaveAble;
import cn.com.synonor.base.web.controller.advice.log.ann.NoLog;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Password login with the captcha of /admin/ignoreUrl/code; answers the authentication, whose
 * principal carries the token key to send in the "token" header. Not logged, as its parameters
 * hold the password.
 */
@RestController
class AdminLoginController {

    @Autowired
    private GenericUserDetailsServiceAdmin userDetailService;

    @Autowired
    private PasswordEncoder passwordEncoder;

    @Autowired
    private GenericCacheAble<String, Object> cacheAble;

    @Autowired
    private GenericTokenSaveAble<?> tokenSaveAble;

    @Autowired
    private GenericTokenResolveAble tokenResolveAble;

    @PostMapping("/admin/ignoreUrl/login")
    @NoLog
    public BmcObjectResult<?> login(HttpServletRequest request, String username, String password, String randomStr,
            String code) {
        // A null randomStr skips the cache and goes straight to the captcha error.
        Object text = null == randomStr ? null : cacheAble.get(randomStr);
        if (null != text) {
            // The captcha is removed as soon as it is read, so each randomStr allows one attempt,
            // whether right or wrong.
            cacheAble.remove(randomStr);
        }
        // The comparison ignores case: a cached text of aB7 accepts ab7. A missing, expired or
        // already used captcha fails with the same message as a wrong one.
        if (null == text || !text.toString().equalsIgnoreCase(code)) {
            throw new SynonorServiceException(BaseExceptionEnum.BUSSINESS_VALIDATE_ERROR).setMessage("验证码错误或已过期");
        }
        UserDetails user = userDetailService.loadUserByUsername(username);
        // The password is checked before the account status, so a locked account with a wrong
        // password gets the password error.
        if (null == password || !passwordEncoder.matches(password, user.getPassword())) {
            throw new SynonorServiceException(BaseExceptionEnum.ACCOUNT_STATUS_EXCEPTION).setMessage("用户名或者密码错误");
        }
        // Runs only after the password matched. A locked, disabled or expired account throws here
        // before any token is saved.
        userDetailService.check(user);
        // Needs the service to return a BaseUserDetails; any other UserDetails type throws
        // ClassCastException here.
        BaseUserDetails details = (BaseUserDetails) user;
        // Credentials are null, so the password does not appear in the authentication sent back.
        UsernamePasswordAuthenticationToken authentication =
                new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities());
        authentication.setDetails(tokenResolveAble.resolveDetails(request, details.getTokenKey()));
        // Saved under the loaded user's token key, which is the key the filter later reads from
        // the token header.
        tokenSaveAble.saveToken(details.getUserKey(), details.getTokenKey(), user);
        return BmcObjectResult.success(authentication);
    }
}
