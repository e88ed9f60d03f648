package cn.com.synonor.base.security.auth.token;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.web.authentication.WebAuthenticationDetails;
import org.springframework.stereotype.Component;

/**
 * The details of a token login: the caller's address and the token key.
 */
@Component
public class GenericTokenResolveAble {

    public WebAuthenticationDetails resolveDetails(HttpServletRequest request, String tokenKey) {
        return new WebAuthenticationDetails(request.getRemoteAddr(), tokenKey);
    }
}
