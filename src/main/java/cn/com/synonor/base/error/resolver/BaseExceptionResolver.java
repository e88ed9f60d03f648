package cn.com.synonor.base.error.resolver;

import cn.com.synonor.base.result.BmcResult;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.ResolvableType;

/**
 * Answers one exception type; beans of this type are asked by the web layer's exception handler.
 */
public abstract class BaseExceptionResolver<E extends Throwable> implements Serializable {

    private static final long serialVersionUID = 1L;

    public abstract BmcResult resolver(HttpServletRequest request, HttpServletResponse response, E e);

    public Class<?> exceptionType() {
        return ResolvableType.forClass(getClass()).as(BaseExceptionResolver.class).resolveGeneric(0);
    }
}
