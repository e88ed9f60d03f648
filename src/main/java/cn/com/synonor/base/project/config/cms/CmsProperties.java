package cn.com.synonor.base.project.config.cms;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * Where and as whom the certificate-management server is called.
 */
@Configuration
@ConfigurationProperties("synonor.cms")
@Data
public class CmsProperties {

    private String endPoint;

    private String appId;

    private String appSecret;

    private String privateKey;
}
