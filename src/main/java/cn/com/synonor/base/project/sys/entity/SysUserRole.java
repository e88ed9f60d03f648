package cn.com.synonor.base.project.sys.entity;

import cn.com.synonor.base.entity.BaseEntityIdAble;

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
import lombok.Setter;
import lombok.experimental.Accessors;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.GenericGenerator;

/**
 * 用户角色表
 *
 */
@Table(name="sys_user_role")
@Entity
@DynamicInsert(true)
@DynamicUpdate(true)
@ApiModel("用户角色表")
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
@EqualsAndHashCode
@Builder
@Accessors(chain = true)
public class SysUserRole extends BaseEntityIdAble {

	/** ID */
	@Column(name="id",columnDefinition = " bigint(20) NOT NULL COMMENT 'id'")
	@JsonSerialize(using = ToStringSerializer.class)
	@Id
	@GeneratedValue(generator="SnowFlakeID")
	@GenericGenerator(name = "SnowFlakeID", strategy = "cn.com.synonor.base.util.SnowFlakeUtil")
	protected long id;

	/** 用户ID */
	@Column(name="user_id",columnDefinition = " bigint(20) NOT NULL COMMENT '用户ID'")
	@ApiModelProperty("用户ID")
	protected long userId;

	/** 角色ID */
	@Column(name="role_id",columnDefinition = " bigint(20) NOT NULL COMMENT '角色ID'")
	@ApiModelProperty("角色ID")
	protected long roleId;
}
