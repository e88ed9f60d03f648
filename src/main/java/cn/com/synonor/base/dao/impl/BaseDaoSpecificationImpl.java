/*
 * Backs every JPA repository with the Spring Data defaults plus HQL built by a QueryHandler. Each
 * query goes through query, which binds the handler's named parameters, and selects also get the
 * handler's page limits. When the handler names no columns, whole entities come back and are cast
 * or copied into the asked class. Otherwise each row becomes a name-to-value map that is turned
 * into a bean, or into a single value for simple types. Page results run the same handler a second
 * time as a count to get the total.
 */
package cn.com.synonor.base.dao.impl;

import cn.com.synonor.base.dao.IBaseDaoSpecification;
import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.result.BmcPageResult;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.util.ClassUtil;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.hibernate.Session;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.support.JpaEntityInformation;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.transaction.annotation.Transactional;

/**
 * The shared implementation behind every DAO: runs QueryHandler queries and turns their rows into
 * the asked class by property name.
 */
public class BaseDaoSpecificationImpl<T, ID extends Serializable> extends SimpleJpaRepository<T, ID>
        implements IBaseDaoSpecification<T, ID> {

    /**
     * Null row values are not copied, so a target property keeps its initial value when its column
     * is null.
     */
    private static final CopyOptions COPY = CopyOptions.create().setIgnoreNullValue(true);

    /**
     * Kept for building HQL queries and unwrapping the Hibernate session; the superclass receives
     * the same manager.
     */
    private final EntityManager em;

    public BaseDaoSpecificationImpl(JpaEntityInformation<T, ?> entityInformation, EntityManager em) {
        super(entityInformation, em);
        this.em = em;
    }

    /**
     * Binds every parameter the handler collected, explicit or generated, so one handler can feed
     * the select, the count and an update alike.
     */
    private Query query(String hql, QueryHandler q) {
        Query query = em.createQuery(hql);
        q.getParameters().forEach(query::setParameter);
        return query;
    }

    /** The select with its page limits. */
    private Query select(QueryHandler q) {
        Query query = query(q.toHql(), q);
        // Limits apply only after setPageRows, which sets both values together, so maxResults is
        // not null inside this branch.
        if (null != q.getFirstResult()) {
            query.setFirstResult(q.getFirstResult());
            query.setMaxResults(q.getMaxResults());
        }
        return query;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> rows(QueryHandler q) {
        // The result names come from the handler, in select order, and are matched to row values
        // by position.
        List<String> names = q.getColumnNames();
        return ((List<Object>) select(q).getResultList()).stream().map(row -> {
            // LinkedHashMap keeps select order, which the simple-type path in list relies on when
            // it takes the first value.
            Map<String, Object> map = new LinkedHashMap<>();
            // HQL returns a bare value, not an array, when one column is selected, so it is
            // wrapped to be indexed like a multi-column row; e.g. names [id, code] with row [7,
            // "a"] gives {id=7, code="a"}.
            Object[] values = names.size() == 1 ? new Object[] {row} : (Object[]) row;
            for (int i = 0; i < names.size(); i++) {
                map.put(names.get(i), values[i]);
            }
            return map;
        }).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private <R> List<R> list(QueryHandler q, Class<R> clazz) {
        // No named columns means the alias itself was selected, so each result is a whole entity.
        if (q.getColumnNames().isEmpty()) {
            List<Object> entities = select(q).getResultList();
            // Entities already of the asked class are returned as they are; any other class gets a
            // new bean copied by property name.
            return entities.stream().map(e -> clazz.isInstance(e) ? (R) e : BeanUtil.copyProperties(e, clazz))
                    .collect(Collectors.toList());
        }
        // For a simple value class such as String or Long, each row's first column is returned
        // itself instead of a bean.
        boolean simple = ClassUtil.isSimpleValueType(clazz);
        return rows(q).stream().map(map -> simple ? (R) map.values().iterator().next()
                : BeanUtil.toBean(map, clazz, COPY)).collect(Collectors.toList());
    }

    private <R> BmcPageResult<R> page(QueryHandler q, List<R> content) {
        // The total comes from a second, count query over the same from, joins and where, without
        // page limits.
        long total = selectCountHql(q);
        // Without setPageRows the page is unpaged; otherwise the zero-based index is firstResult /
        // maxResults, e.g. setPageRows(3, 10) gives firstResult 20 and index 2.
        Pageable pageable = null == q.getMaxResults() ? Pageable.unpaged()
                : PageRequest.of(q.getFirstResult() / q.getMaxResults(), q.getMaxResults());
        return new BmcPageResult<>(content, pageable, total);
    }

    @Override
    public List<T> selectListHql(QueryHandler q) {
        return list(q, getDomainClass());
    }

    @Override
    public <R> List<R> selectListHql(QueryHandler q, Class<R> clazz) {
        return list(q, clazz);
    }

    @Override
    public T selectOneHql(QueryHandler q) {
        return selectOneHql(q, getDomainClass());
    }

    @Override
    public <R> R selectOneHql(QueryHandler q, Class<R> clazz) {
        return selectOneHqlOptional(q, clazz).orElse(null);
    }

    @Override
    public <R> Optional<R> selectOneHqlOptional(QueryHandler q, Class<R> clazz) {
        // The first element of the mapped list is the result; an empty list gives an empty
        // Optional, and any further rows are ignored.
        return list(q, clazz).stream().findFirst();
    }

    @Override
    public BmcPageResult<T> pageDataHql(QueryHandler q) {
        return pageDataHql(q, getDomainClass());
    }

    @Override
    public <R> BmcPageResult<R> pageDataHql(QueryHandler q, Class<R> clazz) {
        return page(q, list(q, clazz));
    }

    @Override
    public BmcPageResult<Map<String, Object>> pageDataHqlMap(QueryHandler q) {
        return page(q, rows(q));
    }

    @Override
    public long selectCountHql(QueryHandler q) {
        // The count is read through Number, so the numeric type Hibernate returns does not matter.
        return ((Number) query(q.toCountHql(), q).getSingleResult()).longValue();
    }

    @Override
    @Transactional
    public int updateExecuteHql(QueryHandler q) {
        // JPA only runs executeUpdate inside a transaction, hence the annotation; the handler's
        // update or delete HQL is used and the affected row count is returned.
        return query(q.toHql(), q).executeUpdate();
    }

    @Override
    public T selectOneColumns(ID id, String[] columns) {
        // Only the given columns are selected, so the returned entity is a new bean with just
        // those properties filled by the named-column path of list.
        QueryHandler q = QueryHandler.getInstanceClazzColumns(getDomainClass(), columns);
        q.conditionEq("id", id);
        return selectOneHql(q);
    }

    @Override
    @Transactional
    public void susAdd(T entity) {
        // Session.save inserts whatever the id, where persist would take a set primitive id for
        // a detached row.
        em.unwrap(Session.class).save(entity);
    }

    @Override
    public BmcPageResult<T> findAll(Pageable pageable) {
        // Spring Data's page is rewrapped as BmcPageResult with the asked pageable, the page
        // content and the total.
        Page<T> page = super.findAll(pageable);
        return new BmcPageResult<>(page.getContent(), pageable, page.getTotalElements());
    }
}
