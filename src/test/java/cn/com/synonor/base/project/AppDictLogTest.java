/*
 * Integration tests that call the application, dictionary and operation-log endpoints as the admin
 * and as a user of a new department. They check that each caller sees and changes only rows of its
 * own departments. Every name is suffixed with the per-test value n so rows from earlier runs
 * cannot match the filters. The log test also checks that recorded calls carry the caller's user
 * and department, and it inserts a row through SysLogService to test filtering by application.
 */
package cn.com.synonor.base.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import cn.com.synonor.base.project.sys.entity.SysLog;
import cn.com.synonor.base.project.sys.service.SysAppService;
import cn.com.synonor.base.project.sys.service.SysLogService;
import cn.com.synonor.base.util.SnowFlakeUtil;

import com.fasterxml.jackson.databind.JsonNode;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Applications, dictionary and operation log, used over HTTP by an admin and by a department's user. */
class AppDictLogTest extends AdminApiBase {

    /**
     * JUnit makes a new instance per test method by default, so each test gets its own nanosecond
     * suffix.
     */
    final String n = String.valueOf(System.nanoTime());

    @Autowired SysAppService appService;
    @Autowired SysLogService logService;

    /**
     * Builds the form-parameter create request without sending it, so tests can send it as
     * different callers.
     */
    MockHttpServletRequestBuilder addApp(String token, String name, long deptId) {
        return as(token, post("/admin/app/addObj")).param("name", name).param("type", "t").param("status", "1")
                .param("description", "d").param("publicKey", "pub").param("privateKey", "pri")
                .param("deptId", String.valueOf(deptId));
    }

    int total(String token, String uri, String... params) throws Exception {
        return page(token, uri, params).get("totalElements").asInt();
    }

    static final String APPS = "/admin/app/pageData", DICTS = "/admin/dict/pageData", LOGS = "/admin/log/pageData";

    @Test
    void applicationsAreKeptWithinTheCallersDepartments() throws Exception {
        String admin = admin();
        // Two enabled departments, plus a third, off, disabled through delFlag 1.
        long d = dept(admin, "d" + n, null), e = dept(admin, "e" + n, null), off = dept(admin, "x" + n, "1");
        String name = "app" + n;
        // Creating an application in a disabled department is refused with a message in the JSON
        // answer.
        assertEquals("部门被禁用", call(addApp(admin, name, off)).get("message").asText());
        ok(call(addApp(admin, name, d)));
        // Filtering by both name and department name narrows the result to the single new row.
        JsonNode page = page(admin, APPS, "name", name, "deptName", "d" + n);
        assertEquals(1, page.get("totalElements").asInt());
        JsonNode row = page.at("/content/0");
        String id = row.get("id").asText(), appid = row.get("appid").asText();
        // appid and appSecret are generated by the server; only their shape is checked.
        assertTrue(appid.matches("synonor-[A-Za-z0-9]{10}"), appid);
        assertTrue(row.get("appSecret").asText().matches("[A-Za-z0-9]{10}"));
        assertEquals(d, row.get("deptId").asLong());

        // Moving the application to department e changes its name and department but, as the
        // checks below show, not its appid.
        ok(call(as(admin, put("/admin/app/updateObj")).param("id", id).param("name", name + "b")
                .param("deptId", String.valueOf(e))));
        JsonNode got = call(as(admin, get("/admin/app/getObj")).param("id", id)).get("data");
        assertEquals(name + "b", got.get("name").asText());
        assertEquals("e" + n, got.get("deptName").asText());
        assertEquals(appid, got.get("appid").asText());

        // a user of department d may neither see nor touch the application of department e
        addUser(admin, String.valueOf(d), "u" + n, "pw");
        String user = login("u" + n, "pw");
        assertEquals("DEPT_ACCESS_DENIED", call(as(user, get("/admin/app/getObj")).param("id", id)).get("code").asText());
        assertEquals("DEPT_ACCESS_DENIED", call(addApp(user, name + "c", e)).get("code").asText());
        assertEquals("DEPT_ACCESS_DENIED",
                call(as(user, delete("/admin/app/delObj")).param("idList", id)).get("code").asText());
        assertEquals("DEPT_ACCESS_DENIED", call(as(user, put("/admin/app/updateObj")).param("id", id)
                .param("name", name + "d").param("deptId", String.valueOf(d))).get("code").asText());
        // The same user can add an application to its own department d.
        ok(call(addApp(user, name + "c", d)));
        // The user sees only its own application while the admin counts two; since the names are
        // name plus b and name plus c, the name filter is not an exact match.
        page = page(user, APPS, "name", name);
        assertEquals(1, page.get("totalElements").asInt());
        assertEquals(name + "c", page.at("/content/0/name").asText());
        assertEquals(2, total(admin, APPS, "name", name));

        // Delete takes a list of ids; afterwards getObj reports failure and only the user's
        // application remains.
        ok(call(as(admin, delete("/admin/app/delObj")).param("idList", id)));
        assertFalse(call(as(admin, get("/admin/app/getObj")).param("id", id)).get("success").asBoolean());
        assertEquals(1, total(admin, APPS, "name", name));
    }

    /**
     * The data array from findByParam, with the given filter pairs as parameters.
     */
    JsonNode dicts(String token, String... params) throws Exception {
        return call(with(as(token, get("/admin/dict/findByParam")), params)).get("data");
    }

    @Test
    void dictionaryEntriesAreAddedFoundEditedAndDeleted() throws Exception {
        String admin = admin(), code = "c" + n;
        ok(call(as(admin, post("/admin/dict/addObj")).param("code", code).param("value", "v1" + n)
                .param("label", "l").param("type", "t" + n).param("description", "d").param("remarks", "r")));
        JsonNode list = dicts(admin, "code", code);
        assertEquals(1, list.size());
        String id = list.at("/0/id").asText();
        // Value v1 finds the entry whose value is v1 followed by n, so the value filter is not
        // exact either.
        assertEquals(1, dicts(admin, "type", "t" + n, "value", "v1").size());
        // A non-matching type empties the result, so the filters combine.
        assertEquals(0, dicts(admin, "code", code, "type", "none" + n).size());
        assertEquals(id, page(admin, DICTS, "code", code, "value", "v1" + n).at("/content/0/id").asText());
        assertEquals(0, total(admin, DICTS, "code", code, "value", "v2"));

        // The update sends every field again, with the new value.
        ok(call(as(admin, put("/admin/dict/updateObj")).param("id", id).param("code", code).param("value", "v2" + n)
                .param("label", "l").param("type", "t" + n).param("description", "d").param("remarks", "r")
                .param("delFlag", "0")));
        assertEquals("v2" + n, call(as(admin, get("/admin/dict/getObj")).param("id", id)).at("/data/value").asText());

        ok(call(as(admin, delete("/admin/dict/delObj")).param("idList", id)));
        assertEquals(0, dicts(admin, "code", code).size());
    }

    @Test
    void requestsAreLoggedAndCallersDeleteOnlyTheirDepartmentsRows() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // Two seconds before the test, in the format the log filters accept, so begin takes in all
        // rows made next and end leaves them out.
        String before = format.format(new Date(System.currentTimeMillis() - 2000));
        String admin = admin(), dn = "d" + n, un = "u" + n, an = "a" + n;
        long d = dept(admin, dn, null);
        addUser(admin, String.valueOf(d), un, "pw");
        String user = login(un, "pw");
        // Id 0 matches nothing; the dict call is recorded as INFO and the app call as ERROR, which
        // means the app call threw out of its controller.
        call(as(user, get("/admin/dict/getObj")).param("id", "0"));
        call(as(user, get("/admin/app/getObj")).param("id", "0"));
        call(as(user, get("/admin/dict/findByParam")).param("code", "none")); // @NoLog

        JsonNode page = page(user, LOGS, "requestUserName", un);
        // Two rows, not three, because findByParam is not recorded.
        assertEquals(2, page.get("totalElements").asInt(), page.toString());
        // Row 0 is the later app call, so rows come newest first.
        assertEquals("ERROR", page.at("/content/0/type").asText());
        assertEquals("/admin/app/getObj", page.at("/content/0/requestUri").asText());
        assertEquals("INFO", page.at("/content/1/type").asText());
        // deptName comes from the user's department, which the advice stores with each row.
        assertEquals(dn, page.at("/content/1/deptName").asText());
        assertEquals(1, total(user, LOGS, "requestUserName", un, "type", "INFO"));
        // requestUri /admin/dict matches the /admin/dict/getObj row, so that filter is not exact.
        assertEquals(1, total(user, LOGS, "requestUserName", un, "requestUri", "/admin/dict"));
        assertEquals(2, total(user, LOGS, "requestUserName", un, "begin", before));
        assertEquals(0, total(user, LOGS, "requestUserName", un, "end", before));
        // The admin sees the same two rows.
        assertEquals(2, total(admin, LOGS, "requestUserName", un));

        ok(call(addApp(admin, an, d)));
        long appId = appService.findByDeptIdAndName(d, an).getId();
        // A row with no user, carrying the department and the new application's id, inserted
        // directly because the advice never sets appId.
        logService.insert(new SysLog().setId(SnowFlakeUtil.nextId()).setType("INFO").setDeptId(d).setAppId(appId)
                .setCreateTime(new Date()));
        // The department filter now counts the two recorded calls plus the inserted row.
        assertEquals(3, total(user, LOGS, "deptName", dn));
        page = page(user, LOGS, "appName", an);
        assertEquals(1, page.get("totalElements").asInt());
        assertEquals(an, page.at("/content/0/appName").asText());

        // the user's delete leaves the admin's row (department 1) in place
        String adminRow = page(admin, LOGS, "requestUserName", "admin").at("/content/0/id").asText();
        // The user's newest row; the delete request below also names the admin's row.
        String userRow = page(user, LOGS, "requestUserName", un).at("/content/0/id").asText();
        ok(call(as(user, delete("/admin/log/delObj")).param("idList", userRow, adminRow)));
        // One of the user's two rows is left.
        assertEquals(1, total(user, LOGS, "requestUserName", un));
        assertTrue(logService.findById(Long.valueOf(adminRow)).isPresent());
    }
}
