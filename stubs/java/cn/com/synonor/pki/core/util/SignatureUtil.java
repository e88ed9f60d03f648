// Stand-in for the PKI toolkit's signature helper: verifies a detached PKCS#7/CMS signature with BouncyCastle.
package cn.com.synonor.pki.core.util;

import java.security.Security;
import java.util.Collection;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;

public class SignatureUtil {

    // signature: base64 text of a detached CMS SignedData over data; true when every signer verifies.
    @SuppressWarnings("unchecked")
    public static boolean P7MessageVerifyDetach(byte[] data, byte[] signature) {
        try {
            if (Security.getProvider("BC") == null) {
                Security.addProvider(new BouncyCastleProvider());
            }
            CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(data), Base64.decode(signature));
            Collection<SignerInformation> signers = cms.getSignerInfos().getSigners();
            if (signers.isEmpty()) {
                return false;
            }
            for (SignerInformation si : signers) {
                X509CertificateHolder cert = (X509CertificateHolder) cms.getCertificates().getMatches(si.getSID()).iterator().next();
                if (!si.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(cert))) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
