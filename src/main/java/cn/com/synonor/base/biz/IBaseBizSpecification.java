package cn.com.synonor.base.biz;

import cn.com.synonor.base.service.BaseService;

import java.util.Optional;

/**
 * A BaseService that also saves and finds entities by id.
 */
public interface IBaseBizSpecification<T, ID> extends BaseService<T, ID> {

    T save(T entity);

    Optional<T> findById(ID id);
}
