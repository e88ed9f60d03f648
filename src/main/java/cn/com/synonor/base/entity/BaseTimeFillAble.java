/*
 * Time accessors used by BaseFillAble.fill; setters return the entity for chaining.
 */
package cn.com.synonor.base.entity;

import java.util.Date;

public interface BaseTimeFillAble {

    Date getCreateTime();

    BaseTimeFillAble setCreateTime(Date createTime);

    BaseTimeFillAble setUpdateTime(Date updateTime);
}
