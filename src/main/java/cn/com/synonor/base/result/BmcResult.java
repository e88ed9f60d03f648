/*
 * Holds a code and a message. Success is judged only by a code equal to SUCCESS_CODE, so any other
 * code reads as a failure, including one taken from SynonorExceptionInfo.
 */
package cn.com.synonor.base.result;

import cn.com.synonor.base.exception.SynonorExceptionInfo;

import java.io.Serializable;

import lombok.Getter;

/**
 * The JSON answer of every controller: a code, a message and whether the call succeeded.
 */
@Getter
public class BmcResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String SUCCESS_CODE = "SUCCESS";

    /**
     * One shared instance that successBmc hands out instead of building a new object each time.
     */
    public static final BmcResult SUCCESS = new BmcResult(SUCCESS_CODE, "success");

    protected String code;

    protected String message;

    public BmcResult(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        // Compares with the constant first, so a null code gives false instead of throwing.
        return SUCCESS_CODE.equals(code);
    }

    public static BmcResult successBmc() {
        return SUCCESS;
    }

    public static BmcResult failureBmc(String message) {
        return new BmcResult("FAILURE", message);
    }

    public static BmcResult failureBmc(SynonorExceptionInfo info) {
        return new BmcResult(info.getCode(), info.getMessage());
    }
}
