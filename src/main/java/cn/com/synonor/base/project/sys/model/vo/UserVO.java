/*
 * A user view for JSON. JsonIgnore leaves password and salt out of the output, and the id and
 * deptId longs are written as strings. It takes part in department checks through
 * BaseDataPermissionUtilDeptAble.
 */
package cn.com.synonor.base.project.sys.model.vo;

import cn.com.synonor.base.project.auth.permission.data.BaseDataPermissionUtilDeptAble;
import cn.com.synonor.base.rabc.role.SysRoleVo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * A user with its department, its department list and its roles.
 */
@Data
public class UserVO implements BaseDataPermissionUtilDeptAble {

    private static final long serialVersionUID = 1L;

    @JsonSerialize(using = ToStringSerializer.class)
    protected long id;

    protected String username;

    @JsonIgnore
    protected String password;

    @JsonIgnore
    protected String salt;

    protected String realname;

    protected String phone;

    protected String mail;

    protected String label;

    protected Date createTime;

    protected Date updateTime;

    @JsonSerialize(using = ToStringSerializer.class)
    protected long deptId;

    protected String deptName;

    protected String status;

    protected String createUserName;

    protected List<Long> deptIdList;

    protected List<SysRoleVo> roleList;

    @Override
    public UserVO containsDeptOrException() {
        // The interface default throws when the check fails. On success the same object comes
        // back, so the call can end a chain.
        BaseDataPermissionUtilDeptAble.super.containsDeptOrException();
        return this;
    }
}
