/*
 * Runs once per request. It reads the token header, loads the stored user from
 * GenericTokenSaveAble, and if one is found puts an authentication with that user's authorities
 * and request details into the security context. It never rejects a request itself: with no token
 * or an unknown one, the request passes on unauthenticated and later authorization decides.
 */
package cn.com.synonor.base.security.config.admin;

import cn.com.synonor.base.security.auth.token.GenericTokenResolveAble;
import cn.com.synonor.base.security.auth.token.GenericTokenSaveAble;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.util.StringUtils;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Puts the user saved under the request's "token" header into the security context.
 */
class TokenAuthenticationFilter extends OncePerRequestFilter {

    static final String TOKEN_HEADER = "token";

    private final GenericTokenSaveAble<?> tokenSaveAble;

    private final GenericTokenResolveAble tokenResolveAble;

    TokenAuthenticationFilter(GenericTokenSaveAble<?> tokenSaveAble, GenericTokenResolveAble tokenResolveAble) {
        this.tokenSaveAble = tokenSaveAble;
        this.tokenResolveAble = tokenResolveAble;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        String tokenKey = request.getHeader(TOKEN_HEADER);
        // A blank or missing header skips the store lookup. A token that is expired or unknown
        // loads null and is treated the same way.
        UserDetails user = StringUtils.hasText(tokenKey) ? tokenSaveAble.loadToken(tokenKey) : null;
        if (null != user) {
            UsernamePasswordAuthenticationToken authentication =
                    new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities());
            authentication.setDetails(tokenResolveAble.resolveDetails(request, tokenKey));
            SecurityContextHolder.getContext().setAuthentication(authentication);
        }
        // Runs in every case, so open paths still work without a token.
        chain.doFilter(request, response);
    }
}
