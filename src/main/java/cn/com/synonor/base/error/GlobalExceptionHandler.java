/*
 * Each resolver is checked against the whole cause chain before the next resolver is tried, so
 * resolver order wins over how deep a type sits. Without a match, the first
 * SynonorServiceException in the chain gives its own code and message. Argument and validation
 * errors then give their first message as a plain failure, and anything else is logged and
 * returned under the business handling error code.
 */
package cn.com.synonor.base.error;

import cn.com.synonor.base.em.BaseExceptionEnum;
import cn.com.synonor.base.error.resolver.BaseExceptionResolver;
import cn.com.synonor.base.exception.SynonorServiceException;
import cn.com.synonor.base.result.BmcResult;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.ConstraintViolationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.AnnotationAwareOrderComparator;
import org.springframework.validation.BindException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * Turns any exception thrown by a controller into a JSON failure result. The resolver beans are
 * asked first, in their order, for the exception and each of its causes.
 */
@RestControllerAdvice
class GlobalExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(GlobalExceptionHandler.class);

    private final List<BaseExceptionResolver<?>> resolvers = new ArrayList<>();

    @Autowired(required = false)
    void setResolvers(List<BaseExceptionResolver<?>> resolvers) {
        this.resolvers.addAll(resolvers);
        AnnotationAwareOrderComparator.sort(this.resolvers);
    }

    @ExceptionHandler(Throwable.class)
    @SuppressWarnings({"unchecked", "rawtypes"})
    public BmcResult handle(HttpServletRequest request, HttpServletResponse response, Throwable e) {
        for (BaseExceptionResolver resolver : resolvers) {
            for (Throwable t = e; t != null; t = t.getCause()) {
                // exceptionType comes from the resolver's generic parameter, so a resolver also
                // catches subclasses of its type.
                if (resolver.exceptionType().isInstance(t)) {
                    return resolver.resolver(request, response, t);
                }
            }
        }
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof SynonorServiceException) {
                SynonorServiceException se = (SynonorServiceException) t;
                return new BmcResult(se.getCode(), se.getMessage());
            }
        }
        // Unlike the service-exception search, these checks look only at the thrown exception
        // itself, not at its causes.
        if (e instanceof IllegalArgumentException) {
            return BmcResult.failureBmc(e.getMessage());
        }
        if (e instanceof BindException) {
            // Only the first binding or constraint error is reported.
            return BmcResult.failureBmc(((BindException) e).getAllErrors().get(0).getDefaultMessage());
        }
        if (e instanceof ConstraintViolationException) {
            return BmcResult.failureBmc(((ConstraintViolationException) e).getConstraintViolations().iterator().next().getMessage());
        }
        log.error("request {} failed", request.getRequestURI(), e);
        // String.valueOf turns a null message into the text "null".
        return new BmcResult(BaseExceptionEnum.BUSSINESS_HANDLE_ERROR.getCode(), String.valueOf(e.getMessage()));
    }
}
