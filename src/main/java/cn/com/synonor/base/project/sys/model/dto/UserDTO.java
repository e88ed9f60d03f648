/*
 * Extends a user record with a Long list named role and a newpassword1 string.
 */
package cn.com.synonor.base.project.sys.model.dto;

import cn.com.synonor.base.project.sys.entity.SysUser;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
public class UserDTO extends SysUser {

    private static final long serialVersionUID = -6379530793981846572L;

    private List<Long> role;

    private String newpassword1;

    @Override
    public UserDTO containsDeptOrException() {
        // Runs SysUser's own check, then returns this typed as UserDTO so the result can be
        // chained.
        super.containsDeptOrException();
        return this;
    }
}
