/*
 * Reports an exception together with its code and message.
 */
package cn.com.synonor.base.notify;

import cn.com.synonor.base.exception.SynonorExceptionInfo;

public interface INotifyException {

    void notify(Throwable e, SynonorExceptionInfo info);
}
