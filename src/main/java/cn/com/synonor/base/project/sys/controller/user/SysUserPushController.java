/*
 * Receives a user record and an authorization code and hands both to the user service's addUser,
 * replying with the shared success result. The class-level @Validated makes Spring check the
 * @NotBlank on authCode, and @Validated on the user argument checks the bound UserDTO fields.
 */
package cn.com.synonor.base.project.sys.controller.user;

import cn.com.synonor.base.project.sys.model.dto.UserDTO;
import cn.com.synonor.base.project.sys.service.SysUserCertService;
import cn.com.synonor.base.project.sys.service.SysUserService;
import cn.com.synonor.base.result.BmcResult;
import cn.com.synonor.base.web.BaseController;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.constraints.NotBlank;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/admin/user/cert")
@Validated
@Api(description = "同步用户--(需要登录)", tags = "-sys-user-push", hidden = true)
public class SysUserPushController extends BaseController {

    @Autowired
    protected SysUserCertService userCertService;
    @Autowired
    protected SysUserService userService;

    /**
     * Both GET and POST are mapped, so the user fields and authCode may arrive as query parameters
     * or as form data.
     */
    @RequestMapping(value = "/updateUser", method = { RequestMethod.GET, RequestMethod.POST })
    @ResponseBody
    @ApiOperation("同步用户")
    public BmcResult updateUser(
            @Validated UserDTO user,
            @ApiParam("证书授权码") @RequestParam(required = false) @NotBlank(message = "授权码不能为空") String authCode) {
        // An exception thrown by addUser leaves this method, so the success result is returned
        // only after addUser completes.
        userService.addUser(user, authCode);
        return BmcResult.SUCCESS;
    }
}
