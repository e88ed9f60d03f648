/*
 * Combines WebBaseController with the BaseDataPermissionUtil interface so controllers extending it
 * inherit both through one type.
 */
package cn.com.synonor.base.web;

import cn.com.synonor.base.project.auth.permission.data.BaseDataPermissionUtil;
import cn.com.synonor.base.web.controller.WebBaseController;

public class BaseController
        extends WebBaseController
        implements BaseDataPermissionUtil {


    private static final long serialVersionUID = -6860515786859341877L;
}
