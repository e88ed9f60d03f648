/*
 * Common Serializable base type for entities; it declares no fields.
 */
package cn.com.synonor.base.entity;

import java.io.Serializable;

/**
 * Superclass of every entity.
 */
public abstract class BaseEntityIdAble implements Serializable {

    private static final long serialVersionUID = 1L;
}
