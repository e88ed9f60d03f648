/*
 * Test helpers that drive the admin HTTP endpoints with JSON bodies or query parameters and read
 * ids back from list and tree responses. With them a test creates departments, roles, users and
 * whole logged-in members in a few calls. Names carry uniq() suffixes. Each add helper finds its
 * new row by searching for that name, so names must be unique for the lookup to pick the right
 * row.
 */
package cn.com.synonor.base.project;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Requests and fixtures shared by the user, department, role and menu tests. */
abstract class AdminApiBase extends WebTestBase {

    /** A non-admin: a user in a department of its own under 1, holding a role of that department with menus 1 and 2. */
    record Member(String token, String dept, String role, String user) {
    }

    /**
     * Breaks ties when uniq() runs twice in the same millisecond.
     */
    private static final AtomicLong SEQ = new AtomicLong();

    /** A suffix no earlier run has used, for names, codes and phones. */
    static String uniq() {
        // Base-36 milliseconds followed by the counter, with no separator; for example millisecond
        // 36 and counter 1 give 10 and 1, so 101.
        return Long.toString(System.currentTimeMillis(), 36) + SEQ.incrementAndGet();
    }

    static Set<String> ids(JsonNode list) {
        // Each element's id field as text, or for a bare value such as a string the element's own
        // text; duplicates collapse in the set.
        return StreamSupport.stream(list.spliterator(), false).map(n -> n.path("id").asText(n.asText()))
                .collect(Collectors.toSet());
    }

    /** Ids of the nodes called name anywhere in a tree. */
    static List<String> idsNamed(JsonNode tree, String name) {
        // findParents returns every object at any depth that has a name field; only exact matches
        // are kept, in the order found.
        return tree.findParents("name").stream().filter(n -> name.equals(n.path("name").asText()))
                .map(n -> n.path("id").asText()).collect(Collectors.toList());
    }

    /** A copy of map with key set to value. */
    static Map<String, Object> with(Map<String, Object> map, String key, Object value) {
        // Copying lets callers change maps built with Map.of, which are immutable.
        Map<String, Object> copy = new HashMap<>(map);
        copy.put(key, value);
        return copy;
    }

    JsonNode send(String token, MockHttpServletRequestBuilder request, Object body) throws Exception {
        return call(as(token, request).contentType(MediaType.APPLICATION_JSON).content(mapper.writeValueAsString(body)));
    }

    /** The request with the given name, value pairs as parameters. */
    static MockHttpServletRequestBuilder with(MockHttpServletRequestBuilder request, String... params) {
        // Parameters come as name, value pairs; an odd count fails with
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return request;
    }

    JsonNode page(String token, String path, String... params) throws Exception {
        // Always asks for page 1 with 5 rows; any extra filters are added after those.
        return call(with(as(token, get(path).param("page", "1").param("limit", "5")), params));
    }

    String addDept(String token, String parentId, String name) throws Exception {
        ok(send(token, post("/admin/dept"), Map.of("parentId", parentId, "name", name, "simpleName", name)));
        // The create answer is not used for the id; the id is found by name in the department
        // tree, and get(0) fails if the name is missing.
        return idsNamed(call(as(token, get("/admin/dept/tree"))), name).get(0);
    }

    /** A department under 1, disabled when delFlag is given; gives its id. */
    long dept(String admin, String name, String delFlag) throws Exception {
        long id = Long.parseLong(addDept(admin, "1", name));
        if (delFlag != null) {
            // The update resends the name and parent 1 alongside delFlag.
            ok(send(admin, put("/admin/dept"), Map.of("id", id, "name", name, "parentId", 1, "delFlag", delFlag)));
        }
        return id;
    }

    static Map<String, Object> role(String name, String code, String deptId) {
        return Map.of("roleName", name, "roleCode", code, "roleDesc", name, "deptId", deptId, "delFlag", "0");
    }

    String addRole(String token, String deptId, String name) throws Exception {
        ok(send(token, post("/admin/role"), role(name, "C_" + name, deptId)));
        // Reads the new id from the first row of a role page filtered by the name.
        return page(token, "/admin/role/pageData", "name", name).at("/content/0/id").asText();
    }

    static Map<String, Object> user(String username, String deptId, String password, String... roleIds) {
        // Realname, phone and mail are derived from the username, so distinct usernames give each
        // user distinct values.
        return Map.of("username", username, "realname", "R" + username, "phone", "p" + username, "mail",
                username + "@t.cn", "deptId", deptId, "newpassword1", password, "role", roleIds);
    }

    String addUser(String token, String deptId, String username, String password, String... roleIds)
            throws Exception {
        ok(send(token, post("/admin/user"), user(username, deptId, password, roleIds)));
        return page(token, "/admin/user/userPage", "username", username).at("/content/0/id").asText();
    }

    Member member(String admin) throws Exception {
        String n = uniq();
        String dept = addDept(admin, "1", "d" + n);
        String role = addRole(admin, dept, "r" + n);
        // The role gets its menus before the user is created with it, then the member logs in with
        // the password just set.
        ok(send(admin, put("/admin/role/roleMenuUpd"), Map.of("roleId", role, "menuIds", List.of("1", "2"))));
        String user = addUser(admin, dept, "m" + n, "pw" + n, role);
        return new Member(login("m" + n, "pw" + n), dept, role, user);
    }
}
