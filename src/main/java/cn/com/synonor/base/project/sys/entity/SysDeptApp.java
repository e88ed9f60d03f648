/*
 * Maps one row linking a department to an app in sys_dept_app. Both sides are held as plain ids,
 * not as JPA associations, so nothing here loads or checks the linked SysDept or app. Each pairing
 * gets its own generated id.
 */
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
 * 部门与app对应关系
 *
 */
@Table(name="sys_dept_app")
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
@ApiModel("部门与app对应关系")
public class SysDeptApp  extends BaseEntityIdAble  {

    /**
     * The id is written as a JSON string, as in SysDept, to keep generated longs exact in
     * JavaScript clients.
     */
    @Column(name = "id",columnDefinition = " bigint(20) NOT NULL COMMENT 'id'")
    @JsonSerialize(using= ToStringSerializer.class)
    @Id
    @GeneratedValue(generator = "SnowFlakeID")
    @GenericGenerator(name = "SnowFlakeID", strategy = "cn.com.synonor.base.util.SnowFlakeUtil")
    protected long id;

    /**
     * This is a raw id and is not checked against sys_dept; an unset value is 0 in Java, which
     * matches the column default.
     */
    @Column(name = "dept_id",columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT '部门ID'")
    @ApiModelProperty(value ="部门ID")
    protected long deptId;

    @Column(name = "app_id",columnDefinition = " bigint(20) DEFAULT '0' NOT NULL COMMENT 'appID'")
    @ApiModelProperty(value ="appID")
    protected long appId;

}
