/*
 * Lets an entity fill its audit time and user fields from the system clock and the current user
 * before it is saved.
 */
package cn.com.synonor.base.entity;

import cn.com.synonor.base.rabc.user.BaseCurrentUserAble;
import cn.com.synonor.base.rabc.user.BaseUserDetails;
import cn.com.synonor.base.time.SystemClock;

import java.util.Date;

/**
 * Stamps creation and update time and user before a save.
 */
public interface BaseFillAble extends BaseTimeFillAble, BaseUserFillAble, BaseCurrentUserAble {

    default BaseFillAble fill() {
        Date now = SystemClock.nowDateObj();
        if (null == getCreateTime()) {
            setCreateTime(now);
        }
        setUpdateTime(now);
        BaseUserDetails user = currentUser();
        // With no logged-in user, 0 is recorded as the user id.
        long userId = null == user ? 0 : user.getId();
        // Creation fields are set only once, time when null and user when still 0, while the
        // update fields change on every call.
        if (getCreateUserId() == 0) {
            setCreateUserId(userId);
        }
        setLastUpdateUserId(userId);
        return this;
    }
}
