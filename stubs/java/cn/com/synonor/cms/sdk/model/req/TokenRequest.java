// Stand-in for the certificate-management SDK's token request (sent as JSON to <endPoint>/token).
package cn.com.synonor.cms.sdk.model.req;

import lombok.Data;

@Data
public class TokenRequest {
    private String appId;
    private String appSecret;
    private String serialNo;
}
