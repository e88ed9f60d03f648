package cn.com.synonor.base.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import cn.com.synonor.base.project.sys.service.SysDeptService;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Reads answers as UTF-8 (they carry no charset) and makes departments for the tests. */
abstract class IssueTestBase extends WebTestBase {

    @Autowired SysDeptService deptService;

    final String n = String.valueOf(System.nanoTime());

    @Override
    protected JsonNode call(RequestBuilder request) throws Exception {
        return mapper.readTree(mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    JsonNode send(String token, MockHttpServletRequestBuilder r, Object body) throws Exception {
        return call(as(token, r).contentType(MediaType.APPLICATION_JSON).content(mapper.writeValueAsString(body)));
    }

    static void ok(JsonNode result) {
        assertEquals("SUCCESS", result.get("code").asText(), result.toString());
    }

    /** A department under 1, disabled when delFlag is given; gives its id. */
    long dept(String admin, String name, String delFlag) throws Exception {
        ok(send(admin, post("/admin/dept"), Map.of("name", name, "simpleName", name, "parentId", 1)));
        long id = deptService.findByName(name).getId();
        if (delFlag != null) {
            ok(send(admin, put("/admin/dept"), Map.of("id", id, "name", name, "parentId", 1, "delFlag", delFlag)));
        }
        return id;
    }
}
