/*
 * Turns one BaseLogInfo captured for a request into a SysLog row and inserts it through
 * SysLogService. The creation time and delete flag are set here, and the other fields are copied
 * straight across.
 */
package cn.com.synonor.base.project.log;

import cn.com.synonor.base.project.sys.entity.SysLog;
import cn.com.synonor.base.project.sys.service.SysLogService;
import cn.com.synonor.base.time.SystemClock;
import cn.com.synonor.base.web.controller.advice.log.BaseLogInfo;
import cn.com.synonor.base.web.controller.advice.log.SysLogSaveAble;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 操作日志记录
 */
@Component
public class SysLogSaveImpl implements SysLogSaveAble {

    @Autowired
    protected SysLogService sysLogService;

    public void save(BaseLogInfo info) {
        SysLog log = new SysLog();
        // The creation time is the moment of saving, taken from SystemClock, and is separate from
        // the request time copied below.
        log.setCreateTime(SystemClock.nowDateObj());
        // "0" is the not-deleted value that the menu queries filter on; soft deletes elsewhere
        // write '1'.
        log.setDelFlag("0");
        // A single space is stored when there was no throwable. Otherwise the throwable's message
        // is stored, and that message can itself be null.
        log.setException(Objects.isNull(info.getAroundThrowable()) ? " " : info.getAroundThrowable().getMessage());
        log.setExecMethod(info.getExecMethod());
        // The id comes from the log info and is not generated here.
        log.setId(info.getId());
        log.setTimeTake(info.getTimeTake());
        log.setMethod(info.getMethod());
        log.setParams(info.getParams());
        log.setRemoteAddr(info.getRemoteAddr());
        log.setRequestUri(info.getRequestUri());
        log.setResults(info.getResultStr());
        log.setType(info.getType());
        log.setRequestTime(info.getRequestTime());
        log.setRequestUserId(info.getRequestUserId());
        log.setRequestUserName(info.getRequestUserName());
        log.setDeptId(info.getDeptId());
        log.setAppId(info.getAppId());
        sysLogService.insert(log);
    }
}
