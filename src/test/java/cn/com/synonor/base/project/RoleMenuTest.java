/*
 * Exercises the role, role-member, role-menu and menu endpoints as the super administrator and as
 * the child-department member given by member(admin). Small helpers wrap the repeated requests.
 * deptLinks reads SysRoleDept rows straight from the DAO, so tests can confirm that deleting a
 * role also removes its department links. The tests cover create, read, edit, paging, soft and
 * real delete, the duplicate name and code checks, and the guards on the super administrator and
 * on the caller's own role. They also check that a member can grant only menus it holds and can
 * touch roles only in its own department.
 */
package cn.com.synonor.base.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.project.sys.dao.SysRoleDeptDao;
import cn.com.synonor.base.project.sys.entity.SysRoleDept;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Roles, role members, role menus and menus. */
class RoleMenuTest extends AdminApiBase {

    @Autowired
    SysRoleDeptDao roleDeptDao;

    /** The role's department links left in the database. */
    int deptLinks(String roleId) {
        // Counts rows through the DAO rather than the API, so a role already removed can still be
        // checked for leftover links.
        QueryHandler q = QueryHandler.getInstanceClazzColumns(SysRoleDept.class);
        q.conditionEq("roleId", Long.parseLong(roleId));
        return roleDeptDao.selectListHql(q).size();
    }

    /**
     * Pages the role's candidate users; each entry carries isAdd, "1" for a user in the role and
     * "0" otherwise, as the member test shows.
     */
    JsonNode members(String token, String roleId) throws Exception {
        return page(token, "/admin/role/getRoleUserPagedList", "roleId", roleId);
    }

    /**
     * action true adds the user to the role and false removes it.
     */
    JsonNode editRoleUser(String token, String roleId, String userId, boolean action) throws Exception {
        return call(as(token, put("/admin/role/editRoleUser").param("roleId", roleId).param("userId", userId)
                .param("action", String.valueOf(action))));
    }

    /**
     * Returns the granted menu ids as a set, so their order does not matter.
     */
    Set<String> roleMenus(String token, String roleId) throws Exception {
        return ids(call(as(token, get("/admin/role/getRolePermissions").param("roleId", roleId))).path("data"));
    }

    /**
     * Replaces the role's menus with exactly menuIds, sent as a JSON body; granting 5 and 9 after
     * 2 leaves only {5, 9}.
     */
    JsonNode setRoleMenus(String token, String roleId, String... menuIds) throws Exception {
        return send(token, put("/admin/role/roleMenuUpd"), Map.of("roleId", roleId, "menuIds", List.of(menuIds)));
    }

    @Test
    void roleIsAddedReadEditedPagedAndDeleted() throws Exception {
        String admin = admin(), name = "r" + uniq();
        String id = addRole(admin, "1", name);
        // Both code and name must be unique: reusing the code C_name under a new name fails, and
        // so does reusing the name under a new code.
        refused(send(admin, post("/admin/role"), role("x" + name, "C_" + name, "1")), "FAILURE", "角色编码已存在");
        refused(send(admin, post("/admin/role"), role(name, "X_" + name, "1")), "FAILURE", "角色名称已存在");
        // The new role belongs to department 1, whose name is read back as deptName.
        assertEquals("总部", call(as(admin, get("/admin/role/" + id))).path("deptName").asText());
        assertTrue(ids(call(as(admin, get("/admin/role/roleList/1")))).contains(id));
        assertEquals(name, page(admin, "/admin/role/rolePage", "roleCode", "C_" + name).at("/content/0/roleName")
                .asText());

        ok(send(admin, put("/admin/role"), with(with(role(name, "C_" + name, "1"), "id", id), "roleDesc", "edited")));
        assertEquals("edited", call(as(admin, get("/admin/role/" + id))).path("roleDesc").asText());
        // Editing role 1 (ROLE_ADMIN) as admin is refused because it is the caller's own role.
        refused(send(admin, put("/admin/role"), with(role("超级管理员", "ROLE_ADMIN", "1"), "id", "1")), "FAILURE",
                "不能修改自己的角色");

        // DELETE only marks the role with delFlag "1"; after batchdel, paging by code finds
        // nothing and no department link rows remain.
        ok(call(as(admin, delete("/admin/role/" + id))));
        assertEquals("1", call(as(admin, get("/admin/role/" + id))).path("delFlag").asText());
        ok(call(as(admin, post("/admin/role/batchdel").param("ids", id))));
        assertEquals(0, page(admin, "/admin/role/pageData", "code", "C_" + name).path("totalElements").asInt());
        assertEquals(0, deptLinks(id));
    }

    @Test
    void roleMembersAreListedAddedAndRemovedExceptTheAdminAndTheCallersOwn() throws Exception {
        String admin = admin(), n = uniq();
        String role = addRole(admin, "1", "r" + n), user = addUser(admin, "1", "u" + n, "pw");
        // Before any add, the first candidate shows isAdd "0".
        assertEquals("0", members(admin, role).at("/content/0/isAdd").asText());
        ok(editRoleUser(admin, role, user, true));
        JsonNode members = members(admin, role);
        // Members sort before the rest, so the added user comes first with isAdd "1" and the next
        // entry is not a member.
        assertEquals(user, members.at("/content/0/id").asText());
        assertEquals("1", members.at("/content/0/isAdd").asText());
        assertEquals("0", members.at("/content/1/isAdd").asText());
        ok(editRoleUser(admin, role, user, false));
        // Removing the user from the role leaves them with no roles at all.
        assertEquals(0, call(as(admin, get("/admin/user/" + user))).path("roleList").size());
        // User 1 is the super administrator, whose roles cannot be changed.
        refused(editRoleUser(admin, role, "1", true), "FAILURE", "不能修改超级管理员的角色");

        Member m = member(admin);
        // The member is logged in with m.token(), so removing m.user() from m.role() would change
        // the caller's own role.
        refused(editRoleUser(m.token(), m.role(), m.user(), false), "FAILURE", "不能修改自己的角色");
        // A role that has users can be neither batch-deleted nor moved to another department, and
        // its deptId stays m.dept().
        refused(call(as(admin, post("/admin/role/batchdel").param("ids", m.role()))), "FAILURE", "只能删除没有关联用户的角色");
        refused(send(admin, put("/admin/role"), with(role("r" + n, "C_r" + n, "1"), "id", m.role())), "FAILURE",
                "已有用户的角色不能修改机构");
        assertEquals(m.dept(), call(as(admin, get("/admin/role/" + m.role()))).path("deptId").asText());
    }

    @Test
    void roleMenusAndRolesAreWrittenOnlyWithinTheCallersMenusAndDepartments() throws Exception {
        String admin = admin();
        Member m = member(admin);
        // The member's role holds menus 1 and 2, which bounds what the member may grant below.
        assertEquals(Set.of("1", "2"), roleMenus(admin, m.role()));
        // The member may not create a role in department 1, outside its own department, nor set
        // the menus of a role there or edit it.
        refused(send(m.token(), post("/admin/role"), role("r" + uniq(), "C" + uniq(), "1")), "DEPT_ACCESS_DENIED", "");
        String outside = addRole(admin, "1", "r" + uniq());
        refused(setRoleMenus(m.token(), outside, "2"), "DEPT_ACCESS_DENIED", "");
        refused(send(m.token(), put("/admin/role"), with(role("r" + uniq(), "C" + uniq(), m.dept()), "id", outside)),
                "DEPT_ACCESS_DENIED", "");
        String role = addRole(m.token(), m.dept(), "r" + uniq());
        ok(setRoleMenus(m.token(), role, "2"));
        // Menu 5 is outside the member's menus, so the whole request is refused with ACCESS_DENIED
        // and the role keeps only menu 2.
        refused(setRoleMenus(m.token(), role, "2", "5"), "ACCESS_DENIED", "");
        assertEquals(Set.of("2"), roleMenus(m.token(), role));
        // The admin may grant any menus, and the member can still read the result for a role in
        // its own department.
        ok(setRoleMenus(admin, role, "5", "9"));
        assertEquals(Set.of("5", "9"), roleMenus(m.token(), role));
    }

    @Test
    void rolesAreSoftAndReallyDeletedOnlyWithinTheCallersDepartments() throws Exception {
        String admin = admin(), name = "r" + uniq();
        Member m = member(admin);
        String role = addRole(admin, "1", name);
        addUser(admin, "1", "u" + name, "pw", role);
        // The member's soft and real deletes of a department-1 role that has a user are refused
        // with BUSSINESS_VALIDATE_ERROR, and the role stays at delFlag "0".
        refused(call(as(m.token(), post("/admin/role/delete").param("ids", role))), "BUSSINESS_VALIDATE_ERROR", "");
        refused(call(as(m.token(), post("/admin/role/deleteReal").param("ids", role))), "BUSSINESS_VALIDATE_ERROR",
                "");
        assertEquals("0", call(as(admin, get("/admin/role/" + role))).path("delFlag").asText());
        ok(call(as(admin, post("/admin/role/delete").param("ids", role))));
        assertEquals("1", call(as(admin, get("/admin/role/" + role))).path("delFlag").asText());
        // deleteReal succeeds even though a user was added with this role, and it also clears the
        // role's department links.
        ok(call(as(admin, post("/admin/role/deleteReal").param("ids", role))));
        assertEquals(0, page(admin, "/admin/role/pageData", "name", name).path("totalElements").asInt());
        assertEquals(0, deptLinks(role));
    }

    @Test
    void menusAreReadByRoleAndAsTreesAndAddedEditedDeleted() throws Exception {
        String admin = admin(), name = "m" + uniq();
        // The seeded menus are ids 1 to 9, and the super administrator sees all of them both by
        // role name and by role code.
        Set<String> all = Set.of("1", "2", "3", "4", "5", "6", "7", "8", "9");
        assertTrue(ids(call(as(admin, get("/admin/menu/findMenuByRole/{r}", "超级管理员")))).containsAll(all));
        assertTrue(ids(call(as(admin, get("/admin/menu/roleTree/ROLE_ADMIN")))).containsAll(all));
        // In the admin's menu tree, menu 1 is the root with direct children 2 to 8, so menu 9 is
        // not a direct child of 1.
        JsonNode tree = call(as(admin, get("/admin/menu/userMenu")));
        assertEquals("1", tree.at("/0/id").asText());
        assertEquals(Set.of("2", "3", "4", "5", "6", "7", "8"), ids(tree.at("/0/children")));
        // The member's own tree holds only menu 1 with child 2, matching its role's menus.
        JsonNode own = call(as(member(admin).token(), get("/admin/menu/allTreeCurrentUser"))).path("data");
        assertEquals(Set.of("1"), ids(own));
        assertEquals(Set.of("2"), ids(own.at("/0/children")));
        assertEquals("新增用户", call(as(admin, get("/admin/menu/9"))).path("name").asText());

        ok(send(admin, post("/admin/menu"), Map.of("parentId", "1", "name", name, "sort", 9, "type", "MENU")));
        // The new menu's id is looked up by its unique name in the full tree.
        String id = idsNamed(call(as(admin, get("/admin/menu/allTree"))), name).get(0);
        ObjectNode menu = (ObjectNode) call(as(admin, get("/admin/menu/" + id)));
        assertEquals("1", menu.path("parentId").asText());
        // The edit sends back the whole record read above, with only the name changed.
        ok(send(admin, put("/admin/menu"), menu.put("name", "E" + name)));
        assertEquals("E" + name, call(as(admin, get("/admin/menu/" + id))).path("name").asText());
        ok(call(as(admin, delete("/admin/menu/" + id))));
        assertTrue(idsNamed(call(as(admin, get("/admin/menu/allTree"))), "E" + name).isEmpty());
    }
}
