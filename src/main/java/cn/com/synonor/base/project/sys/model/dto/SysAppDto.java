/*
 * Extends an application record with a department id and name plus two key strings, and meets the
 * department-permission contract with a chainable department check.
 */
package cn.com.synonor.base.project.sys.model.dto;

import cn.com.synonor.base.project.auth.permission.data.BaseDataPermissionUtilDeptAble;
import cn.com.synonor.base.project.sys.entity.SysApp;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

import javax.validation.constraints.Min;

/**
 * With callSuper false, equals and hashCode compare only the fields declared here and ignore
 * everything inherited from SysApp.
 */
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@Accessors(chain = true)
@AllArgsConstructor
@NoArgsConstructor
public class SysAppDto extends SysApp implements BaseDataPermissionUtilDeptAble {

    @Min(value = 1, message = "请选择部门")
    protected long deptId;
    protected String deptName;

    private String verpublickey;

    private String verprivatekey;

    @Override
    public SysAppDto containsDeptOrException() {
        // Delegates to the interface default, then returns this typed as SysAppDto so the call can
        // be chained.
        BaseDataPermissionUtilDeptAble.super.containsDeptOrException();
        return this;
    }
}
