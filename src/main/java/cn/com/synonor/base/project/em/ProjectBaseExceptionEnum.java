/*
 * Defines the project's exception descriptors, each with a code, a message, whether to log,
 * whether to notify monitoring and a notification level. Constants are found by code through
 * getByCode, and Jackson turns JSON back into constants through BaseJscksonEnumDeserializer.
 */
package cn.com.synonor.base.project.em;

import cn.com.synonor.base.em.jackson.BaseJscksonEnumDeserializer;
import cn.com.synonor.base.exception.SynonorExceptionInfo;
import cn.com.synonor.base.notify.em.NotifyExceptionLevel;
import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * base异常
 */
@JsonDeserialize(using = BaseJscksonEnumDeserializer.class)
public enum ProjectBaseExceptionEnum implements SynonorExceptionInfo {

    /*------------------------数据库异常-------------------------*/
    DELETE_EXCEPTION("DELETE_EXCEPTION", "删除异常", true, true, NotifyExceptionLevel.ERROR_NOTIFY),
    /*-----------------------检查异常-----------------------*/
    CHECK_ERROR("CHECK_ERROR", "检车异常", true, true, NotifyExceptionLevel.ERROR_NOTIFY),
    ;

    /**
     * This is the value getByCode matches against; for both current constants it equals the
     * constant's name.
     */
    private String code;

    private String message;

    /**
     * 是否记录日志
     */
    private boolean log;

    /**
     * 是否通知监控
     */
    private boolean notifyMonitor;

    /**
     * 通知异常级别
     */
    private NotifyExceptionLevel notifyExceptionLevel;

    /**
     * 是否记录日志
     */
    public boolean ifLog() {
        return this.log;
    }

    /**
     * Instance-level access to the full constant array, the same as calling values().
     */
    public ProjectBaseExceptionEnum[] valuesAll() {
        return values();
    }

    ProjectBaseExceptionEnum(String code, String message, boolean log, boolean notifyMonitor,
                                NotifyExceptionLevel notifyExceptionLevel) {
        this.code = code;
        this.message = message;
        this.log = log;
        this.notifyMonitor = notifyMonitor;
        this.notifyExceptionLevel = notifyExceptionLevel;
    }

    /**
     * Scans the constants in declaration order and returns the first whose code equals the
     * argument. StrUtil.equals is null-safe and case-sensitive, so "CHECK_ERROR" returns
     * CHECK_ERROR, while "check_error" or null finds no match.
     */
    public static ProjectBaseExceptionEnum getByCode(String code) {
        for (ProjectBaseExceptionEnum _enum : values()) {
            if (StrUtil.equals(_enum.getCode(), code)) {
                return _enum;
            }
        }
        // An unknown code yields null rather than an exception, so callers must check the result.
        return null;
    }

    @Override
    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the same field as ifLog.
     */
    public boolean isLog() {
        return log;
    }

    public boolean isNotifyMonitor() {
        return notifyMonitor;
    }

    public NotifyExceptionLevel getNotifyExceptionLevel() {
        return notifyExceptionLevel;
    }

}
