/*
 * Maps one certificate record of a user to a row of the sys_user_cert table through JPA. Each row
 * holds the user and department IDs, an authorization code, the certificate serial number, the
 * certificate text, its private part and the subject DN, plus audit columns and a soft-delete
 * flag. Hibernate fills the primary key from the SnowFlakeUtil generator, and the key is written
 * to JSON as a string so readers that parse numbers as doubles keep every digit of a 64-bit ID.
 * The three Date fields are stored in bigint columns through the JpaDateTimeConverter type. With
 * dynamic insert and update, Hibernate leaves null reference fields out of inserts and writes only
 * changed fields on update, while the primitive long fields always carry a value, zero when unset.
 * Lombok generates accessors, chainable setters, a builder and equality over this class's fields.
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
 * 用户证书表
 *
 */
@Table(name="sys_user_cert")
@Entity
@DynamicInsert(true)
@DynamicUpdate(true)
@ApiModel("用户证书表")
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
@EqualsAndHashCode
@Builder
@Accessors(chain = true)
public class SysUserCert extends BaseEntityIdAble implements BaseDataPermissionUtilDeptAble,BaseFillAbleAll {

	/** ID */
	@Column(name="id",columnDefinition = " bigint(20) NOT NULL COMMENT '主键ID'")
	@JsonSerialize(using = ToStringSerializer.class)
	@Id
	@GeneratedValue(generator="SnowFlakeID")
	@GenericGenerator(name = "SnowFlakeID", strategy = "cn.com.synonor.base.util.SnowFlakeUtil")
	protected long id;

	/** 用户名 */
	@Column(name="user_id",columnDefinition = " bigint(20) NOT NULL COMMENT '用户名'")
	@ApiModelProperty("用户名")
	protected long userId;

	/** 授权码 */
	@Column(name="auth_code",columnDefinition = " varchar(64) NOT NULL COMMENT '授权码'")
	@ApiModelProperty("授权码")
	protected String authCode;

	/** 证书序列号 */
	@Column(name="sign_cert_SN",columnDefinition = " varchar(64) NOT NULL COMMENT '证书序列号'")
	@ApiModelProperty("证书序列号")
	protected String signCertSN;

	/** 证书秘钥 */
	@Column(name="sign_cert",columnDefinition = " text NOT NULL COMMENT '证书秘钥'")
	@ApiModelProperty("证书秘钥")
	protected String signCert;

	/** 证书秘钥-私钥 */
	@Column(name="sign_cert_private",columnDefinition = " varchar(64) NOT NULL COMMENT '证书秘钥-私钥'")
	@ApiModelProperty("证书秘钥-私钥")
	protected String signCertPrivate;

	/** 证书DN项 */
	@Column(name="subject_DN",columnDefinition = " varchar(255) NOT NULL COMMENT '证书DN项'")
	@ApiModelProperty("证书DN项")
	protected String subjectDN;

	/** 部门ID */
	@Column(name="dept_id",columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '部门ID'")
	@ApiModelProperty("部门ID")
	protected long deptId;

	/** 有效时间 */
	@Column(name="validate_time",columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '有效时间'")
	@ApiModelProperty("有效时间")
	@Type(type= "cn.com.synonor.base.jpa.convert.JpaDateTimeConverter")
	protected Date validateTime;

	/** 创建时间 */
	@Column(name="create_time",columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '创建时间'")
	@ApiModelProperty("创建时间")
	@Type(type= "cn.com.synonor.base.jpa.convert.JpaDateTimeConverter")
	protected Date createTime;

	/** 修改时间 */
	@Column(name="update_time",columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '修改时间'")
	@ApiModelProperty("修改时间")
	@Type(type= "cn.com.synonor.base.jpa.convert.JpaDateTimeConverter")
	protected Date updateTime;

	/** 0-正常，1-删除 */
	@Column(name="del_flag",columnDefinition = " char(1) DEFAULT '0' NOT NULL COMMENT '0-正常，1-删除'")
	@ApiModelProperty("0-正常，1-删除")
	protected String delFlag;

	/** 创建人 */
	@Column(name="create_user_id",columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '创建人'")
	@ApiModelProperty("创建人")
	protected long createUserId;

	/** 最后修改人 */
	@Column(name="last_update_user_id",columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '最后修改人'")
	@ApiModelProperty("最后修改人")
	protected long lastUpdateUserId;


	/**
	 * Returns a constant false whatever the entity's fields hold, so any caller that consults this
	 * flag gets the same answer for every certificate record.
	 */
	public boolean throwIfCurrentNull() {
		return false;
	}
}
