/*
 * Once Spring has created all singletons, asks the worker-id bean for a number, stores it in
 * SnowFlakeUtil and logs it. Ids made before that callback carry worker id 0, the static default.
 */
package cn.com.synonor.base.util;

import cn.com.synonor.base.id.GenericWorkerIdGenerate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Draws this process's snowflake worker id once all beans are ready.
 */
@Component
class WorkerIdInitializer implements SmartInitializingSingleton {

    private static final Logger log = LoggerFactory.getLogger(WorkerIdInitializer.class);

    @Autowired
    private GenericWorkerIdGenerate workerIdGenerate;

    @Override
    public void afterSingletonsInstantiated() {
        int workerId = workerIdGenerate.generateWorkerId();
        SnowFlakeUtil.setWorkerId(workerId);
        log.info("snowflake worker id {}", workerId);
    }
}
