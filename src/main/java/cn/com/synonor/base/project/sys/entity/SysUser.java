/*
 * JPA entity for the sys_user table, mapping a user's identity, contact, credential, department
 * and audit columns, with Lombok supplying accessors, chained setters, a builder and equality over
 * this class's fields. Hibernate builds insert and update statements from only the columns that
 * are set or changed. The two overridden methods run the matching interface default on this object
 * and then return it as a SysUser, so calls can keep chaining on the concrete type.
 */
package cn.com.synonor.base.project.sys.entity;

import cn.com.synonor.base.entity.BaseEntityIdAble;
import cn.com.synonor.base.project.auth.permission.data.BaseDataPermissionUtilDeptAble;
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
 * 用户表
 *
 */

@Table(name = "sys_user")
@Entity
@DynamicInsert
@DynamicUpdate
@ApiModel(value = "用户表")
@Getter
@Setter
@EqualsAndHashCode
@Accessors(chain = true)
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SysUser extends BaseEntityIdAble implements BaseDataPermissionUtilDeptAble, BaseFillAbleAll {
	/**
	 * The id comes from the named Hibernate generator class when an entity is persisted. It is
	 * written to JSON as a string, which keeps a 64-bit value intact for clients whose numbers
	 * lose precision above 2^53.
	 */
	@Column(name = "id",columnDefinition = " bigint(20) NOT NULL COMMENT '主键ID'")
	@Id
	@GeneratedValue(generator = "SnowFlakeID")
	@GenericGenerator(name = "SnowFlakeID", strategy = "cn.com.synonor.base.util.SnowFlakeUtil")
	@JsonSerialize(using = ToStringSerializer.class)
	protected long id;

	@Column(name = "username",columnDefinition = " varchar(64) NOT NULL COMMENT '用户名'")
	@ApiModelProperty(value = "用户名")
	protected String username;

	@Column(name = "realname",columnDefinition = " varchar(50) NOT NULL COMMENT '真实姓名'")
	@ApiModelProperty(value = "真实姓名")
	protected String realname;

	@Column(name = "id_card_no",columnDefinition = " varchar(50) NOT NULL COMMENT '身份证号码'")
	@ApiModelProperty(value = "身份证号码")
	protected String idCardNo;

	@Column(name = "eid_code",columnDefinition = " varchar(50) NOT NULL COMMENT 'eid'")
	@ApiModelProperty(value = "eid")
	protected String eidCode;

	@Column(name = "mail",columnDefinition = " varchar(100) NOT NULL COMMENT '邮箱地址'")
	@ApiModelProperty(value = "邮箱地址")
	protected String mail;

	/**
	 * The password and salt columns sit side by side as plain strings; this class does not hash or
	 * check them.
	 */
	@Column(name = "password",columnDefinition = " varchar(255) NOT NULL COMMENT 'password'")
	@ApiModelProperty(value = "password")
	protected String password;

	@Column(name = "salt",columnDefinition = " varchar(255) NOT NULL COMMENT '随机盐'")
	@ApiModelProperty(value = "随机盐")
	protected String salt;

	@Column(name = "phone",columnDefinition = " varchar(20) NOT NULL COMMENT '简介'")
	@ApiModelProperty(value = "简介")
	protected String phone;
	//根据业务去变动不一定需要
	@Column(name = "avatar",columnDefinition = " varchar(255) NOT NULL COMMENT '头像'")
	@ApiModelProperty(value = "头像")
	protected String avatar;
	//根据业务去变动不一定需要
	@Column(name = "label",columnDefinition = " varchar(255) NOT NULL COMMENT '标签'")
	@ApiModelProperty(value = "标签")
	protected String label;

	/**
	 * Primitive long fields are never null, so dynamic insert always writes them. An unset deptId
	 * goes in as 0, not the column default.
	 */
	@Column(name = "dept_id",columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '部门ID'")
	@ApiModelProperty(value = "部门ID")
	protected long deptId;

	/**
	 * Stored in a bigint column through the named custom Hibernate type rather than a SQL date
	 * type.
	 */
	@Column(name = "create_time",columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '创建时间'")
	@ApiModelProperty(value = "创建时间")
	@Type(type = "cn.com.synonor.base.jpa.convert.JpaDateTimeConverter")
	protected Date createTime;

	@Column(name = "update_time",columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '修改时间'")
	@ApiModelProperty(value = "修改时间")
	@Type(type = "cn.com.synonor.base.jpa.convert.JpaDateTimeConverter")
	protected Date updateTime;

	/**
	 * Kept as a one-character string, not a boolean, to match the char(1) column.
	 */
	@Column(name = "del_flag",columnDefinition = " char(1) DEFAULT '0' NOT NULL COMMENT '0-正常，1-删除'")
	@ApiModelProperty(value = "0-正常，1-删除")
	protected String delFlag;

	@Column(name = "create_user_id",columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '创建人'")
	@ApiModelProperty(value = "创建人")
	protected long createUserId;

	@Column(name = "last_update_user_id",columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '最后修改人'")
	@ApiModelProperty(value = "最后修改人")
	protected long lastUpdateUserId;

	/**
	 * Narrows the return type so a call such as user.fill().setUsername("a") stays on SysUser.
	 */
	@Override
	public SysUser fill() {
		// Whatever the interface default returns is discarded; this object is returned instead.
		BaseFillAbleAll.super.fill();
		return this;
	}

	/**
	 * 拥有部门概念但为空时直接报错,不拥有数据部门概念时直接通过
	 */
	@Override
	public SysUser containsDeptOrException()  {
		// Any exception from the interface default propagates; when none is thrown, the same
		// instance is returned.
		BaseDataPermissionUtilDeptAble.super.containsDeptOrException();
		return this;
	}

	/**
	 * Always answers false, whatever the entity's state.
	 */
	public boolean throwIfCurrentNull() {
		return false;
	}
}
