/*
 * A JPA entity mapped to the sys_log table, holding one record per logged call: caller address,
 * request URI, a short method string, submitted parameters, result, exception text, elapsed
 * milliseconds, and optional user, department and app ids. Lombok generates getters, setters that
 * return this for chaining, a builder and both constructors, and equals/hashCode skip superclass
 * state. With dynamic insert, Hibernate leaves null properties out of the INSERT, so a null
 * delFlag gets the column default '0'. A null value in a column with no default still breaks NOT
 * NULL. The two Date fields are stored in bigint columns through the named custom Hibernate type.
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
 * 系统日志
 *
 */
@Table(name = "sys_log")
@Entity
@DynamicInsert(true)
@DynamicUpdate(true)
@ApiModel(value = "日志表")
@Getter
@Setter
@Accessors(chain = true)
@Builder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class SysLog extends BaseEntityIdAble {

	/**
	 * The "assigned" strategy means Hibernate never generates this key, whatever the generator
	 * name says, so the caller must set a unique id before persisting. Because the field is a
	 * primitive long, an unset id stays 0, and a second such row would collide on the key.
	 * ToStringSerializer writes the id to JSON as a string, so a value such as 1234567890123456789
	 * keeps every digit in clients that parse numbers as doubles. Primitive id and timeTake are
	 * never null, so dynamic insert always includes them.
	 */
	@Column(name = "id", columnDefinition = " bigint(20) NOT NULL COMMENT '编号'")
	@JsonSerialize(using = ToStringSerializer.class)
	@Id
	@GeneratedValue(generator = "SnowFlakeID_assigned")
	@GenericGenerator(name = "SnowFlakeID_assigned", strategy = "assigned")
	protected long id;

	/**
	 * 日志类型
	 */
	@Column(name = "type", columnDefinition = " varchar(50) NOT NULL COMMENT '日志类型'")
	@ApiModelProperty(value = "日志类型")
	protected String type;
	/**
	 * 执行方法
	 */
	@Column(name = "exec_method", columnDefinition = " varchar(255) NOT NULL COMMENT '执行方法'")
	@ApiModelProperty(value = "执行方法")
	protected String execMethod;

	/**
	 * 创建时间
	 */
	@Column(name = "create_time",columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '创建时间'")
	@ApiModelProperty(value = "创建时间")
	@Type(type = "cn.com.synonor.base.jpa.convert.JpaDateTimeConverter")
	protected Date createTime;

	/**
	 * 操作IP地址
	 */
	@Column(name = "remote_addr", columnDefinition = " varchar(255) NOT NULL COMMENT '操作IP地址'")
	@ApiModelProperty(value = "操作IP地址")
	protected String remoteAddr;

	/**
	 * 请求URI
	 */
	@Column(name = "request_uri", columnDefinition = " varchar(255) NOT NULL COMMENT '请求URI'")
	@ApiModelProperty(value = "请求URI")
	protected String requestUri;

	/**
	 * 操作方式
	 */
	@Column(name = "method", columnDefinition = " varchar(10) NOT NULL COMMENT '操作方式'")
	@ApiModelProperty(value = "操作方式")
	protected String method;

	/**
	 * 操作提交的数据
	 */
	@Column(name = "params", columnDefinition = " text NOT NULL COMMENT '操作提交的数据'")
	@ApiModelProperty(value = "操作提交的数据")
	protected String params;

	/**
	 * 执行时间
	 */
	@Column(name = "time_take", columnDefinition = " int(11) NOT NULL COMMENT '执行时间毫秒'")
	@ApiModelProperty(value = "执行时间毫秒")
	protected int timeTake;

	/**
	 * 删除标记
	 */
	@Column(name = "del_flag", columnDefinition = " char(1) DEFAULT '0' NOT NULL COMMENT '删除标记'")
	@ApiModelProperty(value = "删除标记")
	protected String delFlag;

	/**
	 * 异常信息
	 */
	@Column(name = "exception", columnDefinition = " text NOT NULL COMMENT '异常信息'")
	@ApiModelProperty(value = "异常信息")
	protected String exception;

	/**
	 * 执行结果
	 */
	@Column(name = "results", columnDefinition = " text NOT NULL COMMENT '执行结果'")
	@ApiModelProperty(value = "执行结果")
	protected String results;

	/**
	 *  访问人名称 --操作人名称
	 */
	@Column(name = "request_user_name", columnDefinition = " varchar(100) NULL COMMENT '访问人名称 --操作人名称 '")
	@ApiModelProperty(value = "访问人名称 --操作人名称 ")
	protected String requestUserName;
	
	/**
	 *  访问人id--操作人id
	 */
	@Column(name = "request_user_id", columnDefinition = " bigint(20) NULL COMMENT '访问人id--操作人id'")
	@ApiModelProperty(value = "访问人id--操作人id")	
	protected Long  requestUserId;
	

	/**
	 *  访问时间--操作时间
	 */
	@Column(name = "request_time", columnDefinition = " bigint(20) NULL COMMENT '访问时间--操作时间'")
	@ApiModelProperty(value = "访问时间--操作时间")
	@Type(type = "cn.com.synonor.base.jpa.convert.JpaDateTimeConverter")
	protected Date requestTime;

	/** 机构id*/
	@Column(name = "dept_id", columnDefinition = " bigint(20) NULL COMMENT '机构id'")
	@ApiModelProperty(value = "机构id")
	protected Long deptId;

	/** appid*/
	@Column(name = "app_id", columnDefinition = " bigint(20) NULL COMMENT 'appid'")
	@ApiModelProperty(value = "appid")
	protected Long appId;


}
