/*
 * Hibernate entity for the sys_role_dept table that links one role to one department by numeric
 * id, and takes part in department data-permission checks through BaseDataPermissionUtilDeptAble.
 */
package cn.com.synonor.base.project.sys.entity;

import cn.com.synonor.base.entity.BaseEntityIdAble;
import cn.com.synonor.base.project.auth.permission.data.BaseDataPermissionUtilDeptAble;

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
 * Hibernate inserts only non-null columns and updates only changed ones; because the fields are
 * primitive longs, every insert still writes all three columns.
 */
@Table(name = "sys_role_dept")
@Entity
@DynamicInsert(value = true)
@DynamicUpdate(value = true)
@Getter
@Setter
@EqualsAndHashCode
@Accessors(chain = true)
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ApiModel(value = "角色与部门对应关系")
public class SysRoleDept extends BaseEntityIdAble implements BaseDataPermissionUtilDeptAble
{
    /**
     * The key comes from the SnowFlakeID generator and is written to JSON as a string, so 64-bit
     * values keep all their digits in clients that read numbers as doubles.
     */
    @Column(name = "id", columnDefinition = " bigint(20) NOT NULL COMMENT 'id'")
    @JsonSerialize(using = ToStringSerializer.class)
    @Id
    @GeneratedValue(generator = "SnowFlakeID")
    @GenericGenerator(name = "SnowFlakeID", strategy = "cn.com.synonor.base.util.SnowFlakeUtil")
    protected long id;

    @Column(name = "role_id", columnDefinition = " bigint(20) NOT NULL COMMENT '角色ID'")
    @ApiModelProperty("角色ID")
    protected long roleId;

    @Column(name = "dept_id", columnDefinition = " bigint(20) NOT NULL COMMENT '部门ID'")
    @ApiModelProperty("部门ID")
    protected long deptId;
    
	/**
	 * Runs the interface's default check and, if it returns normally, returns this instance typed
	 * as SysRoleDept so chained calls keep the entity type.
	 */
	@Override
	public SysRoleDept containsDeptOrException() {
		BaseDataPermissionUtilDeptAble.super.containsDeptOrException();
		return this;
	}
}
