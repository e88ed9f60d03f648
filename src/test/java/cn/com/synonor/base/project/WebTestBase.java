package cn.com.synonor.base.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.com.synonor.base.cache.GenericCacheAble;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Runs the whole program against the MariaDB database synonor_test; requests go through MockMvc.
 */
@SpringBootTest(properties = "DB_NAME=${TEST_DB_NAME:synonor_test}")
@AutoConfigureMockMvc
public abstract class WebTestBase {

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected ObjectMapper mapper;

    @Autowired
    protected GenericCacheAble<String, Object> cacheAble;

    static JsonNode ok(JsonNode answer) {
        assertEquals("SUCCESS", answer.path("code").asText(), answer::toString);
        return answer;
    }

    static void refused(JsonNode answer, String code, String message) {
        assertEquals(code, answer.path("code").asText(), answer::toString);
        assertTrue(answer.path("message").asText().contains(message), answer::toString);
    }

    protected JsonNode call(RequestBuilder request) throws Exception {
        return mapper.readTree(mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    protected String admin() throws Exception {
        return login("admin", "admin123");
    }

    /** Fetches a captcha, reads its text from the cache and logs in; gives the token. */
    protected String login(String username, String password) throws Exception {
        JsonNode result = loginResult(username, password);
        return result.at("/data/principal/tokenKey").asText();
    }

    protected JsonNode loginResult(String username, String password) throws Exception {
        String randomStr = "r" + System.nanoTime();
        mvc.perform(get("/admin/ignoreUrl/code").param("randomStr", randomStr));
        String code = (String) cacheAble.get(randomStr);
        return call(post("/admin/ignoreUrl/login").param("username", username).param("password", password)
                .param("randomStr", randomStr).param("code", code));
    }

    protected MockHttpServletRequestBuilder as(String token, MockHttpServletRequestBuilder request) {
        return request.header("token", token);
    }
}
