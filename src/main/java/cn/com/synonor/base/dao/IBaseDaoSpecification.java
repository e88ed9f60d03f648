package cn.com.synonor.base.dao;

import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.result.BmcPageResult;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * The repository every DAO extends: Spring Data JPA plus queries built by QueryHandler.
 * Implemented by BaseDaoSpecificationImpl.
 */
@NoRepositoryBean
public interface IBaseDaoSpecification<T, ID> extends JpaRepository<T, ID> {

    List<T> selectListHql(QueryHandler q);

    <R> List<R> selectListHql(QueryHandler q, Class<R> clazz);

    T selectOneHql(QueryHandler q);

    <R> R selectOneHql(QueryHandler q, Class<R> clazz);

    <R> Optional<R> selectOneHqlOptional(QueryHandler q, Class<R> clazz);

    BmcPageResult<T> pageDataHql(QueryHandler q);

    <R> BmcPageResult<R> pageDataHql(QueryHandler q, Class<R> clazz);

    BmcPageResult<Map<String, Object>> pageDataHqlMap(QueryHandler q);

    long selectCountHql(QueryHandler q);

    int updateExecuteHql(QueryHandler q);

    T selectOneColumns(ID id, String[] columns);

    /**
     * Inserts a new row whose id is already set.
     */
    void susAdd(T entity);

    @Override
    BmcPageResult<T> findAll(Pageable pageable);
}
