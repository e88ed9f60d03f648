// Stand-in for the SM2 toolkit's bundled signer store; wraps BouncyCastle's signers.
package cn.com.safe1.bouncycastle.cms;

import java.util.Collection;
import java.util.stream.Collectors;

public class SignerInformationStore {
    private final org.bouncycastle.cms.SignerInformationStore store;

    SignerInformationStore(org.bouncycastle.cms.SignerInformationStore store) {
        this.store = store;
    }

    public Collection<SignerInformation> getSigners() {
        return store.getSigners().stream().map(SignerInformation::new).collect(Collectors.toList());
    }
}
