/*
 * Adds a data payload to BmcResult. success uses SUCCESS_CODE with the message "success", and
 * failureMsg uses the code "FAILURE" with null data.
 */
package cn.com.synonor.base.result;

import lombok.Getter;

/**
 * A result that carries data.
 */
@Getter
public class BmcObjectResult<T> extends BmcResult {

    private static final long serialVersionUID = 1L;

    protected T data;

    protected BmcObjectResult(String code, String message, T data) {
        super(code, message);
        this.data = data;
    }

    public static <T> BmcObjectResult<T> success(T data) {
        return new BmcObjectResult<>(SUCCESS_CODE, "success", data);
    }

    public static <T> BmcObjectResult<T> success() {
        return success(null);
    }

    public static <T> BmcObjectResult<T> failureMsg(String message) {
        return new BmcObjectResult<>("FAILURE", message, null);
    }

    /**
     * Returns this so a custom code can be chained onto a factory result, for example
     * failureMsg(m).setCode(c). isSuccess then follows c.
     */
    public BmcObjectResult<T> setCode(String code) {
        this.code = code;
        return this;
    }
}
