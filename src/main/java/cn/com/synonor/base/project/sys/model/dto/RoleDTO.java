/*
 * Carries a role together with its department and the name of whoever last changed it, and meets
 * the department-permission contract through a primitive department id and a department check that
 * can be chained.
 */
package cn.com.synonor.base.project.sys.model.dto;

import cn.com.synonor.base.project.auth.permission.data.BaseDataPermissionUtilDeptAble;
import cn.com.synonor.base.project.sys.entity.SysRole;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import javax.validation.constraints.Min;

@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class RoleDTO extends SysRole implements BaseDataPermissionUtilDeptAble {

    private static final long serialVersionUID = -4807953769998406474L;

    @ApiModelProperty(value = "最后修改人")
    protected String lastUpdateUsername;

    @Min(value = 1)
    private Long deptId;

    private String deptName;

    @Override
    public long getDeptId() {
        // An unset deptId is reported as 0; the @Min(1) bound only checks a set value, since bean
        // validation treats null as valid.
        return null == deptId ? 0 : deptId;
    }

    @Override
    public RoleDTO containsDeptOrException() {
        // Runs the interface's default check, then returns this typed as RoleDTO so callers can
        // keep chaining its setters.
        BaseDataPermissionUtilDeptAble.super
                .containsDeptOrException();
        return this;
    }
}
