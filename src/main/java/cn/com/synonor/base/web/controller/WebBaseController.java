/*
 * Empty serializable base type for controllers, with a fixed serialVersionUID.
 */
package cn.com.synonor.base.web.controller;

import java.io.Serializable;

public class WebBaseController implements Serializable {

    private static final long serialVersionUID = 1L;
}
