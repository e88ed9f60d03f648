/*
 * Destination for each BaseLogInfo that SysLogAdvice assembles after a controller call.
 */
package cn.com.synonor.base.web.controller.advice.log;

public interface SysLogSaveAble {

    void save(BaseLogInfo info);
}
