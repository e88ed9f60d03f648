/*
 * Forwards each BaseService call unchanged to one injected dao, so query building and paging live
 * in the dao. This class adds only the class-level transaction and the Optional wrapping.
 * Subclasses inherit every method and supply the entity and id types.
 */
package cn.com.synonor.base.service.impl;

import cn.com.synonor.base.dao.IBaseDaoSpecification;
import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.result.BmcPageResult;
import cn.com.synonor.base.service.BaseService;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every service method runs in a transaction, so services may call modifying queries.
 */
@Transactional
public abstract class BaseServiceImpl<T, ID> implements BaseService<T, ID>, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Marked transient so Java serialization of the service skips the dao; Spring fills it by
     * injection, matching the generic entity and id types.
     */
    @Autowired
    protected transient IBaseDaoSpecification<T, ID> baseDao;

    @Override
    public long selectCountHql(QueryHandler q) {
        return baseDao.selectCountHql(q);
    }

    @Override
    public T selectOneHql(QueryHandler q) {
        return baseDao.selectOneHql(q);
    }

    @Override
    public <R> R selectOneHql(QueryHandler q, Class<R> clazz) {
        return baseDao.selectOneHql(q, clazz);
    }

    @Override
    public Optional<T> selectOneHqlOptional(QueryHandler q) {
        // A null from the dao becomes an empty Optional; any non-null row is wrapped as it is.
        return Optional.ofNullable(baseDao.selectOneHql(q));
    }

    @Override
    public List<T> selectListHql(QueryHandler q) {
        return baseDao.selectListHql(q);
    }

    @Override
    public BmcPageResult<T> pageDataHql(QueryHandler q) {
        return baseDao.pageDataHql(q);
    }

    @Override
    public <R> BmcPageResult<R> pageDataHql(QueryHandler q, Class<R> clazz) {
        return baseDao.pageDataHql(q, clazz);
    }

    @Override
    public BmcPageResult<Map<String, Object>> pageDataHqlMap(QueryHandler q) {
        return baseDao.pageDataHqlMap(q);
    }

    @Override
    public int updateExecuteHql(QueryHandler q) {
        return baseDao.updateExecuteHql(q);
    }

    @Override
    public void deleteByIdIn(Collection<ID> ids) {
        // Runs inside the class-level transaction, so with Spring's default propagation the batch
        // delete joins a transaction the caller already has open and commits or rolls back with
        // it.
        baseDao.deleteAllByIdInBatch(ids);
    }
}
