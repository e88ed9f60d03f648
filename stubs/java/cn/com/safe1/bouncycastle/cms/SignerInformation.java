// Stand-in for the SM2 toolkit's bundled signer information; wraps BouncyCastle's.
package cn.com.safe1.bouncycastle.cms;

public class SignerInformation {
    private final org.bouncycastle.cms.SignerInformation si;

    SignerInformation(org.bouncycastle.cms.SignerInformation si) {
        this.si = si;
    }

    public byte[] getSignature() {
        return si.getSignature();
    }
}
