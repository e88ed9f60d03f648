package cn.com.synonor.base.project.sys.model.vo;

import cn.com.synonor.base.project.sys.entity.SysLog;

import lombok.Getter;
import lombok.Setter;

/**
 * A log row with its department's and application's names.
 */
@Getter
@Setter
public class SysLogVo extends SysLog {

    protected String deptName;

    protected String appName;
}
