/*
 * Saves three certificate rows bound to user 1, then posts serial, nonce and signature to the
 * certificate login endpoint. Login should yield a token for admin only for sn(1) with a signature
 * over the same nonce made by the expected key. Every other case is refused with a FAILURE code
 * and a message.
 */
package cn.com.synonor.base.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.com.synonor.base.project.sys.entity.SysUserCert;
import cn.com.synonor.base.project.sys.service.SysUserCertService;

import com.fasterxml.jackson.databind.JsonNode;

import java.security.KeyPair;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class CertLoginTest extends StubTestBase {

    @Autowired
    SysUserCertService userCertService;

    JsonNode certLogin(String serial, String nonce, String signature) throws Exception {
        return call(post("/admin/ignoreUrl/cert/validateCertInfo").param("serialNumber", serial).param("nonce", nonce)
                .param("signature", signature));
    }

    @Test
    void boundCertificateLogsInOthersAreRefused() throws Exception {
        for (int i = 1; i <= 3; i++) {
            userCertService.save(new SysUserCert().setUserId(1).setSignCertSN(sn(i)).setSignCert(CERT).setSubjectDN("CN=t").setAuthCode(""));
        }
        String signature = p7("nonce-" + RUN);
        assertEquals("admin", tokenUser(certLogin(sn(1), "nonce-" + RUN, signature)));

        // This serial was never saved.
        refused(certLogin(sn(9), "nonce-" + RUN, signature), "FAILURE", "证书信息不存在");
        refused(certLogin(sn(2), "nonce-" + RUN, signature), "FAILURE", "证书已过期");
        refused(certLogin(sn(3), "nonce-" + RUN, signature), "FAILURE", "证书不在使用状态");
        // The same signature fails for a nonce it was not made over.
        refused(certLogin(sn(1), "other-nonce", signature), "FAILURE", "签名值错误");
        KeyPair other = sm2Keys();
        // A signature over the right nonce, made with another key pair and that pair's own
        // certificate, is also refused.
        refused(certLogin(sn(1), "nonce-" + RUN, p7("nonce-" + RUN, other, selfSigned(other))), "FAILURE", "签名值错误");
    }
}
