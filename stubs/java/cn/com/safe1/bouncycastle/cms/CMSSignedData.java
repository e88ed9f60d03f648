// Stand-in for the SM2 toolkit's bundled CMS SignedData parser; wraps BouncyCastle's.
package cn.com.safe1.bouncycastle.cms;

import org.bouncycastle.cms.CMSException;

public class CMSSignedData {
    private final org.bouncycastle.cms.CMSSignedData cms;

    public CMSSignedData(byte[] encoded) throws CMSException {
        cms = new org.bouncycastle.cms.CMSSignedData(encoded);
    }

    public SignerInformationStore getSignerInfos() {
        return new SignerInformationStore(cms.getSignerInfos());
    }
}
