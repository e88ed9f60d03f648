/*
 * Wraps controller methods so that after each call, whether it returned or threw, a BaseLogInfo is
 * built and handed to SysLogSaveAble. The record combines the current HTTP request, the method
 * signature, JSON of the parameters and the result, the elapsed time and the logged-in user. The
 * original result or exception reaches the caller unchanged, because the recording step catches
 * its own failures.
 */
package cn.com.synonor.base.web.controller.advice.log;

import cn.com.synonor.base.rabc.user.BaseUserDetails;
import cn.com.synonor.base.util.SnowFlakeUtil;
import cn.com.synonor.base.web.controller.advice.log.ann.NoLog;

import com.alibaba.fastjson.JSON;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Records every controller call not marked @NoLog, successful or not, through SysLogSaveAble.
 */
@Aspect
@Component
class SysLogAdvice {

    private static final Logger log = LoggerFactory.getLogger(SysLogAdvice.class);

    @Autowired
    private SysLogSaveAble sysLogSaveAble;

    @Around("(@within(org.springframework.web.bind.annotation.RestController)"
            + " || @within(org.springframework.stereotype.Controller))"
            + " && !@annotation(cn.com.synonor.base.web.controller.advice.log.ann.NoLog)")
    public Object around(ProceedingJoinPoint point) throws Throwable {
        long start = System.currentTimeMillis();
        Object result = null;
        Throwable throwable = null;
        try {
            result = point.proceed();
            return result;
        } catch (Throwable e) {
            throwable = e;
            // Kept for the record and then rethrown unchanged, so logging never swallows a
            // controller error.
            throw e;
        } finally {
            // Runs on both paths; after an exception result is still null, so the stored result
            // text is empty.
            record(point, start, result, throwable);
        }
    }

    private void record(ProceedingJoinPoint point, long start, Object result, Throwable throwable) {
        try {
            // Outside a bound web request this throws IllegalStateException, which the catch below
            // turns into a warning.
            HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
            BaseLogInfo info = new BaseLogInfo();
            info.setId(SnowFlakeUtil.nextId());
            // ERROR only when the controller threw; a normal return, even one carrying a failure
            // result, is INFO.
            info.setType(null == throwable ? "INFO" : "ERROR");
            info.setRequestUri(request.getRequestURI());
            info.setMethod(request.getMethod());
            MethodSignature signature = (MethodSignature) point.getSignature();
            info.setExecMethod(signature.getDeclaringTypeName() + "." + signature.getName());
            info.setParams(JSON.toJSONString(request.getParameterMap()));
            info.setRemoteAddr(request.getRemoteAddr());
            // A null or void result is stored as an empty string rather than the text null.
            info.setResultStr(null == result ? "" : JSON.toJSONString(result));
            info.setAroundThrowable(throwable);
            // Elapsed milliseconds narrowed to int; start also serves as the request time on the
            // next line.
            info.setTimeTake((int) (System.currentTimeMillis() - start));
            info.setRequestTime(new Date(start));
            Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
            // The user fields stay null unless the principal is a BaseUserDetails, for example on
            // unauthenticated calls.
            if (null != authentication && authentication.getPrincipal() instanceof BaseUserDetails) {
                BaseUserDetails user = (BaseUserDetails) authentication.getPrincipal();
                info.setRequestUserId(user.getId());
                info.setRequestUserName(user.getUsername());
                info.setDeptId(user.getDeptId());
            }
            sysLogSaveAble.save(info);
        } catch (Exception e) {
            log.warn("operation log not saved", e);
        }
    }
}
