package cn.com.synonor.base.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.project.sys.entity.SysUser;
import cn.com.synonor.base.project.sys.entity.SysUserCert;
import cn.com.synonor.base.project.sys.service.SysQrcodeLoginService;
import cn.com.synonor.base.project.sys.service.SysUserCertService;
import cn.com.synonor.base.project.sys.service.SysUserService;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse.BodyHandlers;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class QrcodeLoginTest extends StubTestBase {

    @Autowired
    SysQrcodeLoginService qrcodeLoginService;
    @Autowired
    SysUserService userService;
    @Autowired
    SysUserCertService userCertService;

    // getQRCode presets Content-Type image/jpeg before answering JSON: Tomcat keeps that apart from the
    // headers and answers JSON, MockMvc shows it as a header and Spring refuses to write. So ask the server.
    String newCode() throws Exception {
        String body = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                URI.create("http://localhost:" + serverPort + "/admin/ignoreUrl/qrcode/getQRCode")).build(), BodyHandlers.ofString()).body();
        return mapper.readTree(body).at("/data/key").asText();
    }

    JsonNode scan(String key, int type, String sign) throws Exception {
        return call(post("/admin/ignoreUrl/qrcode/qrcodeLogin").param("key", key).param("username", QR_USER)
                .param("type", String.valueOf(type)).param("sign", sign));
    }

    JsonNode query(String key) throws Exception {
        return call(post("/admin/ignoreUrl/qrcode/queryQRCode").param("qrcodeId", key));
    }

    @Test
    void scanSignAndPollLogsInTheUserFetchedFromTheUserServer() throws Exception {
        String key = newCode();
        ok(scan(key, 1, ""));
        SysUser user = userService.findByUsername(QR_USER);
        QueryHandler q = QueryHandler.getInstanceClazzColumns(SysUserCert.class);
        q.conditionEq("userId", user.getId());
        SysUserCert cert = userCertService.selectOneHql(q);
        assertEquals(sn(5), cert.getSignCertSN());
        assertEquals(CERT, cert.getSignCert());
        JsonNode scanned = query(key);
        assertEquals(QR_USER, scanned.at("/data/username").asText());
        assertTrue(scanned.at("/data/principal").isMissingNode());

        refused(scan(key, 2, sm2("1")), "BUSSINESS_VALIDATE_ERROR", "签名验证失败");
        ok(scan(key, 2, sm2(key)));
        assertEquals(QR_USER, tokenUser(query(key)));
    }

    @Test
    void expiredCodeIsRefused() throws Exception {
        String key = newCode();
        ok(scan(key, 1, ""));
        qrcodeLoginService.save(qrcodeLoginService.findById(Long.valueOf(key)).get().setValidateTime(new Date(1000)));
        refused(scan(key, 1, ""), "FAILURE", "二维码已经过期");
        refused(scan(key, 2, sm2(key)), "FAILURE", "二维码已经过期");
        assertEquals("QRCODE_INVALIDATE", query(key).get("code").asText());
    }
}
