package cn.com.synonor.base.project;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import cn.com.synonor.base.project.sys.service.SysDeptService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

/** Makes departments, disabled or not, for the tests. */
abstract class IssueTestBase extends AdminApiBase {

    @Autowired SysDeptService deptService;

    final String n = String.valueOf(System.nanoTime());

    /** A department under 1, disabled when delFlag is given; gives its id. */
    long dept(String admin, String name, String delFlag) throws Exception {
        long id = Long.parseLong(addDept(admin, "1", name));
        if (delFlag != null) {
            ok(send(admin, put("/admin/dept"), Map.of("id", id, "name", name, "parentId", 1, "delFlag", delFlag)));
        }
        return id;
    }
}
