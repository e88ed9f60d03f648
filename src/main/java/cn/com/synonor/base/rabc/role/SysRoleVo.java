/*
 * A role view for JSON. Only id is written as a string; createUserId and lastUpdateUserId stay
 * numbers. Data generates accessors, equals and hashCode over every field.
 */
package cn.com.synonor.base.rabc.role;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class SysRoleVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonSerialize(using = ToStringSerializer.class)
    protected long id;

    protected String roleName;

    protected String roleCode;

    protected String roleDesc;

    protected Date createTime;

    protected Date updateTime;

    protected String delFlag;

    protected long createUserId;

    protected long lastUpdateUserId;
}
