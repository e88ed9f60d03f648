/*
 * Maps each row of the sys_app table to one entity holding an application's appid, secret, key
 * pair, name, type, status, description and audit columns. Lombok supplies the getters, setters
 * that return this, the builder and both constructors. fill runs the interface's default fill and
 * then returns the same object, so it can end a chain of setter calls.
 */
package cn.com.synonor.base.project.sys.entity;

import cn.com.synonor.base.entity.BaseEntityIdAble;
import cn.com.synonor.base.project.fill.BaseFillAbleAll;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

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
import lombok.Setter;
import lombok.experimental.Accessors;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Type;

/**
 * JPA needs the no-argument constructor, and Lombok's builder builds through the all-arguments
 * one, so both constructor annotations must stay. With dynamic insert and update, Hibernate leaves
 * null fields out of an INSERT and writes only changed columns in an UPDATE.
 */
@Table(name = "sys_app")
@Entity
@DynamicInsert(value = true)
@DynamicUpdate(value = true)
@ApiModel(value = "应用")
@Getter
@Setter
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode
@Builder
public class SysApp extends BaseEntityIdAble implements BaseFillAbleAll {

    /**
     * The id is written to JSON as a string so that clients which read numbers as doubles do not
     * round 64-bit values above 2^53. The generator class named below sets the value on persist.
     */
    @SuppressWarnings("jpa")
    @Column(name = "id", columnDefinition = " bigint(20) NOT NULL COMMENT '主键ID'")
    //返回响应时,将id转字符串
    @JsonSerialize(using = ToStringSerializer.class)
    @Id
    @GeneratedValue(generator = "SnowFlakeID")
    @GenericGenerator(name = "SnowFlakeID", strategy = "cn.com.synonor.base.util.SnowFlakeUtil")
    protected long id;


    @SuppressWarnings({"jpa"})
    @Column(name = "appid", columnDefinition = " varchar(64) NOT NULL COMMENT 'appid'")


    @ApiModelProperty(value = "appid")
    protected String appid;

    @SuppressWarnings({"jpa"})
    @Column(name = "app_secret", columnDefinition = " varchar(255) NULL COMMENT 'app秘钥'")


    @ApiModelProperty(value = "app秘钥")
    protected String appSecret;


    @SuppressWarnings({"jpa"})
    @Column(name = "public_key", columnDefinition = " varchar(2000) NOT NULL COMMENT '公钥'")


    @ApiModelProperty(value = "公钥")
    protected String publicKey;


    @SuppressWarnings({"jpa"})
    @Column(name = "private_key", columnDefinition = " varchar(2000) NOT NULL COMMENT '私钥'")


    @ApiModelProperty(value = "私钥")
    protected String privateKey;


    @SuppressWarnings({"jpa"})
    @Column(name = "name", columnDefinition = " varchar(200) NOT NULL COMMENT '名称'")


    @ApiModelProperty(value = "名称")
    protected String name;


    @SuppressWarnings({"jpa"})
    @Column(name = "type", columnDefinition = " varchar(100) NOT NULL COMMENT '类型'")


    @ApiModelProperty(value = "类型")
    protected String type;


    /**
     * Primitive fields such as status and the two user ids are never null. A dynamic insert
     * therefore always writes them, and an unset one goes in as 0.
     */
    @SuppressWarnings({"jpa"})
    @Column(name = "status", columnDefinition = " int(2) NOT NULL COMMENT '状态'")


    @ApiModelProperty(value = "状态")
    protected int status;


    @SuppressWarnings({"jpa"})
    @Column(name = "description", columnDefinition = " varchar(500) NOT NULL COMMENT '描述'")


    @ApiModelProperty(value = "描述")
    protected String description;

    @SuppressWarnings({"jpa"})
    @Column(name = "create_time", columnDefinition = " bigint(20) NOT NULL COMMENT '创建时间'")
    @ApiModelProperty(value = "创建时间")
    @Type(type = "cn.com.synonor.base.jpa.convert.JpaDateTimeConverter")
    protected Date createTime;


    @SuppressWarnings({"jpa"})
    @Column(name = "update_time", columnDefinition = " bigint(20) NOT NULL COMMENT '更新时间'")
    @ApiModelProperty(value = "更新时间")
    @Type(type = "cn.com.synonor.base.jpa.convert.JpaDateTimeConverter")
    protected Date updateTime;


    @SuppressWarnings({"jpa"})
    @Column(name = "create_user_id", columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '创建人'")
    @ApiModelProperty(value = "创建人")
    protected long createUserId;

    @SuppressWarnings({"jpa"})
    @Column(name = "last_update_user_id", columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '最后修改人'")
    @ApiModelProperty(value = "最后修改人")
    protected long lastUpdateUserId;


    /**
     * The return type is narrowed to SysApp, so a caller can keep chaining setters on the same
     * instance after fill.
     */
    @Override
    public SysApp fill(){
        BaseFillAbleAll.super.fill();
        return this;
    }

    /**
     * This method always returns false, whatever state the object is in.
     */
    public boolean throwIfCurrentNull() {
      return false;
    }
}
