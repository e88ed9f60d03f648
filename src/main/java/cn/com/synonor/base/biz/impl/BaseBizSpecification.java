/*
 * Gives business services save and findById by passing each call straight to the baseDao
 * repository inherited from BaseServiceImpl; subclasses fix the entity and id types.
 */
package cn.com.synonor.base.biz.impl;

import cn.com.synonor.base.biz.IBaseBizSpecification;
import cn.com.synonor.base.service.impl.BaseServiceImpl;

import java.util.Optional;

public abstract class BaseBizSpecification<T, ID> extends BaseServiceImpl<T, ID> implements IBaseBizSpecification<T, ID> {

    private static final long serialVersionUID = 1L;

    @Override
    public T save(T entity) {
        return baseDao.save(entity);
    }

    @Override
    public Optional<T> findById(ID id) {
        return baseDao.findById(id);
    }
}
