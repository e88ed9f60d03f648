// Stand-in for the SM2 toolkit's crypto engine: SM2 verification with a certificate, digest and RSA signing (BouncyCastle).
package cn.com.safe1;

import java.io.ByteArrayInputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.util.encoders.Base64;

public class SecuEngine {

    static {
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    // certBase64: DER X.509 certificate with an SM2 key; signatureBase64: DER SM2 signature over data with alg (e.g. "SM3").
    public boolean VerifySignDataWithSM2ByCert(String certBase64, byte[] data, String signatureBase64, String alg) throws Exception {
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509", "BC")
                .generateCertificate(new ByteArrayInputStream(Base64.decode(certBase64)));
        Signature sig = Signature.getInstance(alg + "withSM2", "BC");
        sig.initVerify(cert.getPublicKey());
        sig.update(data);
        return sig.verify(Base64.decode(signatureBase64));
    }

    // Returns the base64 digest of data.
    public Object DigestData(byte[] data, String alg) throws Exception {
        return Base64.toBase64String(MessageDigest.getInstance(alg, "BC").digest(data));
    }

    // keyBase64: PKCS#8 RSA private key; returns the base64 PKCS#1 v1.5 signature over data with hash alg (e.g. "SM3", "SHA256").
    public Object SignDataByRSA(String keyBase64, byte[] data, String alg) throws Exception {
        byte[] hash = MessageDigest.getInstance(alg, "BC").digest(data);
        Signature sig = Signature.getInstance("NONEwithRSA");
        sig.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(keyBase64))));
        sig.update(new DigestInfo(new DefaultDigestAlgorithmIdentifierFinder().find(alg), hash).getEncoded());
        return Base64.toBase64String(sig.sign());
    }
}
