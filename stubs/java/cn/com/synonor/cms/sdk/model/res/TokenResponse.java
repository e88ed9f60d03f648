// Stand-in for the certificate-management SDK's token response; code "2000" means success.
package cn.com.synonor.cms.sdk.model.res;

import lombok.Data;

@Data
public class TokenResponse {
    private String code;
    private String token;
}
