/*
 * A code and message pair carried by error enums and exceptions.
 */
package cn.com.synonor.base.exception;

public interface SynonorExceptionInfo {

    String getCode();

    String getMessage();
}
