/*
 * Notification levels; ERROR_NOTIFY is the only one.
 */
package cn.com.synonor.base.notify.em;

public enum NotifyExceptionLevel {
    ERROR_NOTIFY
}
