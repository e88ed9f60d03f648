/*
 * Binds the settings under the synonor.app prefix onto this bean. Lombok's @Data supplies the
 * getters and setters the binding uses, and each field keeps its default when unset.
 */
package cn.com.synonor.base.project.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties("synonor.app")
@Data
public class SynonorAppProperties {

    /**
     * 前缀 默认: synonor-
     */
    private String prifix = "synonor-";

    /**
     * 项目跟地址
     */
    private String projectBaseUrl = "";

    /**
     * 云盾用户地址
     */
    private String yundunUserUrl = "";

}
