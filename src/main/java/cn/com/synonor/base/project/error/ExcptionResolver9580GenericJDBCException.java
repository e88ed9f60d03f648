/*
 * Handles Hibernate's GenericJDBCException at position 9580 in the ordering of
 * BaseExceptionResolver beans. It reports the exception to the notification service under
 * JDBC_EXCEPTION and answers the client with the generic BUSSINESS_HANDLE_ERROR failure, so the
 * JDBC detail goes to notification and not into the response.
 */
package cn.com.synonor.base.project.error;

import cn.com.synonor.base.em.BaseExceptionEnum;
import cn.com.synonor.base.error.resolver.BaseExceptionResolver;
import cn.com.synonor.base.notify.INotifyException;
import cn.com.synonor.base.result.BmcResult;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.exception.GenericJDBCException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Component
@Order(9580)
class ExcptionResolver9580GenericJDBCException extends
        BaseExceptionResolver<GenericJDBCException> {

    private static final long serialVersionUID = -8334611761658583926L;

    @Autowired
    private INotifyException notifyException;

    @Override
    public BmcResult resolver(HttpServletRequest request,
                              HttpServletResponse response, GenericJDBCException e) {
        // Notification happens before the response is built, so it runs even though the client
        // only sees a generic result.
        notifyException.notify(e, BaseExceptionEnum.JDBC_EXCEPTION);
        return BmcResult.failureBmc(BaseExceptionEnum.BUSSINESS_HANDLE_ERROR);
    }
}
