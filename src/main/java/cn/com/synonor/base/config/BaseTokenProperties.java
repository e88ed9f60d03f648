package cn.com.synonor.base.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties("synonor.token")
@Data
public class BaseTokenProperties {

    /**
     * Prefix of the user keys under which tokens are kept.
     */
    private String prifix = "synonor-token-";

    private int tokenLength = 32;

    private int qrcodeValidateMinutes = 5;
}
