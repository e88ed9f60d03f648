/*
 * Holds one controller call's details as SysLogAdvice passes them to SysLogSaveAble. Lombok
 * generates the accessors. The advice never sets appId, and it leaves the user and department
 * fields null when the principal is not a BaseUserDetails.
 */
package cn.com.synonor.base.web.controller.advice.log;

import java.util.Date;

import lombok.Data;

/**
 * One recorded controller call.
 */
@Data
public class BaseLogInfo {

    private long id;

    private String type;

    private String requestUri;

    private String method;

    private String execMethod;

    private String params;

    private String remoteAddr;

    private String resultStr;

    private Throwable aroundThrowable;

    private int timeTake;

    private Date requestTime;

    private Long requestUserId;

    private String requestUserName;

    private Long deptId;

    private Long appId;
}
