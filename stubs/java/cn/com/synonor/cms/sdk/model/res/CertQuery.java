// Stand-in for one certificate entry of the certificate-management SDK's query response: expiry and status ("1" = in use).
package cn.com.synonor.cms.sdk.model.res;

import java.util.Date;
import lombok.Data;

@Data
public class CertQuery {
    private Date raNotafter;
    private String raStatus;
}
