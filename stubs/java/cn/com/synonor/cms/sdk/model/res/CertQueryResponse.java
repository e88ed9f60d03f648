// Stand-in for the certificate-management SDK's certificate query response; code "2000" means success.
package cn.com.synonor.cms.sdk.model.res;

import java.util.List;
import lombok.Data;

@Data
public class CertQueryResponse {
    private String code;
    private List<CertQuery> certQueries;
}
