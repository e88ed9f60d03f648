/*
 * Drives the admin login flow over MockMvc: fetching a captcha image keyed by a caller-chosen
 * randomStr, logging in for a token, and reading the permission info that token opens. It also
 * covers the refusals for a wrong password, an unknown user, a wrong captcha code, a missing or
 * bogus token, and a user whose department is disabled.
 */
package cn.com.synonor.base.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;

class LoginTest extends AdminApiBase {

    @Test
    void captchaIsAnImageWhoseTextIsKeptUnderRandomStr() throws Exception {
        // The captcha endpoint answers with raw JPEG bytes rather than JSON, so the raw response
        // is checked here.
        MockHttpServletResponse response = mvc.perform(get("/admin/ignoreUrl/code").param("randomStr", "cap1"))
                .andReturn().getResponse();
        assertEquals("image/jpeg", response.getContentType());
        assertTrue(response.getContentAsByteArray().length > 0);
        // The captcha text is stored in cacheAble under the randomStr value "cap1".
        assertTrue(cacheAble.get("cap1") instanceof String);

        // Without randomStr the endpoint refuses with its empty-machine-code message and returns
        // no image.
        assertEquals("机器码不能为空", call(get("/admin/ignoreUrl/code")).get("message").asText());
    }

    @Test
    void loginGivesATokenThatOpensTheProtectedPaths() throws Exception {
        JsonNode result = loginResult("admin", "admin123");
        ok(result);
        String token = result.at("/data/principal/tokenKey").asText();

        JsonNode info = call(as(token, get("/admin/user/getUserPermissionInfo")));
        assertEquals("超级管理员", info.at("/data/userName").asText());
        assertTrue(info.at("/data/admin").asBoolean());
        assertEquals("ROLE_ADMIN", info.at("/data/userRoles/0").asText());
        assertTrue(info.at("/data/userPermissions").toString().contains("sys_user_view"));
        assertEquals("系统管理", info.at("/data/accessMenus/0/name").asText());
        assertEquals("用户管理", info.at("/data/accessMenus/0/children/0/name").asText());
        assertEquals("/", info.at("/data/accessRoutes/0/path").asText());
    }

    @Test
    void refusals() throws Exception {
        assertEquals("用户名或者密码错误", loginResult("admin", "wrong").get("message").asText());
        // An unknown user gets the same message as a wrong password, so the answer does not reveal
        // whether a name exists; nanoTime makes a name that is unlikely to exist.
        assertEquals("用户名或者密码错误", loginResult("nobody" + System.nanoTime(), "x").get("message").asText());

        // A captcha is generated for cap2 first, so the login below meets a stored captcha and
        // fails on the wrong code.
        mvc.perform(get("/admin/ignoreUrl/code").param("randomStr", "cap2"));
        JsonNode wrongCode = call(post("/admin/ignoreUrl/login").param("username", "admin")
                .param("password", "admin123").param("randomStr", "cap2").param("code", "????"));
        assertEquals("验证码错误或已过期", wrongCode.get("message").asText());
        // A failed captcha attempt removes the cached text, so the same randomStr cannot be tried
        // again.
        assertNull(cacheAble.get("cap2"));

        // Without a token header, a protected path answers HTTP 401 with a JSON body whose code is
        // PLEASE_LOGIN; an unrecognised token gets the same code.
        MockHttpServletResponse noToken = mvc.perform(get("/admin/user/1")).andReturn().getResponse();
        assertEquals(401, noToken.getStatus());
        assertEquals("PLEASE_LOGIN", mapper.readTree(noToken.getContentAsString(StandardCharsets.UTF_8)).get("code").asText());
        assertEquals("PLEASE_LOGIN", call(get("/admin/user/1").header("token", "bogus")).get("code").asText());
    }

    @Test
    void usersOfADisabledDepartmentAreRefused() throws Exception {
        String admin = admin();
        String n = uniq();
        // The department is created with status "2", and the login below shows that its users are
        // refused even with the right password.
        addUser(admin, String.valueOf(dept(admin, "停用部" + n, "2")), "u" + n, "pw" + n);
        JsonNode refused = loginResult("u" + n, "pw" + n);
        assertFalse(refused.get("success").asBoolean());
        assertEquals("该用户所属机构已禁用，启用机构后可登录", refused.get("message").asText());
    }
}
