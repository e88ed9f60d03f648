/*
 * Browser side of QR-code login. getQRCode creates a SysQrcodeLogin record that expires a
 * configured number of minutes ahead. It returns the record's id together with the URL the
 * scanning app must call, which is the qrcodeLogin endpoint of SysQrcodeLoginAppController. The
 * page then polls queryQRCode with that id. The userIdLogin and loginTime fields, written by the
 * app endpoint, tell it whether the code is unscanned, scanned but unconfirmed, or confirmed. On
 * confirmation it saves a token for the user, returns the authentication object and expires the
 * record so it cannot be used again.
 */
package cn.com.synonor.base.project.sys.controller.qrcode;

import cn.com.synonor.base.config.BaseTokenProperties;
import cn.com.synonor.base.exception.SynonorJsonConvertException;
import cn.com.synonor.base.project.auth.userdetails.UserDetailsImpl;
import cn.com.synonor.base.project.config.SynonorAppProperties;
import cn.com.synonor.base.project.sys.entity.SysQrcodeLogin;
import cn.com.synonor.base.project.sys.entity.SysUser;
import cn.com.synonor.base.project.sys.service.SysQrcodeLoginService;
import cn.com.synonor.base.project.sys.service.SysUserService;
import cn.com.synonor.base.result.BmcObjectResult;
import cn.com.synonor.base.security.auth.token.GenericTokenResolveAble;
import cn.com.synonor.base.security.auth.token.GenericTokenSaveAble;
import cn.com.synonor.base.util.JsonUtil;
import cn.com.synonor.base.web.BaseController;
import cn.com.synonor.base.web.controller.advice.log.ann.NoLog;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.web.authentication.WebAuthenticationDetails;
import org.springframework.stereotype.Controller;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 生成二维码相关
 *
 */
@Controller
@RequestMapping("/admin")
@Validated
@Api(value = "用户证书相关-页面使用", tags = "-user-cert-login-view", hidden = true)
public class SysQrcodeLoginAdminViewController extends BaseController {

    @Autowired
    private SysUserService userService;


    @Autowired
    private SysQrcodeLoginService qrcodeLoginService;

    @Autowired
    protected SynonorAppProperties appProperties;

    @Autowired
    protected JsonUtil jsonUtil;

    @Autowired
    protected GenericTokenSaveAble<? extends UserDetails> tokenSaveAble;

    @Autowired
    protected GenericTokenResolveAble tokenResolveAble;

    @Autowired
    protected BaseTokenProperties tokenProperties;

    /**
     * 获取登录二维码
     * @param request
     * @param response
     * @param randomStr
     * @return
     * @throws IOException
     * @throws SynonorJsonConvertException
     */
    @RequestMapping(value = "/ignoreUrl/qrcode/getQRCode", method = { RequestMethod.GET, RequestMethod.POST })
    @ResponseBody
    @ApiOperation(value ="获取登录二维码")
    @NoLog
    public BmcObjectResult<?> getQRCode(HttpServletRequest request, HttpServletResponse response, String randomStr) throws IOException, SynonorJsonConvertException {
        // The random 32-character string is stored only as the record's qrcodeKey. The client
        // receives the database id instead, in the "key" entry below.
        String key = RandomUtil.randomString(32);
        Map<String,String> map = new HashMap<>();

        String url = StrUtil.format("{}://{}:{}{}",request.getScheme(),request.getServerName(), request.getServerPort(),request.getContextPath());
        // When the server name contains this address, scheme and context path are kept but host
        // and port are replaced by the fixed values. The QR code then points somewhere other than
        // the address the browser used.
        if(request.getServerName().contains("203.0.113.22")){
            url = StrUtil.format("{}://{}:{}{}",request.getScheme(),"192.168.100.211", "30101",request.getContextPath());
        }
        map.put("url", StrUtil.format("{}{}",url,"/admin/ignoreUrl/qrcode/qrcodeLogin"));
        // no-store and no-cache stop caches from replaying an earlier response, which would hand
        // out an id whose record may already be expired or used.
        response.setHeader("Cache-Control", "no-store, no-cache");
        response.setContentType(MediaType.APPLICATION_JSON_VALUE);

        SysQrcodeLogin qrcodeLogin = new SysQrcodeLogin();
        qrcodeLogin.setQrcodeKey(key);
        // The expiry is now plus getQrcodeValidateMinutes(). For example, a setting of 2 at 10:00
        // gives 10:02, after which both queryQRCode and the app endpoint reject the code.
        qrcodeLogin.setValidateTime(DateUtil.offsetMinute(new Date(), tokenProperties.getQrcodeValidateMinutes()));
        qrcodeLoginService.save(qrcodeLogin);
        // getId() is read after save(), so it relies on the save filling in the generated id. This
        // id is what the page polls with and what the app sends back as key.
        map.put("key", String.valueOf(qrcodeLogin.getId()));

        return BmcObjectResult.success(map);
    }

    /**
     * 查询二维码是否已经扫描了
     * @param request
     * @param qrcodeId
     * @return
     */
    @RequestMapping(value = "/ignoreUrl/qrcode/queryQRCode", method = { RequestMethod.GET, RequestMethod.POST })
    @ResponseBody
    @ApiOperation(value ="查询登录二维码")
    @NoLog
    public BmcObjectResult<?> queryQRCode(HttpServletRequest request, @Min(0) @NotNull Long qrcodeId){

        // Optional.get() throws NoSuchElementException for an unknown id. The Min and NotNull
        // checks apply through method validation because the class is marked Validated.
        SysQrcodeLogin qrcodeLogin = qrcodeLoginService.findById(qrcodeId).get();

        // Expired codes get the QRCODE_INVALIDATE code, which lets a client tell them apart from
        // other failures. This includes codes already used for a login, because of the expiry
        // reset below.
        if(qrcodeLogin.getValidateTime().getTime() < System.currentTimeMillis()){
            return BmcObjectResult.failureMsg("二维码已失效").setCode("QRCODE_INVALIDATE");
        }

        long userId = qrcodeLogin.getUserIdLogin();
        // A positive userIdLogin means the app has made its type 1 scan call. Zero or less means
        // nothing has happened yet, and the empty success at the end is returned.
        if(userId > 0) {
            // A missing loginTime means the scan has not yet been confirmed by a signature. Only
            // the username is returned, copied into a fresh SysUser so no other user fields are
            // sent.
            if(null == qrcodeLogin.getLoginTime()) {
                SysUser user = userService.selectById(userId);
                return BmcObjectResult.success(new SysUser().setUsername(user.getUsername()));
            }else{

                UserDetailsImpl userDetails = userService.loadUserByUserId(userId);

                // The authentication carries the user's authorities and no credentials. Request
                // details are resolved with the user's token key before the token is saved under
                // the user key.
                UsernamePasswordAuthenticationToken authentication = new UsernamePasswordAuthenticationToken(userDetails, null, userDetails.getAuthorities());
                WebAuthenticationDetails details = tokenResolveAble.resolveDetails(request, userDetails.getTokenKey());
                authentication.setDetails(details);
                tokenSaveAble.saveToken(userDetails.getUserKey(), userDetails.getTokenKey(), userDetails);
                // 二维码只能登录一次
                qrcodeLoginService.save(qrcodeLogin.setValidateTime(new Date(System.currentTimeMillis() - 1)));

                return BmcObjectResult.success(authentication);
            }
        }
        return BmcObjectResult.success();
    }
}
