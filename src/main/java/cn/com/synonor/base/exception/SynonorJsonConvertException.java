/*
 * Checked wrapper for a JSON conversion failure that reuses its cause's message.
 */
package cn.com.synonor.base.exception;

public class SynonorJsonConvertException extends Exception {

    private static final long serialVersionUID = 1L;

    public SynonorJsonConvertException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
