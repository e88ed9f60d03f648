/*
 * Registers CheckServiceImpl as the ICheckService bean only when the context holds no other
 * ICheckService bean, so an application can supply its own check.
 */
package cn.com.synonor.base.project.check;

import cn.com.synonor.base.notify.check.ICheckService;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
class CheckServiceConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public ICheckService<?> checkServiceImpl() {
        return new CheckServiceImpl();
    }

}
