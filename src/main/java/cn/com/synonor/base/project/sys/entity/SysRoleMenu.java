/*
 * Hibernate entity for the sys_role_menu table, where each row links one role to one menu by
 * numeric id, with a generated 64-bit key and Lombok-built accessors, chaining setters and a
 * builder.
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
 * Equality and hash code use only id, roleId and menuId, so two unsaved rows for the same
 * role-menu pair, both with id 0, compare equal.
 */
@Table(name = "sys_role_menu")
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
@ApiModel(value = "角色菜单表")
public class SysRoleMenu extends BaseEntityIdAble {

    /**
     * The key is serialized as a JSON string so that clients parsing numbers as doubles do not
     * round the 64-bit SnowFlakeID value.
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

    @Column(name = "menu_id", columnDefinition = " bigint(20) NOT NULL COMMENT '菜单ID'")
    @ApiModelProperty("菜单ID")
    protected long menuId;
}
