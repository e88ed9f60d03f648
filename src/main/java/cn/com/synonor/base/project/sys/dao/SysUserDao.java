/*
 * Repository for users, with counts by name and phone, deletion by id, a username lookup and a
 * native username update.
 */
package cn.com.synonor.base.project.sys.dao;

import cn.com.synonor.base.dao.IBaseDaoSpecification;
import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.project.sys.entity.SysUser;

import java.sql.Timestamp;
import java.util.Optional;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface SysUserDao extends IBaseDaoSpecification<SysUser, Long> {

    @Modifying
    @Query(value = "UPDATE sys_user SET username = :username, UPDATE_TIME = :updateTime WHERE ID = :id", nativeQuery = true)
    int modifyById(Long id, String username, Timestamp updateTime);

    /**
     * The query is limited with setPageRows(1, 1), and a null result becomes Optional.empty().
     */
    default Optional<SysUser> findByUsername(String username) {
        var q = QueryHandler.getInstanceClazzColumns(SysUser.class);
        q.conditionEq("username", username);
        q.setPageRows(1, 1);
        return Optional.ofNullable(selectOneHql(q));
    }

    @Modifying
    void deleteById(long id);

    int countByUsername(String username);

    int countByPhone(String phone);
}
