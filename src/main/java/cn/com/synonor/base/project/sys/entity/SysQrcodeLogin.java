/*
 * Persists one QR-code login record as a JPA entity on table sys_qrcode_login: a key of up to 32
 * characters, the id of the user who logged in with it, a validity time, a login time, and create
 * and update times. Every Date field sits in a bigint column and is mapped through a custom
 * Hibernate type. The id comes from the SnowFlakeID generator and is written to JSON as a string.
 * Lombok supplies getters, a builder and both constructors, while the hand-written setters return
 * this so calls can be chained.
 */
package cn.com.synonor.base.project.sys.entity;

import cn.com.synonor.base.entity.BaseEntityIdAble;
import cn.com.synonor.base.entity.BaseTimeFillAble;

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

/**
 * @Description :   二维码登录表
 */
@Table(name = "sys_qrcode_login")
@Entity
@DynamicInsert
@DynamicUpdate
@ApiModel(value = "二维码登录表")
@AllArgsConstructor
@NoArgsConstructor
@Getter
@EqualsAndHashCode(callSuper=false)
@Accessors(chain = true)
@Builder
public class SysQrcodeLogin extends BaseEntityIdAble implements BaseTimeFillAble{

    /**
     * 主键ID
     */
    @Column(name = "id", columnDefinition = " bigint(20) NOT NULL COMMENT '主键ID'" )
    @JsonSerialize(using= ToStringSerializer.class)
    @Id
    @GeneratedValue(generator = "SnowFlakeID")
    @GenericGenerator(name = "SnowFlakeID", strategy = "cn.com.synonor.base.util.SnowFlakeUtil")
    protected long id;

    /**
     * 二维码key
     */
    @Column(name = "qrcode_key", columnDefinition = " varchar(32) NOT NULL COMMENT '二维码key'" )
    @ApiModelProperty(value = "二维码key")
    protected java.lang.String qrcodeKey;

    /**
     * 登录用户
     */
    @Column(name = "user_id_login", columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '登录用户'" )
    @ApiModelProperty(value = "登录用户")
    protected long userIdLogin;

    /**
     * 有效时间
     */
    @Column(name = "validate_time", columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '有效时间'" )
    @ApiModelProperty(value = "有效时间")
    @Type(type = "cn.com.synonor.base.jpa.convert.JpaDateTimeConverter")
    protected java.util.Date validateTime;

    /**
     * 登录时间
     */
    @Column(name = "login_time", columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '登录时间'" )
    @ApiModelProperty(value = "登录时间")
    @Type(type = "cn.com.synonor.base.jpa.convert.JpaDateTimeConverter")
    protected java.util.Date loginTime;

    /**
     * 创建时间
     */
    @Column(name = "create_time", columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '创建时间'" )
    @ApiModelProperty(value = "创建时间")
    @Type(type = "cn.com.synonor.base.jpa.convert.JpaDateTimeConverter")
    protected java.util.Date createTime;

    /**
     * 修改时间
     */
    @Column(name = "update_time", columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '修改时间'" )
    @ApiModelProperty(value = "修改时间")
    @Type(type = "cn.com.synonor.base.jpa.convert.JpaDateTimeConverter")
    protected java.util.Date updateTime;

    /**
     * Usually left to the SnowFlakeID generator on persist; as a primitive long the id reads 0
     * until then.
     */
    public  SysQrcodeLogin setId(long id){
        this.id = id;
        return this;
    }

    /**
     * The column is NOT NULL with no default, and dynamic insert leaves a null key out of the
     * INSERT, so the key must be set before saving.
     */
    public  SysQrcodeLogin setQrcodeKey(java.lang.String qrcodeKey){
        this.qrcodeKey = qrcodeKey;
        return this;
    }

    /**
     * A primitive long is never null, so dynamic insert always writes it; an unset value is 0, the
     * same as the column default.
     */
    public  SysQrcodeLogin setUserIdLogin(long userIdLogin){
        this.userIdLogin = userIdLogin;
        return this;
    }

    /**
     * A null date is left out of a dynamic INSERT, so the column default '0' fills the bigint
     * column instead.
     */
    public  SysQrcodeLogin setValidateTime( java.util.Date validateTime){
        this.validateTime = validateTime;
        return this;
    }

    public  SysQrcodeLogin setLoginTime( java.util.Date loginTime){
        this.loginTime = loginTime;
        return this;
    }

    /**
     * Overrides BaseTimeFillAble's setter with a narrower return type, so a chained call keeps the
     * SysQrcodeLogin type.
     */
    @Override
    public  SysQrcodeLogin setCreateTime( java.util.Date createTime){
        this.createTime = createTime;
        return this;
    }

    @Override
    public  SysQrcodeLogin setUpdateTime( java.util.Date updateTime){
        this.updateTime = updateTime;
        return this;
    }
}
