/*
 * Maps a row of sys_menu to a menu or button permission node through JPA. Hibernate writes only
 * the columns that are set on insert and update. The id comes from the SnowFlakeID generator, and
 * both id and parentId are written to JSON as strings. Trees are built through BaseParentAble:
 * children is transient and starts null, so initialChildren must run before any addChildEle. fill
 * runs the BaseFillAbleAll default and returns this, so it chains like the setters made by
 * Accessors(chain = true).
 */
package cn.com.synonor.base.project.sys.entity;

import cn.com.synonor.base.entity.BaseEntityIdAble;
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
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Type;

/**
 * 菜单与按钮权限
 */
@Table(name = "sys_menu")
@Entity
@DynamicInsert
@DynamicUpdate
@ApiModel("菜单")
@Getter
@Setter
@NoArgsConstructor
@Accessors(chain = true)
public class SysMenu extends BaseEntityIdAble implements BaseFillAbleAll, BaseParentAble<SysMenu> {

    /**
     * Saved in the type column by constant name because of EnumType.STRING, so renaming MENU or
     * BUTTON stops existing rows from mapping.
     */
    public enum MenuType {
        MENU, BUTTON
    }

    /**
     * Not a column, so it is never loaded from the table. It is null until initialChildren runs.
     */
    @Transient
    protected List<SysMenu> children;

    /**
     * Filled on insert by the SnowFlakeUtil strategy class named in GenericGenerator.
     * ToStringSerializer writes it to JSON as a string, not as a number.
     */
    @Column(name = "id", columnDefinition = " bigint(20) NOT NULL COMMENT 'id'")
    @JsonSerialize(using = ToStringSerializer.class)
    @Id
    @GeneratedValue(generator = "SnowFlakeID")
    @GenericGenerator(name = "SnowFlakeID", strategy = "cn.com.synonor.base.util.SnowFlakeUtil")
    protected long id;

    /**
     * The column comment marks a top-level menu with -1. Tree builders compare this value with a
     * root id to find top nodes.
     */
    @Column(name = "parent_id", columnDefinition = " bigint(20) DEFAULT '-1' NOT NULL COMMENT '上级菜单，顶级为-1'")
    @ApiModelProperty("上级菜单，顶级为-1")
    @JsonSerialize(using = ToStringSerializer.class)
    protected long parentId;

    @Column(name = "name", columnDefinition = " varchar(64) NOT NULL COMMENT '名称'")
    @ApiModelProperty("名称")
    protected String name;

    @Column(name = "permission", columnDefinition = " varchar(64) DEFAULT '' NOT NULL COMMENT '权限标识'")
    @ApiModelProperty("权限标识")
    protected String permission;

    @Column(name = "path", columnDefinition = " varchar(128) DEFAULT '' NOT NULL COMMENT '路由地址'")
    @ApiModelProperty("路由地址")
    protected String path;

    @Column(name = "component", columnDefinition = " varchar(128) DEFAULT '' NOT NULL COMMENT '页面组件'")
    @ApiModelProperty("页面组件")
    protected String component;

    @Column(name = "icon", columnDefinition = " varchar(64) DEFAULT '' NOT NULL COMMENT '图标'")
    @ApiModelProperty("图标")
    protected String icon;

    @Column(name = "sort", columnDefinition = " int(11) DEFAULT '0' NOT NULL COMMENT '排序'")
    @ApiModelProperty("排序")
    protected Integer sort;

    /**
     * Stored as text from the enum name, so the column must hold exactly MENU or BUTTON.
     */
    @Column(name = "type", columnDefinition = " varchar(10) DEFAULT 'MENU' NOT NULL COMMENT '类型：MENU 菜单，BUTTON 按钮'")
    @ApiModelProperty("类型：MENU 菜单，BUTTON 按钮")
    @Enumerated(EnumType.STRING)
    protected MenuType type;

    /**
     * A one-character string, not a boolean: '0' means normal and '1' means deleted, as the column
     * definition says.
     */
    @Column(name = "del_flag", columnDefinition = " char(1) DEFAULT '0' NOT NULL COMMENT '0-正常，1-删除'")
    @ApiModelProperty("0-正常，1-删除")
    protected String delFlag;

    /**
     * The column is a bigint, and the JpaDateTimeConverter type maps between that number and a
     * Date on each read and write.
     */
    @Column(name = "create_time", columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '创建时间'")
    @ApiModelProperty("创建时间")
    @Type(type = "cn.com.synonor.base.jpa.convert.JpaDateTimeConverter")
    protected Date createTime;

    @Column(name = "update_time", columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '修改时间'")
    @ApiModelProperty("修改时间")
    @Type(type = "cn.com.synonor.base.jpa.convert.JpaDateTimeConverter")
    protected Date updateTime;

    @Column(name = "create_user_id", columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '创建人'")
    @ApiModelProperty("创建人")
    protected long createUserId;

    @Column(name = "last_update_user_id", columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '最后修改人'")
    @ApiModelProperty("最后修改人")
    protected long lastUpdateUserId;

    /**
     * Runs the interface default fill on this object, then returns this so the call can sit inside
     * a setter chain.
     */
    @Override
    public SysMenu fill() {
        BaseFillAbleAll.super.fill();
        return this;
    }

    @Override
    public void addChildEle(SysMenu child) {
        // Throws NullPointerException unless initialChildren has run first, because children
        // starts null.
        this.children.add(child);
    }

    @Override
    public void initialChildren() {
        // Replaces any existing list, so a second call drops children that were already added.
        this.children = new ArrayList<>();
    }
}
