/*
 * Default methods that narrow queries and check id lists by department. The addDataCondition
 * overloads add a deptId IN-condition built from the current user's department list, and they skip
 * it when that user's id is 1. The id checks build a count query over the given ids, adding either
 * that department filter or an extra HQL condition. They throw when the count differs from the
 * number of ids.
 */
package cn.com.synonor.base.project.auth.permission.data;

import cn.com.synonor.base.biz.IBaseBizSpecification;
import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.em.BaseExceptionEnum;
import cn.com.synonor.base.exception.SynonorServiceException;
import cn.com.synonor.base.project.auth.userdetails.UserDetailsImpl;
import cn.com.synonor.base.rabc.dept.BaseDeptAble;
import cn.com.synonor.base.web.BaseCurrentUserDeptAbleSecurity;
import cn.hutool.core.util.StrUtil;

import java.io.Serializable;

@SuppressWarnings("unused")
public interface BaseDataPermissionUtil extends Serializable, BaseCurrentUserDeptAbleSecurity {

	/**
	 * 查询配置，根据用户实体的deptId进行过滤
	 */
	default void addDataCondition(QueryHandler q) {
		UserDetailsImpl currentUser = currentUserOrThrow();
		// User id 1 gets no filter and sees every department; any other user sees only rows whose
		// deptId is in getDeptIdList().
		if (1 != currentUser.getId()) {
			q.conditionIn("deptId", currentUser.getDeptIdList());
		}
	}
	
	/**
	 * 查询配置，根据用户实体的deptId进行过滤
	 */
	default void addDataCondition(Class<?> clazz, QueryHandler q, String alias) {
		if (!BaseDeptAble.class.isAssignableFrom(clazz)) {
			// 不是基础机构实体，则不需要加入数据权限查询条件
			return;
		}
		// Delegates to the alias overload, which qualifies the property as alias.deptId, for
		// example "entity.deptId".
		addDataCondition(q, alias);
	}
	
	/**
	 * 查询配置，根据用户实体的deptId进行过滤
	 */
	default void addDataCondition(QueryHandler q, String alias) {
		UserDetailsImpl currentUser = currentUserOrThrow();
		if (1 != currentUser.getId()) {
			// StrUtil.format fills each {} in order, so alias "e" yields the property e.deptId.
			q.conditionIn(StrUtil.format("{}.deptId", alias), currentUser.getDeptIdList());
		}
	}
	
	/**
	 * 查询配置，根据用户实体的deptId进行过滤
	 */
	default void addDataCondition(QueryHandler q, String alias, String column) {
		UserDetailsImpl currentUser = currentUserOrThrow();
		if (1 != currentUser.getId()) {
			// Same rule with a caller-chosen column: alias "e" and column "orgId" give e.orgId.
			q.conditionIn(StrUtil.format("{}.{}", alias, column), currentUser.getDeptIdList());
		}
	}	
	
	/**
	 * 更新前安全性排查：判断list集合是否都存在，及判断是否存在权限外机构，否则抛异常拒绝处理
	 * 
	 * @param service
	 * @param clazz
	 * @param idList
	 */
	default <ID extends Serializable> void contains_and_exists_ids_exception_withDept(IBaseBizSpecification<?,?> service, Class<?> clazz, ID... idList) {
		// Supplies the DEPT_ACCESS_DENIED message as the default exception text.
		contains_and_exists_ids_exception_withDept(service, clazz, SynonorServiceException.DEPT_ACCESS_DENIED.getMessage(), idList);
	}
	
	/**
	 * 更新前安全性排查：判断list集合是否都存在，及判断是否存在权限外机构，否则抛异常拒绝处理
	 * 
	 * @param service
	 * @param clazz
	 * @param idList
	 */
	default <ID extends Serializable> void contains_and_exists_ids_exception_withDept(IBaseBizSpecification<?,?> service, Class<?> clazz, String message, ID... idList) {
		if (!BaseDeptAble.class.isAssignableFrom(clazz)) {
			// 不是基础机构实体，则不需要加入数据权限查询条件
			return;
		}
		
		// An empty id array passes without running a query, so nothing is rejected.
		if (idList.length < 1) {
			return;
		}
		
		QueryHandler q = QueryHandler.getInstanceClazzColumns("entity", clazz);
		// The alias matches the one given to getInstanceClazzColumns, so the filter lands on
		// entity.deptId of the queried entity.
		addDataCondition(q, "entity");
		q.conditionIn("entity.id", idList);
		
		// The count covers only ids that both exist and lie in the user's departments. For
		// example, ids {3,5,7} with only 3 and 5 visible count 2, not 3, so the call throws. One
		// exception covers both a missing id and a forbidden one.
		if (service.selectCountHql(q) != idList.length) {
			throw new SynonorServiceException(BaseExceptionEnum.DEPT_ACCESS_DENIED).setMessage(message);
		}
	}	
	
	
	/**
	 * 更新前安全性排查：判断list集合是否都存在，否则抛异常拒绝处理
	 * 
	 * @param service
	 * @param clazz
	 * @param idList
	 */
	default <ID extends Serializable> void contains_and_exists_ids_exception(IBaseBizSpecification<?,?> service, Class<?> clazz, ID... idList) {
		// Passes null as the extra condition, and the blank check below skips null.
		contains_and_exists_ids_exception(service, clazz, null, idList);
	}

	/**
	 * 更新前安全性排查：判断list集合是否都存在，否则抛异常拒绝处理
	 * 
	 * @param service
	 * @param clazz
	 * @param extendCondition
	 * @param idList
	 */
	default <ID extends Serializable> void contains_and_exists_ids_exception(IBaseBizSpecification<?,?> service, Class<?> clazz, String extendCondition, ID... idList) {
		contains_and_exists_ids_exception(service, clazz, BaseExceptionEnum.ENTITY_NOT_FOUND.getMessage(), extendCondition, idList);
	}	
	
	/**
	 * 更新前安全性排查：判断list集合是否都存在，否则抛异常拒绝处理
	 * 
	 * @param service
	 * @param clazz
	 * @param message
	 * @param extendCondition
	 * @param idList
	 */
	default <ID extends Serializable> void contains_and_exists_ids_exception(IBaseBizSpecification<?,?> service, Class<?> clazz, String message, String extendCondition, ID... idList) {
		if (idList.length < 1) {
			return;
		}
		
		QueryHandler q = QueryHandler.getInstanceClazzColumns("entity", clazz);
		q.conditionIn("entity.id", idList);
		// A blank or null extra condition is ignored. Otherwise the HQL fragment is added
		// unchanged to the same query, whose root alias is entity.
		if (StrUtil.isNotBlank(extendCondition)) {
			q.condition(extendCondition);
		}
		// No department filter is applied here, so this checks only that every id exists and
		// meets the extra condition.
		if (service.selectCountHql(q) != idList.length) {
			throw new SynonorServiceException(BaseExceptionEnum.ENTITY_NOT_FOUND).setMessage(message);
		}
	}	
	
}
