// Stand-in for the certificate-management SDK's certificate query request (sent as JSON to <endPoint>/cert/query).
package cn.com.synonor.cms.sdk.model.req;

import lombok.Data;

@Data
public class CertQueryRequest {
    private String sn;
    private String token;
    private String serialNo;
}
