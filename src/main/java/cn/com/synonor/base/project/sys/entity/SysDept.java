/*
 * Persists a department row and also serves as a node in an in-memory department tree. Most fields
 * map one-to-one to columns of the sys_dept table. The children list is kept only in memory and is
 * filled through initialChildren and addChildEle. getDeptId returns the department's own id,
 * containsDeptOrException and fill run the inherited default logic, and those two overrides return
 * this so that calls can be chained with the Lombok chain setters.
 */
package cn.com.synonor.base.project.sys.entity;

import cn.com.synonor.base.entity.BaseEntityIdAble;
import cn.com.synonor.base.project.auth.permission.data.BaseDataPermissionUtilDeptAble;
import cn.com.synonor.base.project.fill.BaseFillAbleAll;
import cn.com.synonor.base.project.sys.model.pm.BaseParentAble;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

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
 * 部门管理
 *
 */
@Table(name="sys_dept")
@Entity
@DynamicInsert
@DynamicUpdate
@Getter
@Setter
@Accessors(chain = true)
@EqualsAndHashCode
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("部门管理")
public class SysDept extends BaseEntityIdAble implements BaseDataPermissionUtilDeptAble, BaseFillAbleAll, BaseParentAble<SysDept> {

    @Transient
    protected List<SysDept> children;

    /**
     * ToStringSerializer writes this long as a JSON string, so JavaScript clients do not lose
     * precision on ids above 2^53; the value itself comes from the Hibernate generator class named
     * in the strategy.
     */
    @Column(name = "id",columnDefinition = " bigint(20) NOT NULL COMMENT 'id'")
    @JsonSerialize(using= ToStringSerializer.class)
    @Id
    @GeneratedValue(generator = "SnowFlakeID")
    @GenericGenerator(name = "SnowFlakeID", strategy = "cn.com.synonor.base.util.SnowFlakeUtil")
    protected long id;

    @Column(name = "name",columnDefinition = " varchar(100) NOT NULL COMMENT '机构全称'")
    @ApiModelProperty(value ="机构全称")
    protected String name;

    @Column(name = "simple_name",columnDefinition = " varchar(50) NOT NULL COMMENT '机构简称'")
    @ApiModelProperty(value ="机构简称")
    protected String simpleName;

    @Column(name = "order_num",columnDefinition = " int(11) DEFAULT '0' NOT NULL COMMENT '排序'")
    @ApiModelProperty(value ="排序")
    protected int orderNum;

    @Column(name = "create_user_id",columnDefinition = " bigint(20) NOT NULL COMMENT 'createUserId'")
    @ApiModelProperty(value ="createUserId")
    protected long createUserId;

    @Column(name = "last_update_user_id",columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '最后修改人'")
    @ApiModelProperty(value ="最后修改人")
    protected long lastUpdateUserId;

    /**
     * The Date is kept in a bigint column by way of the custom Hibernate type, so the column holds
     * a number rather than a SQL datetime.
     */
    @Column(name = "create_time",columnDefinition = " bigint(20) NOT NULL COMMENT '创建时间'")
    @ApiModelProperty(value ="创建时间")
    @Type(type="cn.com.synonor.base.jpa.convert.JpaDateTimeConverter")
    protected Date createTime;

    @Column(name = "update_time",columnDefinition = " bigint(20) NOT NULL COMMENT '修改时间'")
    @ApiModelProperty(value ="修改时间")
    @Type(type="cn.com.synonor.base.jpa.convert.JpaDateTimeConverter")
    protected Date updateTime;

    @Column(name = "del_flag",columnDefinition = " char(1) DEFAULT '0' NOT NULL COMMENT '是否删除  -1：已删除  0：正常'")
    @ApiModelProperty(value ="是否删除  -1：已删除  0：正常")
    protected String delFlag;

    /**
     * As a primitive, this is never null and is always written; a department built without setting
     * it gets 0.
     */
    @Column(name = "parent_id",columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT 'parentId'")
    @ApiModelProperty(value ="parentId")
    protected long parentId;

    @Column(name = "web_site",columnDefinition = " varchar(200) NOT NULL COMMENT '官网地址'")
    @ApiModelProperty(value ="官网地址")
    protected String webSite;

    @Column(name = "concat_people",columnDefinition = " varchar(50) NOT NULL COMMENT '联系人'")
    @ApiModelProperty(value ="联系人")
    protected String concatPeople;

    @Column(name = "concat_phone",columnDefinition = " varchar(20) NOT NULL COMMENT '联系人手机号'")
    @ApiModelProperty(value ="联系人手机号")
    protected String concatPhone;

    @Column(name = "concat_mail",columnDefinition = " varchar(100) NOT NULL COMMENT '联系人邮箱'")
    @ApiModelProperty(value ="联系人邮箱")
    protected String concatMail;

    @Column(name = "concat_address",columnDefinition = " varchar(200) NOT NULL COMMENT '联系地址'")
    @ApiModelProperty(value ="联系地址")
    protected String concatAddress;

    @Column(name = "type",columnDefinition = " varchar(100) NOT NULL COMMENT '类型'")
    @ApiModelProperty(value ="类型")
    protected String type;

    @Override
    public long getDeptId() {
        // The department is its own data-permission scope, so the check keyed by dept id is run
        // against this row's id.
        return this.id;
    }

    /**
     * This always returns false, whatever the entity's state.
     */
    public boolean throwIfCurrentNull() {
        return false;
    }

    @Override
    public SysDept containsDeptOrException() {
        // Runs the interface's default check unchanged; the override only narrows the return type
        // to SysDept so the call can sit in a chain.
        BaseDataPermissionUtilDeptAble.super.containsDeptOrException();
        return this;
    }

    @Override
    public SysDept fill() {
        // Delegates to the default fill and returns this, so a call such as new
        // SysDept().setName(n).fill() yields the entity itself.
        BaseFillAbleAll.super.fill();
        return this;
    }

    @Override
    public void addChildEle(SysDept child) {
        // This needs initialChildren to have run first, or it throws a NullPointerException on the
        // null list.
        this.children.add(child);
    }

    @Override
    public void initialChildren() {
        // Calling this again throws away any children already added.
        this.children = new ArrayList<>();
    }
}
