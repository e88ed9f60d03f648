package cn.com.synonor.base.security.config.admin;

import cn.com.synonor.base.em.BaseExceptionEnum;
import cn.com.synonor.base.result.BmcResult;
import cn.com.synonor.base.security.auth.token.GenericTokenResolveAble;
import cn.com.synonor.base.security.auth.token.GenericTokenSaveAble;

import com.fasterxml.jackson.databind.ObjectMapper;

import javax.servlet.http.HttpServletResponse;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.MediaType;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * /admin/ignoreUrl/** is open; every other path needs the token of a login.
 */
@Configuration
class AdminSecurityConfig {

    @Bean
    public PasswordEncoder passwordEncoder() {
        // Stored passwords must be BCrypt hashes, or matches returns false.
        return new BCryptPasswordEncoder();
    }

    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http, GenericTokenSaveAble<?> tokenSaveAble,
            GenericTokenResolveAble tokenResolveAble, ObjectMapper objectMapper) throws Exception {
        // Built once and written to every refused request.
        BmcResult pleaseLogin = BmcResult.failureBmc(BaseExceptionEnum.PLEASE_LOGIN);
        // With STATELESS no session keeps the context, so the token filter has to set it again on
        // each request.
        http.csrf().disable()
                .sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS).and()
                .authorizeRequests().antMatchers("/admin/ignoreUrl/**").permitAll().anyRequest().authenticated().and()
                .exceptionHandling().authenticationEntryPoint((request, response, e) -> {
                    response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                    response.setContentType(MediaType.APPLICATION_JSON_VALUE);
                    response.setCharacterEncoding("UTF-8");
                    objectMapper.writeValue(response.getWriter(), pleaseLogin);
                }).and()
                .addFilterBefore(new TokenAuthenticationFilter(tokenSaveAble, tokenResolveAble),
                        UsernamePasswordAuthenticationFilter.class);
        return http.build();
    }
}
