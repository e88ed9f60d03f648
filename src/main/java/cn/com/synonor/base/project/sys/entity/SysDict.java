/*
 * JPA entity for a data dictionary entry in the sys_dict table, with code, value, label, type,
 * description, remarks, sort order, a delete flag, and audit times and users. Dynamic insert
 * writes only non-null properties, so a null string field falls to its column default on insert,
 * and dynamic update writes only changed columns. Setters return the entity for chaining.
 */
package cn.com.synonor.base.project.sys.entity;

import cn.com.synonor.base.entity.BaseEntityIdAble;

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

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Type;

/**
 * 数据字典
 */
@Table(name = "sys_dict")
@Entity
@DynamicInsert
@DynamicUpdate
@ApiModel("数据字典")
@Getter
@Setter
@NoArgsConstructor
@Accessors(chain = true)
public class SysDict extends BaseEntityIdAble {

    /**
     * The SnowFlakeUtil generator makes the id on persist, and JSON carries it as a string so that
     * values beyond the range JavaScript numbers hold exactly stay intact.
     */
    @Column(name = "id", columnDefinition = " bigint(20) NOT NULL COMMENT 'id'")
    @JsonSerialize(using = ToStringSerializer.class)
    @Id
    @GeneratedValue(generator = "SnowFlakeID")
    @GenericGenerator(name = "SnowFlakeID", strategy = "cn.com.synonor.base.util.SnowFlakeUtil")
    protected long id;

    @Column(name = "code", columnDefinition = " varchar(100) NOT NULL COMMENT '编码'")
    @ApiModelProperty("编码")
    protected String code;

    @Column(name = "value", columnDefinition = " varchar(2000) DEFAULT '' NOT NULL COMMENT '数据值'")
    @ApiModelProperty("数据值")
    protected String value;

    @Column(name = "label", columnDefinition = " varchar(100) DEFAULT '' NOT NULL COMMENT '标签名'")
    @ApiModelProperty("标签名")
    protected String label;

    @Column(name = "type", columnDefinition = " varchar(100) DEFAULT '' NOT NULL COMMENT '类型'")
    @ApiModelProperty("类型")
    protected String type;

    @Column(name = "description", columnDefinition = " varchar(255) DEFAULT '' NOT NULL COMMENT '描述'")
    @ApiModelProperty("描述")
    protected String description;

    @Column(name = "remarks", columnDefinition = " varchar(255) DEFAULT '' NOT NULL COMMENT '备注'")
    @ApiModelProperty("备注")
    protected String remarks;

    /**
     * A primitive, so it is always part of the insert, as 0 when unset, which equals the column
     * default.
     */
    @Column(name = "sort", columnDefinition = " int(11) DEFAULT '0' NOT NULL COMMENT '排序'")
    @ApiModelProperty("排序")
    protected int sort;

    @Column(name = "del_flag", columnDefinition = " char(1) DEFAULT '0' NOT NULL COMMENT '0-正常，1-删除'")
    @ApiModelProperty("0-正常，1-删除")
    protected String delFlag;

    /**
     * Stored as epoch milliseconds through JpaDateTimeConverter, so the column default 0 reads
     * back as null.
     */
    @Column(name = "create_time", columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '创建时间'")
    @ApiModelProperty("创建时间")
    @Type(type = "cn.com.synonor.base.jpa.convert.JpaDateTimeConverter")
    protected Date createTime;

    /**
     * Same mapping as the creation time: epoch milliseconds, with 0 read back as null.
     */
    @Column(name = "update_time", columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '修改时间'")
    @ApiModelProperty("修改时间")
    @Type(type = "cn.com.synonor.base.jpa.convert.JpaDateTimeConverter")
    protected Date updateTime;

    /**
     * A primitive, so an unset user is written as 0, which equals the column default.
     */
    @Column(name = "create_user_id", columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '创建人'")
    @ApiModelProperty("创建人")
    protected long createUserId;

    @Column(name = "last_update_user_id", columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '最后修改人'")
    @ApiModelProperty("最后修改人")
    protected long lastUpdateUserId;
}
