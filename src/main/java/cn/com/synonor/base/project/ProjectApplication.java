/*
 * Spring Boot entry point whose repositories are looked up only under the project package and are
 * each built on BaseDaoSpecificationImpl, so every DAO gets the HQL query methods.
 */
package cn.com.synonor.base.project;

import cn.com.synonor.base.dao.impl.BaseDaoSpecificationImpl;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * Starts the admin back end; scans the project and the framework under cn.com.synonor.base.
 */
@SpringBootApplication(scanBasePackages = "cn.com.synonor.base")
@EnableJpaRepositories(basePackages = "cn.com.synonor.base.project", repositoryBaseClass = BaseDaoSpecificationImpl.class)
public class ProjectApplication {

    public static void main(String[] args) {
        SpringApplication.run(ProjectApplication.class, args);
    }
}
