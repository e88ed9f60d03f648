// Stand-in for the certificate-management SDK's client settings: server base URL, app id, private key (kept, unused).
package cn.com.synonor.cms.sdk.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class Config {
    private String endPoint;
    private String appId;
    private String privateKey;
}
