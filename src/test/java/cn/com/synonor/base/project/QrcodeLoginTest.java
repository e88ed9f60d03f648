/*
 * Tests the QR-code login handshake against the stub user server started by StubTestBase. A code
 * is issued, scanned for a username with type 1 and an empty sign, then confirmed with type 2 and
 * an SM3withSM2 signature of the code key. After that, polling the code returns a login token once
 * and then reports the code as invalid. The first scan brings the user and its certificate from
 * the stub into the local database. The tests also cover a code scanned by another user, a user
 * disabled between confirm and poll, and an expired code.
 */
package cn.com.synonor.base.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.project.sys.dao.SysUserDao;
import cn.com.synonor.base.project.sys.entity.SysUser;
import cn.com.synonor.base.project.sys.entity.SysUserCert;
import cn.com.synonor.base.project.sys.service.SysQrcodeLoginService;
import cn.com.synonor.base.project.sys.service.SysUserCertService;
import cn.com.synonor.base.project.sys.service.SysUserService;

import com.fasterxml.jackson.databind.JsonNode;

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
    @Autowired
    SysUserDao userDao;

    /**
     * Requests a fresh code and returns its key, which expiredCodeIsRefused also uses as the
     * numeric id of the stored record.
     */
    String newCode() throws Exception {
        return call(get("/admin/ignoreUrl/qrcode/getQRCode")).at("/data/key").asText();
    }

    /**
     * Posts one scan step for QR_USER; in these tests type 1 goes with an empty sign and type 2
     * with a signature of the key.
     */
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
        // After the first scan the user exists locally, and its certificate record holds the
        // stub's serial sn(5) and CERT.
        SysUser user = userService.findByUsername(QR_USER);
        QueryHandler q = QueryHandler.getInstanceClazzColumns(SysUserCert.class);
        q.conditionEq("userId", user.getId());
        SysUserCert cert = userCertService.selectOneHql(q);
        assertEquals(sn(5), cert.getSignCertSN());
        assertEquals(CERT, cert.getSignCert());
        // Before confirmation, polling returns only the username: realname is null and no
        // principal is present yet.
        JsonNode scanned = query(key);
        assertEquals(QR_USER, scanned.at("/data/username").asText());
        assertTrue(scanned.at("/data/realname").isNull());
        assertTrue(scanned.at("/data/principal").isMissingNode());
        // The user fetched from the stub cannot log in with the password 123456.
        assertFalse(loginResult(QR_USER, "123456").path("success").asBoolean());

        // A signature over different data is refused, so the code stays unconfirmed and the
        // correct signature can still follow.
        refused(scan(key, 2, sm2("1")), "BUSSINESS_VALIDATE_ERROR", "签名验证失败");
        ok(scan(key, 2, sm2(key)));
        // The first poll after confirmation yields a working token; the second finds the code used
        // up and reports QRCODE_INVALIDATE.
        assertEquals(QR_USER, tokenUser(query(key)));
        assertEquals("QRCODE_INVALIDATE", query(key).get("code").asText());
    }

    @Test
    void aCodeLogsInOnlyTheEnabledUserItWasScannedFor() throws Exception {
        String key = newCode();
        ok(scan(key, 1, ""));
        String other = newCode();
        // The second code is scanned as admin, so confirming it as QR_USER is refused.
        ok(call(post("/admin/ignoreUrl/qrcode/qrcodeLogin").param("key", other).param("username", "admin").param("type", "1")));
        refused(scan(other, 2, sm2(other)), "FAILURE", "二维码已经被其他用户扫描了");

        ok(scan(key, 2, sm2(key)));
        SysUser user = userService.findByUsername(QR_USER);
        // Marking the user deleted between confirm and poll makes the poll refuse; the finally
        // block restores delFlag 0 so other tests still find QR_USER usable.
        userDao.save(user.setDelFlag("1"));
        try {
            refused(query(key), "BUSSINESS_HANDLE_ERROR", "不可用");
        } finally {
            userDao.save(user.setDelFlag("0"));
        }
    }

    @Test
    void expiredCodeIsRefused() throws Exception {
        String key = newCode();
        ok(scan(key, 1, ""));
        // Setting validateTime to one second after the epoch puts the code in the past, so scan,
        // confirm and poll all see it as expired.
        qrcodeLoginService.save(qrcodeLoginService.findById(Long.valueOf(key)).get().setValidateTime(new Date(1000)));
        refused(scan(key, 1, ""), "FAILURE", "二维码已经过期");
        refused(scan(key, 2, sm2(key)), "FAILURE", "二维码已经过期");
        assertEquals("QRCODE_INVALIDATE", query(key).get("code").asText());
    }
}
