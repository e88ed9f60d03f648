/*
 * Lists the framework's base business error codes, each with the Chinese message given to the
 * user, and each code string equals its constant's name. A SynonorServiceException built from one
 * of them carries that code and message into the failure result.
 */
package cn.com.synonor.base.em;

import cn.com.synonor.base.exception.SynonorExceptionInfo;

public enum BaseExceptionEnum implements SynonorExceptionInfo {

    PLEASE_LOGIN("PLEASE_LOGIN", "请先登录"),
    ENTITY_NOT_FOUND("ENTITY_NOT_FOUND", "数据不存在"),
    DEPT_ACCESS_DENIED("DEPT_ACCESS_DENIED", "没有该机构的数据权限"),
    ACCOUNT_STATUS_EXCEPTION("ACCOUNT_STATUS_EXCEPTION", "账号状态异常"),
    ACCESS_DENIED("ACCESS_DENIED", "没有访问权限"),
    BUSSINESS_VALIDATE_ERROR("BUSSINESS_VALIDATE_ERROR", "业务校验失败"),
    BUSSINESS_HANDLE_ERROR("BUSSINESS_HANDLE_ERROR", "业务处理失败"),
    JDBC_EXCEPTION("JDBC_EXCEPTION", "数据库异常"),
    ;

    private final String code;

    private final String message;

    BaseExceptionEnum(String code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
