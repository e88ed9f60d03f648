package cn.com.synonor.base.entity;

import java.io.Serializable;

/**
 * BaseFillAble for an entity whose id is of type T.
 */
public interface BaseFillAbleType<T extends Serializable> extends BaseFillAble {
}
