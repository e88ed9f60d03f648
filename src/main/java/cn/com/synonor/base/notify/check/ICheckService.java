/*
 * Runs one check and returns its result of type T.
 */
package cn.com.synonor.base.notify.check;

public interface ICheckService<T> {

    T check();
}
