/*
 * Registers the captcha Producer bean as a DefaultKaptcha whose generated text is four characters
 * long. Every other Kaptcha setting keeps the library's default, because only that one property is
 * put into the Config.
 */
package cn.com.synonor.base.config;

import com.google.code.kaptcha.Producer;
import com.google.code.kaptcha.impl.DefaultKaptcha;
import com.google.code.kaptcha.util.Config;

import java.util.Properties;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
class KaptchaConfig {

    @Bean
    public Producer producer() {
        Properties properties = new Properties();
        properties.setProperty("kaptcha.textproducer.char.length", "4");
        DefaultKaptcha kaptcha = new DefaultKaptcha();
        kaptcha.setConfig(new Config(properties));
        return kaptcha;
    }
}
