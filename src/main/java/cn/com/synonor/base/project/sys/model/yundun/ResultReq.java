package cn.com.synonor.base.project.sys.model.yundun;

import java.io.Serializable;

import lombok.Data;

/**
 * An answer of the user-information server: a code and its data.
 */
@Data
public class ResultReq<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;

    private String message;

    private T data;
}
