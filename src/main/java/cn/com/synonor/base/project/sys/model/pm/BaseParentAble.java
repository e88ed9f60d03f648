/*
 * Describes a tree node with its own id, a parent id and a child list that is created lazily on
 * the first add.
 */
package cn.com.synonor.base.project.sys.model.pm;

import java.io.Serializable;
import java.util.List;

public interface BaseParentAble<T extends BaseParentAble<?>> extends Serializable {

    long getId();

    long getParentId();

    void addChildEle(T child);

    List<T> getChildren();

    void initialChildren();

    /**
     * A null child is ignored. initialChildren runs only while getChildren is null, and that is
     * checked again under this node's lock so concurrent adders do not both create the list.
     */
    default void addChild(T child) {
        if (null == child) {
            return;
        }
        if (null == getChildren()) {
            synchronized (this) {
                if (null == getChildren()) {
                    initialChildren();
                }
            }
        }
        addChildEle(child);
    }

}
