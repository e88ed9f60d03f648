/*
 * User id accessors used by BaseFillAble.fill, where 0 means unset.
 */
package cn.com.synonor.base.entity;

public interface BaseUserFillAble {

    long getCreateUserId();

    BaseUserFillAble setCreateUserId(long createUserId);

    BaseUserFillAble setLastUpdateUserId(long lastUpdateUserId);
}
