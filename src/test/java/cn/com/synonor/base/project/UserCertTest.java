/*
 * Binds a certificate with the stub's serial sn(4) to user 1 and lists it. It then checks the
 * refusals for rebinding that serial and for an unknown serial, removes the certificate and finds
 * the list empty.
 */
package cn.com.synonor.base.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

class UserCertTest extends StubTestBase {

    @Test
    void bindListAndRemoveACertificate() throws Exception {
        String token = admin();
        // sn(4) is valid and otherwise unused in the stub data, so binding it succeeds; CERT is
        // sent as the public key and read back as signCert.
        ok(call(as(token, post("/admin/user/cert/bindUserCert")).param("userId", "1").param("serialNumber", sn(4))
                .param("pubKey", CERT).param("subjectDN", "CN=" + QR_USER).param("notAfter", "2099/12/31")));

        JsonNode list = call(as(token, post("/admin/user/cert/getUserCert")).param("userId", "1"));
        assertEquals(1, list.get("data").size(), list.toString());
        assertEquals(sn(4), list.at("/data/0/signCertSN").asText());
        assertEquals(CERT, list.at("/data/0/signCert").asText());

        // A serial already bound cannot go to another user, and sn(9) is absent from the stub
        // data, so it is rejected as invalid.
        refused(call(as(token, post("/admin/user/cert/bindUserCert")).param("userId", "2").param("serialNumber", sn(4))),
                "BUSSINESS_VALIDATE_ERROR", "该证书已绑定，不能重复绑定");
        refused(call(as(token, post("/admin/user/cert/bindUserCert")).param("userId", "1").param("serialNumber", sn(9))),
                "BUSSINESS_VALIDATE_ERROR", "证书无效，请重新下载证书");

        call(as(token, post("/admin/user/cert/removeUserCert")).param("userId", "1").param("serialNumber", sn(4)));
        assertEquals(0, call(as(token, post("/admin/user/cert/getUserCert")).param("userId", "1")).get("data").size());
    }
}
