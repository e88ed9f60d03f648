/*
 * Declares the query, paging, update and batch-delete operations a service offers for one entity
 * type T keyed by ID. Every method except deleteByIdIn takes a QueryHandler, and BaseServiceImpl
 * implements each one by passing the call to its dao.
 */
package cn.com.synonor.base.service;

import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.result.BmcPageResult;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * The service layer over an IBaseDaoSpecification.
 */
public interface BaseService<T, ID> {

    long selectCountHql(QueryHandler q);

    T selectOneHql(QueryHandler q);

    <R> R selectOneHql(QueryHandler q, Class<R> clazz);

    Optional<T> selectOneHqlOptional(QueryHandler q);

    List<T> selectListHql(QueryHandler q);

    BmcPageResult<T> pageDataHql(QueryHandler q);

    <R> BmcPageResult<R> pageDataHql(QueryHandler q, Class<R> clazz);

    BmcPageResult<Map<String, Object>> pageDataHqlMap(QueryHandler q);

    int updateExecuteHql(QueryHandler q);

    void deleteByIdIn(Collection<ID> ids);
}
