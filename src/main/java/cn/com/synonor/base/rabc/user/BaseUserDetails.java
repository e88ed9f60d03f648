/*
 * Holds the login state that is stored under a token: identity, password, salt, status, department
 * and department list, and the user and token keys. Setters return this so values can be chained.
 */
package cn.com.synonor.base.rabc.user;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * The logged-in user as the framework knows it.
 */
@Data
@Accessors(chain = true)
public class BaseUserDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    protected long id;

    protected String username;

    protected String password;

    protected String salt;

    protected String status;

    protected String realname;

    protected long deptId;

    /**
     * Read by containsDeptOrException. A null list denies every department.
     */
    protected List<Long> deptIdList;

    protected String userKey;

    protected String tokenKey;
}
