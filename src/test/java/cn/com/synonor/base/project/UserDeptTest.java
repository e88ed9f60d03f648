/*
 * Exercises the user and department endpoints as the super administrator and as a child-department
 * member. Covered are user create, edit, paging and delete with their uniqueness and
 * super-administrator guards, and password change by the owner or an admin. It also covers adding
 * a user through the sync call that needs an authorisation code, and the department tree with its
 * disable and delete rules. The last test checks that a member sees only its own department
 * subtree and users, and is refused with DEPT_ACCESS_DENIED for anything in department 1.
 */
package cn.com.synonor.base.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Users, passwords, user sync and departments. */
class UserDeptTest extends AdminApiBase {

    @Test
    void userIsAddedReadEditedPagedAndDeleted() throws Exception {
        String admin = admin(), name = "u" + uniq();
        // The user is created with role 1 and read back with realname "R" plus the name,
        // department 1 and ROLE_ADMIN.
        String id = addUser(admin, "1", name, "pw", "1");
        JsonNode read = call(as(admin, get("/admin/user/" + id)));
        assertEquals("R" + name, read.path("realname").asText());
        assertEquals(1, read.at("/deptIdList/0").asLong());
        assertEquals("ROLE_ADMIN", read.at("/roleList/0/roleCode").asText());
        assertEquals("ROLE_ADMIN", page(admin, "/admin/user/userPage", "realname", "R" + name)
                .at("/content/0/roleList/0/roleCode").asText());

        // The edit body is built without the role given at creation, and after saving the user has
        // no roles, as the roleList check shows.
        Map<String, Object> edit = with(with(user(name, "1", "pw"), "id", id), "realname", "E" + name);
        ok(send(admin, put("/admin/user"), edit));
        read = call(as(admin, get("/admin/user/" + id)));
        assertEquals("E" + name, read.path("realname").asText());
        assertEquals(0, read.path("roleList").size());

        // Username and phone must be unique; the second add reuses the phone "p" plus name under a
        // new username.
        refused(send(admin, post("/admin/user"), user(name, "1", "pw")), "FAILURE", "用户名已存在");
        refused(send(admin, post("/admin/user"), with(user("x" + name, "1", "pw"), "phone", "p" + name)), "FAILURE",
                "手机号已注册");
        // The username cannot change on edit, and setting it to admin is refused as an edit of the
        // super administrator.
        edit.put("username", "x" + name);
        refused(send(admin, put("/admin/user"), edit), "FAILURE", "账号不可修改");
        edit.put("username", "admin");
        refused(send(admin, put("/admin/user"), edit), "FAILURE", "不允许修改超级管理员");
        refused(call(as(admin, delete("/admin/user/1"))), "FAILURE", "不允许删除超级管理员");

        ok(call(as(admin, delete("/admin/user/" + id))));
        assertEquals(0, page(admin, "/admin/user/userPage", "username", name).path("totalElements").asInt());
    }

    @Test
    void passwordChangesWithTheOldOneOrByAnAdminAndThenLogsIn() throws Exception {
        String admin = admin(), name = "u" + uniq();
        String id = addUser(admin, "1", name, "old");
        String own = login(name, "old");
        // Changing one's own password needs the right old password, and after the change only the
        // new one logs in.
        refused(call(as(own, post("/admin/user/updatePwd").param("oldPassword", "bad").param("newPassword", "new"))),
                "FAILURE", "旧密码错误");
        ok(call(as(own, post("/admin/user/updatePwd").param("oldPassword", "old").param("newPassword", "new"))));
        assertFalse(loginResult(name, "old").path("success").asBoolean());
        assertFalse(login(name, "new").isEmpty());

        // A non-admin naming userId 1 is refused, while the admin sets another user's password
        // without the old one.
        refused(call(as(own, post("/admin/user/updatePwd").param("userId", "1").param("newPassword", "x"))),
                "FAILURE", "不允许修改超级管理员");
        ok(call(as(admin, post("/admin/user/updatePwd").param("userId", id).param("newPassword", "set"))));
        assertFalse(login(name, "set").isEmpty());
    }

    @Test
    void userSyncAddsTheUserOnlyWithAnAuthorisationCode() throws Exception {
        String admin = admin(), name = "s" + uniq();
        // An authCode of only a space is refused as empty, and no user is created.
        refused(call(as(admin, post("/admin/user/cert/updateUser").param("username", name).param("phone", "p" + name)
                .param("deptId", "1").param("authCode", " "))), "FAILURE", "授权码不能为空");
        assertEquals(0, page(admin, "/admin/user/userPage", "username", name).path("totalElements").asInt());
        ok(call(as(admin, post("/admin/user/cert/updateUser").param("username", name).param("realname", "S")
                .param("phone", "p" + name).param("mail", "m").param("deptId", "1").param("authCode", "A1"))));
        assertEquals("S", page(admin, "/admin/user/userPage", "username", name).at("/content/0/realname").asText());
    }

    @Test
    void departmentIsAddedReadEditedTreedCheckedAndDeleted() throws Exception {
        String admin = admin(), n = uniq(), a = "a" + n;
        String aId = addDept(admin, "1", a);
        JsonNode read = call(as(admin, get("/admin/dept/" + aId)));
        assertEquals("总部", read.path("parentName").asText());
        assertEquals("超级管理员", read.path("createUsername").asText());
        // Sibling departments may not share a name, so a second department named a under
        // department 1 is refused.
        refused(send(admin, post("/admin/dept"), Map.of("parentId", "1", "name", a, "simpleName", a)),
                "BUSSINESS_HANDLE_ERROR", "同级名称不能重复");

        String bId = addDept(admin, aId, "b" + n);
        // A department cannot be its own parent; the valid edit then renames b to "c" plus the
        // suffix.
        refused(send(admin, put("/admin/dept"), Map.of("id", bId, "parentId", bId, "name", "b" + n)), "FAILURE",
                "上级部门不能是自己");
        ok(send(admin, put("/admin/dept"), Map.of("id", bId, "parentId", aId, "name", "c" + n)));
        assertEquals("c" + n, call(as(admin, get("/admin/dept/" + bId))).path("name").asText());

        // queryDisable succeeds while a is enabled; once a is saved with delFlag "1", the check on
        // b is refused with a's name in the message.
        ok(call(as(admin, post("/admin/dept/queryDisable").param("id", bId))));
        ok(send(admin, put("/admin/dept"), Map.of("id", aId, "parentId", "1", "name", a, "delFlag", "1")));
        refused(call(as(admin, post("/admin/dept/queryDisable").param("id", bId))), "FAILURE", a);
        // The tree lists the disabled a by default and hides it when showDisable=false.
        assertEquals(List.of(aId), idsNamed(call(as(admin, get("/admin/dept/tree"))), a));
        assertTrue(idsNamed(call(as(admin, get("/admin/dept/tree").param("showDisable", "false"))), a).isEmpty());

        // A department is deleted only once it has no child departments, users or roles, so b is
        // emptied step by step before b and then a are removed.
        refused(call(as(admin, delete("/admin/dept/" + aId))), "FAILURE", "还有子机构");
        String user = addUser(admin, bId, "u" + n, "pw");
        refused(call(as(admin, delete("/admin/dept/" + bId))), "FAILURE", "还有用户");
        ok(call(as(admin, delete("/admin/user/" + user))));
        String role = addRole(admin, bId, "r" + n);
        refused(call(as(admin, delete("/admin/dept/" + bId))), "FAILURE", "还有角色");
        ok(call(as(admin, post("/admin/role/deleteReal").param("ids", role))));
        ok(call(as(admin, delete("/admin/dept/" + bId))));
        ok(call(as(admin, delete("/admin/dept/" + aId))));
        assertTrue(idsNamed(call(as(admin, get("/admin/dept/tree"))), a).isEmpty());
    }

    @Test
    void memberOfAChildDepartmentIsRefusedOutsideIt() throws Exception {
        String admin = admin();
        Member m = member(admin);
        String other = addUser(admin, "1", "o" + uniq(), "pw");
        // The member can read its own department; the tree still starts at department 1 as its
        // parent, and showParent=false makes the member's department the root.
        assertEquals(m.dept(), call(as(m.token(), get("/admin/dept/" + m.dept()))).path("id").asText());
        JsonNode tree = call(as(m.token(), get("/admin/dept/tree")));
        assertEquals("1", tree.at("/0/id").asText());
        assertEquals(m.dept(), tree.at("/0/children/0/id").asText());
        assertEquals(m.dept(), call(as(m.token(), get("/admin/dept/tree").param("showParent", "false")))
                .at("/0/id").asText());
        // Paging users shows only the member itself.
        JsonNode users = page(m.token(), "/admin/user/userPage");
        assertEquals(1, users.path("totalElements").asInt());
        assertEquals(m.user(), users.at("/content/0/id").asText());

        // Reading or editing department 1, and reading, deleting or creating a user there, are all
        // refused.
        refused(call(as(m.token(), get("/admin/dept/1"))), "DEPT_ACCESS_DENIED", "");
        refused(send(m.token(), put("/admin/dept"), Map.of("id", "1", "parentId", "0", "name", "总部")),
                "DEPT_ACCESS_DENIED", "");
        refused(call(as(m.token(), get("/admin/user/" + other))), "DEPT_ACCESS_DENIED", "");
        refused(call(as(m.token(), delete("/admin/user/" + other))), "DEPT_ACCESS_DENIED", "");
        refused(send(m.token(), post("/admin/user"), user("n" + uniq(), "1", "pw")), "DEPT_ACCESS_DENIED", "");
        // The other user's record is read as the admin and converted to a map, so it can be sent
        // back unchanged.
        Map<String, Object> edit = mapper.convertValue(call(as(admin, get("/admin/user/" + other))), Map.class);
        refused(send(m.token(), put("/admin/user"), edit), "DEPT_ACCESS_DENIED", "");
        // Even with deptId set to the member's own department, editing a user who is in department
        // 1 is refused.
        refused(send(m.token(), put("/admin/user"), with(edit, "deptId", m.dept())), "DEPT_ACCESS_DENIED", "");
    }
}
