/*
 * Starts the stub server that the application reaches on STUB_PORT, once when the class loads. It
 * is fed a properties file of certificates and one user, all built in the static initialiser.
 * Every serial is the run stamp followed by a digit, so the values differ from run to run.
 * Subclasses sign data with the generated SM2 key, either as a bare SM3withSM2 signature or as a
 * detached PKCS#7 that includes the certificate. tokenUser checks that a login answer carries a
 * usable token.
 */
package cn.com.synonor.base.project;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import cn.com.synonor.stub.StubServer;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * Runs the stub server in-process on a free port, with data made here: serials unique to this run
 * (sn(1) in use, sn(2) expired, sn(3) revoked, sn(4), sn(5) in use) and a user {@link #QR_USER} whose
 * certificate is {@link #CERT}, an SM2 certificate made here with its key {@link #KEYS}.
 */
abstract class StubTestBase extends WebTestBase {

    /**
     * The millisecond stamp taken at class load; QR_USER and every serial derive from it, so a RUN
     * of "123" gives sn(5) = "1235".
     */
    static final String RUN = String.valueOf(System.currentTimeMillis());
    static final String QR_USER = "qr" + RUN;
    static final KeyPair KEYS;
    static final X509Certificate X509;
    static final String CERT;
    static final int PORT;

    static {
        try {
            // The BC provider must be registered before sm2Keys, selfSigned and the signers, which
            // ask for it by name.
            Security.addProvider(new BouncyCastleProvider());
            KEYS = sm2Keys();
            X509 = selfSigned(KEYS);
            // CERT is the Base64 DER of the certificate; the stub hands it out as the user's
            // signCert, and tests compare against it.
            CERT = Base64.getEncoder().encodeToString(X509.getEncoded());
            Path data = Files.createTempFile("stub-data", ".properties");
            // deleteOnExit keeps the file for the whole run and removes it when the JVM ends.
            data.toFile().deleteOnExit();
            // Each cert entry has a notAfter date and a status, and the user entry ties QR_USER to
            // sn(5), CERT and department 1.
            Files.writeString(data, String.join("\n", "cms.appId=demo-app", "cms.appSecret=demo-secret",
                    "cert." + sn(1) + ".notAfter=2099-12-31", "cert." + sn(1) + ".status=1",
                    "cert." + sn(2) + ".notAfter=2020-01-01", "cert." + sn(2) + ".status=1",
                    "cert." + sn(3) + ".notAfter=2099-12-31", "cert." + sn(3) + ".status=2",
                    "cert." + sn(4) + ".notAfter=2099-12-31", "cert." + sn(4) + ".status=1",
                    "cert." + sn(5) + ".notAfter=2099-12-31", "cert." + sn(5) + ".status=1",
                    "user." + QR_USER + ".realname=QR", "user." + QR_USER + ".phone=9" + RUN,
                    "user." + QR_USER + ".signCertSn=" + sn(5), "user." + QR_USER + ".signCert=" + CERT,
                    "user." + QR_USER + ".validateTime=4102444800000", "user." + QR_USER + ".deptId=1"), StandardCharsets.UTF_8);
            // Port 0 lets the system pick a free port, and the real port is read back from the
            // bound address.
            PORT = StubServer.start(0, data).getAddress().getPort();
        } catch (Exception e) {
            // Checked exceptions cannot leave a static initialiser, so any failure is wrapped; the
            // class then fails to load and its tests error out.
            throw new ExceptionInInitializerError(e);
        }
    }

    @DynamicPropertySource
    static void stubPort(DynamicPropertyRegistry registry) {
        // Given to the Spring environment as STUB_PORT through a supplier, so the application
        // context is built pointing at this stub.
        registry.add("STUB_PORT", () -> PORT);
    }

    static KeyPair sm2Keys() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC", "BC");
        // sm2p256v1 is the SM2 curve as Bouncy Castle names it.
        g.initialize(new ECGenParameterSpec("sm2p256v1"));
        return g.generateKeyPair();
    }

    static X509Certificate selfSigned(KeyPair keys) throws Exception {
        // Subject and issuer are both CN=QR_USER, with serial 1 and validity from now for one day
        // (86400000 ms), signed with the certificate's own key.
        X500Name name = new X500Name("CN=" + QR_USER);
        return new JcaX509CertificateConverter().setProvider("BC").getCertificate(new JcaX509v3CertificateBuilder(name,
                BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L), name, keys.getPublic())
                .build(new JcaContentSignerBuilder("SM3withSM2").setProvider("BC").build(keys.getPrivate())));
    }

    static String sn(int i) {
        return RUN + i;
    }

    /** Base64 detached PKCS#7 signature of data. */
    static String p7(String data) throws Exception {
        return p7(data, KEYS, X509);
    }

    /**
     * Signs with SM3withSM2 and embeds x509; passing false to generate leaves the content out, so
     * the result is detached and a verifier must supply the data.
     */
    static String p7(String data, KeyPair keys, X509Certificate x509) throws Exception {
        CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
        gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                .build(new JcaContentSignerBuilder("SM3withSM2").setProvider("BC").build(keys.getPrivate()), x509));
        gen.addCertificates(new JcaCertStore(List.of(x509)));
        return Base64.getEncoder().encodeToString(gen.generate(new CMSProcessableByteArray(data.getBytes()), false).getEncoded());
    }

    /** Base64 DER SM3withSM2 signature of data. */
    static String sm2(String data) throws Exception {
        // Unlike p7, the result is the bare signature over the UTF-8 bytes of data, with no
        // certificate; QrcodeLoginTest signs the code key this way.
        Signature s = Signature.getInstance("SM3withSM2", "BC");
        s.initSign(KEYS.getPrivate());
        s.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(s.sign());
    }

    /** The answer carries a token that works for a request behind login; gives the user's name. */
    String tokenUser(JsonNode result) throws Exception {
        // The token is proven by calling the permission-info path with it before the principal's
        // username is returned.
        ok(result);
        ok(call(as(result.at("/data/principal/tokenKey").asText(), get("/admin/user/getUserPermissionInfo"))));
        return result.at("/data/principal/username").asText();
    }
}
