/*
 * Persists a role as a JPA entity on table sys_role. It holds a name, code and description of up
 * to 64, 64 and 255 characters, and create and update times kept in bigint columns through a
 * custom Hibernate type. It also holds a one-character delete flag and the ids of the creating and
 * last updating users. It implements BaseFillAbleAll, reusing that interface's default fill(), and
 * its audit-field setters override the interface's methods. Setters return this so building and
 * filling can be chained, and the SnowFlakeID-generated id is serialized to JSON as a string.
 */
package cn.com.synonor.base.project.sys.entity;

import cn.com.synonor.base.entity.BaseEntityIdAble;
import cn.com.synonor.base.project.fill.BaseFillAbleAll;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Type;

@Table(name = "sys_role")
@Entity
@DynamicInsert
@DynamicUpdate
@ApiModel(value = "")
@AllArgsConstructor
@NoArgsConstructor
@Getter
@EqualsAndHashCode(callSuper=false)
@Accessors(chain = true)
@Builder
public class SysRole extends BaseEntityIdAble implements BaseFillAbleAll{

    /**
     * id
     */
    @Column(name = "id", columnDefinition = " bigint(20) NOT NULL COMMENT 'id'" )
    @JsonSerialize(using= ToStringSerializer.class)
    @Id
    @GeneratedValue(generator = "SnowFlakeID")
    @GenericGenerator(name = "SnowFlakeID", strategy = "cn.com.synonor.base.util.SnowFlakeUtil")
    protected long id;

    /**
     * roleName
     */
    @Column(name = "role_name", columnDefinition = " varchar(64) NOT NULL COMMENT 'roleName'" )
    @ApiModelProperty(value = "roleName")
    protected java.lang.String roleName;

    /**
     * roleCode
     */
    @Column(name = "role_code", columnDefinition = " varchar(64) NOT NULL COMMENT 'roleCode'" )
    @ApiModelProperty(value = "roleCode")
    protected java.lang.String roleCode;

    /**
     * roleDesc
     */
    @Column(name = "role_desc", columnDefinition = " varchar(255) NOT NULL COMMENT 'roleDesc'" )
    @ApiModelProperty(value = "roleDesc")
    protected java.lang.String roleDesc;

    /**
     * 创建时间
     */
    @Column(name = "create_time", columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '创建时间'" )
    @ApiModelProperty(value = "创建时间")
    @Type(type = "cn.com.synonor.base.jpa.convert.JpaDateTimeConverter")
    protected java.util.Date createTime;

    /**
     * 更新时间
     */
    @Column(name = "update_time", columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '更新时间'" )
    @ApiModelProperty(value = "更新时间")
    @Type(type = "cn.com.synonor.base.jpa.convert.JpaDateTimeConverter")
    protected java.util.Date updateTime;

    /**
     * 删除标识（0-正常,1-删除）
     */
    @Column(name = "del_flag", columnDefinition = " char(1) DEFAULT '0' NOT NULL COMMENT '删除标识（0-正常,1-删除）'" )
    @ApiModelProperty(value = "删除标识（0-正常,1-删除）")
    protected java.lang.String delFlag;

    /**
     * 创建人
     */
    @Column(name = "create_user_id", columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '创建人'" )
    @ApiModelProperty(value = "创建人")
    protected long createUserId;

    /**
     * 最后修改人
     */
    @Column(name = "last_update_user_id", columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '最后修改人'" )
    @ApiModelProperty(value = "最后修改人")
    protected long lastUpdateUserId;

    /**
     * Runs BaseFillAbleAll's default fill() on this object, then returns it typed as SysRole so
     * the call can end a chain, e.g. new SysRole().setRoleName(n).fill().
     */
    @Override
    public SysRole fill() {
        // The interface-qualified super call is required because this override hides the default;
        // a plain fill() here would call itself without end.
        BaseFillAbleAll.super.fill();

        return this;
    }

    /**
     * Usually left to the SnowFlakeID generator; as a primitive the id reads 0 before persisting.
     */
    public  SysRole setId(long id){
        this.id = id;
        return this;
    }

    /**
     * role_name and role_code are NOT NULL with no column default, so both must be set before the
     * entity is saved.
     */
    public  SysRole setRoleName(java.lang.String roleName){
        this.roleName = roleName;
        return this;
    }

    public  SysRole setRoleCode(java.lang.String roleCode){
        this.roleCode = roleCode;
        return this;
    }

    /**
     * role_desc also has no column default, so leaving it null gives the dynamic INSERT no value
     * for a NOT NULL column.
     */
    public  SysRole setRoleDesc(java.lang.String roleDesc){
        this.roleDesc = roleDesc;
        return this;
    }

    @Override
    public  SysRole setCreateTime( java.util.Date createTime){
        this.createTime = createTime;
        return this;
    }

    @Override
    public  SysRole setUpdateTime( java.util.Date updateTime){
        this.updateTime = updateTime;
        return this;
    }

    /**
     * A null flag is dropped from a dynamic INSERT, so new rows get the column default '0'.
     */
    public  SysRole setDelFlag(java.lang.String delFlag){
        this.delFlag = delFlag;
        return this;
    }

    /**
     * Overrides the BaseFillAbleAll setter; as a primitive long the creator id is always written
     * on insert, and is 0 if never set.
     */
    @Override
    public  SysRole setCreateUserId(long createUserId){
        this.createUserId = createUserId;
        return this;
    }

    @Override
    public  SysRole setLastUpdateUserId(long lastUpdateUserId){
        this.lastUpdateUserId = lastUpdateUserId;
        return this;
    }
}
