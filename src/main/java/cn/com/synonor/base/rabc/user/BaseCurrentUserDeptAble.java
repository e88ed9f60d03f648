package cn.com.synonor.base.rabc.user;

import cn.com.synonor.base.exception.SynonorServiceException;

import java.util.List;

public interface BaseCurrentUserDeptAble extends BaseCurrentUserAble {

    /**
     * Whether a missing current user fails the department check.
     */
    default boolean throwIfCurrentNull() {
        return true;
    }

    /**
     * Passes when the current user's department list holds deptId.
     */
    default void containsDeptOrException(long deptId) {
        BaseUserDetails user = currentUser();
        if (null == user) {
            if (throwIfCurrentNull()) {
                throw SynonorServiceException.PLEASE_LOGIN;
            }
            return;
        }
        List<Long> deptIdList = user.getDeptIdList();
        if (null == deptIdList || !deptIdList.contains(deptId)) {
            throw SynonorServiceException.DEPT_ACCESS_DENIED;
        }
    }
}
