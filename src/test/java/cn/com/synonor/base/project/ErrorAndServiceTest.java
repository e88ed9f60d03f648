/*
 * JdbcFaultController gives the tests an endpoint that throws a JDBC fault, to check that the
 * error handling answers it as a JSON failure with a fixed code. ErrorAndServiceTest checks JSON
 * error answers and that snowflake ids carry the worker id stored in the dictionary. It also calls
 * several service and dao methods directly, restoring in finally blocks any shared state it
 * changes.
 */
package cn.com.synonor.base.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.com.synonor.base.project.auth.userdetails.UserDetailsImpl;
import cn.com.synonor.base.project.sys.dao.SysRoleDeptDao;
import cn.com.synonor.base.project.sys.entity.SysLog;
import cn.com.synonor.base.project.sys.model.dto.DeptTree;
import cn.com.synonor.base.project.sys.model.dto.SysAppDto;
import cn.com.synonor.base.project.sys.service.SysAppService;
import cn.com.synonor.base.project.sys.service.SysDeptService;
import cn.com.synonor.base.project.sys.service.SysDictService;
import cn.com.synonor.base.project.sys.service.SysLogService;
import cn.com.synonor.base.project.sys.service.SysMenuService;
import cn.com.synonor.base.project.sys.service.SysUserService;
import cn.com.synonor.base.result.BmcPageResult;
import cn.com.synonor.base.util.SnowFlakeUtil;
import cn.com.synonor.base.web.controller.advice.permission.judge.IPermissionJudgeAble;

import com.fasterxml.jackson.databind.JsonNode;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

import org.hibernate.exception.GenericJDBCException;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.jpa.JpaSystemException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Raises a JDBC fault through the web layer, bare or wrapped as Spring's JPA exception. Top level, as
 * the test context leaves out classes nested in test classes.
 */
@RestController
class JdbcFaultController {
    @GetMapping("/admin/raiseJdbcFault")
    Object fault(boolean wrap) {
        // The same JDBC exception, thrown bare or inside JpaSystemException depending on wrap, so
        // both forms reach the handler.
        RuntimeException e = new GenericJDBCException("x", new SQLException("y"));
        throw wrap ? new JpaSystemException(e) : e;
    }
}

/** Errors answered as JSON, snowflake ids and the service calls that have no endpoint. */
class ErrorAndServiceTest extends AdminApiBase {

    /**
     * Code of the dictionary row whose sort holds the current worker id.
     */
    static final String KEY = "SNOWFLAKEWORKERIDKEY";

    final String n = String.valueOf(System.nanoTime());

    @Autowired SysDeptService deptService;
    @Autowired SysDictService dictService;
    @Autowired SysMenuService menuService;
    @Autowired IPermissionJudgeAble permissionJudge;
    @Autowired SysLogService logService;
    @Autowired SysAppService appService;
    @Autowired SysUserService userService;
    @Autowired SysRoleDeptDao roleDeptDao;

    @Test
    void errorsAreAnsweredAsJsonResults() throws Exception {
        String admin = admin();
        // Deleting a department that does not exist answers success false with a message rather
        // than an HTTP error.
        JsonNode r = call(as(admin, delete("/admin/dept/0")));
        assertFalse(r.get("success").asBoolean());
        assertEquals("机构不存在", r.get("message").asText());
        for (String wrap : new String[] {"false", "true"}) {
            r = call(as(admin, get("/admin/raiseJdbcFault")).param("wrap", wrap));
            // Both forms map to the same code and message.
            assertEquals("BUSSINESS_HANDLE_ERROR", r.get("code").asText());
            assertEquals("业务处理失败", r.get("message").asText());
        }
    }

    @Test
    void snowflakeIdsCarryTheWorkerIdDrawnFromTheDictionary() {
        int drawn = dictService.findByCode(KEY).getSort();
        // Shifting by 12 drops the sequence bits and & 31 keeps the 5 worker bits; for example
        // worker 7 and sequence 5 give 7<<12 | 5, which yields 7.
        assertEquals(drawn, (SnowFlakeUtil.nextId() >> 12) & 31);
        try {
            // Each draw stores the next value in the row and returns it.
            assertEquals((drawn + 1) % 31, dictService.generateWorkerId());
            assertEquals((drawn + 1) % 31, dictService.findByCode(KEY).getSort());
            // With sort set to 30 the next draw wraps to 0, since (30 + 1) % 31 is 0.
            dictService.save(dictService.findByCode(KEY).setSort(30));
            assertEquals(0, dictService.generateWorkerId());
        } finally {
            // Puts the original value back so later tests and runs read the same worker id.
            dictService.save(dictService.findByCode(KEY).setSort(drawn));
        }
    }

    static Stream<DeptTree> flat(List<DeptTree> trees) {
        // Pre-order flattening of every node; the recursion expects getChildren never to be null.
        return trees.stream().flatMap(t -> Stream.concat(Stream.of(t), flat(t.getChildren())));
    }

    @Test
    void serviceCallsWithoutEndpoints() throws Exception {
        String permission = "sys_user_add"; // a seeded button
        // The permission starts out true; disabling it makes it false, enabling restores it, and
        // an unknown permission gives false.
        assertTrue(permissionJudge.judgePermissionDisable(permission));
        try {
            menuService.disablePermission(permission);
            assertFalse(permissionJudge.judgePermissionDisable(permission));
        } finally {
            // Re-enabled in finally so other tests see the permission as before.
            menuService.enablePermission(permission);
        }
        assertTrue(permissionJudge.judgePermissionDisable(permission));
        assertFalse(permissionJudge.judgePermissionDisable("none" + n));

        // the saved token lets its holder in
        String admin = userService.loadUserAndSaveToken(1).getTokenKey();
        ok(call(as(admin, get("/admin/dict/findByParam")).param("code", "none")));

        // A disabled department still accepts a role, and the role-dept lookup by role name
        // returns that department; an unknown name gives null.
        long off = dept(admin, "x" + n, "1");
        ok(send(admin, post("/admin/role"), Map.of("roleName", "r" + n, "roleCode", "R" + n, "roleDesc", "d", "deptId", off)));
        assertEquals(off, roleDeptDao.getRoleDeptId("r" + n).getDeptId());
        assertNull(roleDeptDao.getRoleDeptId("none" + n));

        // An application in department 1, then found by department and name, by appid, and in the
        // list of department 1 but not in that of the disabled department.
        ok(call(as(admin, post("/admin/app/addObj")).param("name", "a" + n).param("type", "t").param("status", "1")
                .param("description", "d").param("publicKey", "p").param("privateKey", "p").param("deptId", "1")));
        SysAppDto app = appService.findByDeptIdAndName(1, "a" + n);
        assertEquals("a" + n, appService.findByAppid(app.getAppid()).getName());
        assertTrue(appService.findByDeptId(1).stream().anyMatch(a -> a.getId() == app.getId()));
        assertTrue(appService.findByDeptId(off).isEmpty());

        UserDetailsImpl user = userService.loadUserByUserId(1);
        // selectListTree runs with user 1 as the authenticated principal; the context is cleared
        // in finally so it does not leak into other tests on this thread.
        SecurityContextHolder.getContext().setAuthentication(
                new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities()));
        try {
            // From root 1 the disabled department appears as a child of 1, while the tree from 0
            // holds it nowhere.
            assertTrue(deptService.selectListTree("1").stream().anyMatch(t -> t.getId() == 1
                    && t.getChildren().stream().anyMatch(c -> c.getId() == off)));
            assertFalse(flat(deptService.selectListTree("0")).anyMatch(t -> t.getId() == off));
        } finally {
            SecurityContextHolder.clearContext();
        }

        String type = "T" + n;
        // Two rows of a fresh type, both with delFlag 0.
        long a = SnowFlakeUtil.nextId(), b = SnowFlakeUtil.nextId();
        logService.insert(new SysLog().setId(a).setType(type).setDelFlag("0"));
        logService.insert(new SysLog().setId(b).setType(type).setDelFlag("0"));
        // A limit of 1 returns one row while the total stays 2, and an unknown orderByField does
        // not fail.
        BmcPageResult<SysLog> logs = logService.selectPage(Map.of("type", type, "limit", "1", "orderByField", "nope"));
        assertEquals(2, logs.getTotalElements());
        assertEquals(1, logs.getContent().size());
        // A non-numeric page throws NumberFormatException.
        assertThrows(NumberFormatException.class, () -> logService.selectPage(Map.of("page", "x")));
        // updateByLogId sets delFlag 1 on that row only; an id with no row throws
        // NoSuchElementException.
        assertTrue(logService.updateByLogId(a));
        assertEquals("1", logService.findById(a).get().getDelFlag());
        assertEquals("0", logService.findById(b).get().getDelFlag());
        assertThrows(NoSuchElementException.class, () -> logService.updateByLogId(-1L));
    }
}
