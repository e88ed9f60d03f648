package cn.com.synonor.base.notify;

import cn.com.synonor.base.exception.SynonorExceptionInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Notifies by writing the exception to the log under the info's code.
 */
@Component
class LogNotifyException implements INotifyException {

    private static final Logger log = LoggerFactory.getLogger(LogNotifyException.class);

    @Override
    public void notify(Throwable e, SynonorExceptionInfo info) {
        log.error("[{}] {}", info.getCode(), info.getMessage(), e);
    }
}
