/*
 * A runtime exception carrying a code and message taken from a SynonorExceptionInfo, which the
 * global exception handler turns into the failure result.
 */
package cn.com.synonor.base.exception;

import cn.com.synonor.base.em.BaseExceptionEnum;

/**
 * A business failure answered to the caller with its code and message.
 */
public class SynonorServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Shared instances created once when the class loads, so each throw of one reuses the same
     * object and stack trace.
     */
    public static final SynonorServiceException PLEASE_LOGIN = new SynonorServiceException(BaseExceptionEnum.PLEASE_LOGIN);

    public static final SynonorServiceException DEPT_ACCESS_DENIED = new SynonorServiceException(BaseExceptionEnum.DEPT_ACCESS_DENIED);

    private final String code;

    /**
     * Not final so setMessage can replace the message taken from the info.
     */
    private String message;

    public SynonorServiceException(SynonorExceptionInfo info) {
        this.code = info.getCode();
        this.message = info.getMessage();
    }

    public static SynonorServiceException buildExcption(SynonorExceptionInfo info) {
        return new SynonorServiceException(info);
    }

    /**
     * Returns this so a message can be set inside the throw expression.
     */
    public SynonorServiceException setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getCode() {
        return code;
    }

    /**
     * Overridden because the super constructor is never given a message.
     */
    @Override
    public String getMessage() {
        return message;
    }
}
