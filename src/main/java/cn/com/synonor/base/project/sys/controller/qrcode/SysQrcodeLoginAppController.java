/*
 * App side of QR-code login, one endpoint whose behaviour is chosen by type. Type 1 is the scan:
 * it checks that the record from getQRCode is unexpired and finds the user by username, creating
 * them from a remote lookup if absent. It then claims the record by writing userIdLogin. Type 2 is
 * the confirmation: the same user must hold the claim, and a signature over the record id is
 * verified against the user's stored certificate before loginTime is set. The browser's
 * queryQRCode polling reads these two fields, so type 1 must come before type 2 for a login to
 * complete.
 */
package cn.com.synonor.base.project.sys.controller.qrcode;

import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.em.BaseExceptionEnum;
import cn.com.synonor.base.exception.SynonorServiceException;
import cn.com.synonor.base.project.config.SynonorAppProperties;
import cn.com.synonor.base.project.sys.entity.SysQrcodeLogin;
import cn.com.synonor.base.project.sys.entity.SysUser;
import cn.com.synonor.base.project.sys.entity.SysUserCert;
import cn.com.synonor.base.project.sys.model.yundun.ResultUserInfo;
import cn.com.synonor.base.project.sys.service.SysQrcodeLoginService;
import cn.com.synonor.base.project.sys.service.SysUserCertService;
import cn.com.synonor.base.project.sys.service.SysUserService;
import cn.com.synonor.base.result.BmcResult;
import cn.com.synonor.base.util.JsonUtil;
import cn.com.synonor.base.web.BaseController;
import cn.com.safe1.SecuEngine;
import cn.com.safe1.bouncycastle.cms.CMSSignedData;
import cn.com.safe1.bouncycastle.cms.SignerInformation;
import cn.com.safe1.bouncycastle.util.encoders.Base64;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.servlet.http.HttpServletRequest;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 扫码登录相关
 *
 */
@Controller
@RequestMapping("/admin")
@Validated
@Api(description = "用户证书登录相关", tags = "-sys-user-cert-login", hidden = true)
public class SysQrcodeLoginAppController extends BaseController {

    @Autowired
    protected SysUserCertService userCertService;

    @Autowired
    protected SysUserService userService;

    @Autowired
    protected SynonorAppProperties appProperties;

    @Autowired
    private SysQrcodeLoginService qrcodeLoginService;

    @Autowired
    private JsonUtil jsonUtil;

    /**
     * APP扫描二维码之后立即调用
     * @param request
     * @param key
     * @param username
     * @param sign
     * @param type
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/ignoreUrl/qrcode/qrcodeLogin", method = { RequestMethod.GET, RequestMethod.POST })
    @ResponseBody
    @ApiOperation(value ="扫描二维码之后立即调用")
    public BmcResult qrcodeScanInfo(HttpServletRequest request,
                                    @ApiParam("二维码id") @RequestParam(required = false) @NotNull @Min(1) Long key,
                                    @ApiParam("用户账户") @RequestParam(required = false)  @NotBlank String username,
                                    @ApiParam("密文") @RequestParam(required = false) String sign,
                                    @ApiParam("类型") @RequestParam(required = false) @NotNull @Min(1) @Max(2) Integer type) throws UnsupportedEncodingException, Exception {
        // Min and Max limit type to 1 or 2, so the else branch handles type 2 only.
        if(type == 1){
            // An unknown key throws NoSuchElementException from get(). A failed hutool Assert
            // throws IllegalArgumentException carrying the given message.
            SysQrcodeLogin qrcodeLogin = qrcodeLoginService.findById(key).get();
            Assert.isTrue(qrcodeLogin.getValidateTime().getTime() > System.currentTimeMillis(), "二维码已经过期");

            SysUser user;
            try {

                // The catch shows that findByUsername signals a missing user with
                // NoSuchElementException. Only in that case is the remote user service consulted.
                user = userService.findByUsername(username);
            } catch (NoSuchElementException e) {
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("username", username);
                // The remote lookup is an HTTP GET to the configured yundun user URL with username
                // as a query parameter and a 10000 ms timeout. The JSON body is parsed into
                // ResultUserInfo.
                ResultUserInfo userInfo = jsonUtil.parseObj(HttpUtil.get(appProperties.getYundunUserUrl(), paramMap, 10000), ResultUserInfo.class);
                // Only the response code YDAPP0000000, compared ignoring case, is accepted. Any
                // other code aborts before a local user is saved.
                Assert.isTrue(StrUtil.equalsIgnoreCase(userInfo.getCode(),"YDAPP0000000"),"获取用户信息失败");
                user = userService.saveUser(userInfo.getData());
            }
            // The check passes if the record is unclaimed (userIdLogin below 1) or already claimed
            // by this same user. A repeated scan by one user is therefore allowed, but a second
            // user is refused.
            Assert.isTrue(qrcodeLogin.getUserIdLogin() < 1 || qrcodeLogin.getUserIdLogin() == user.getId(), "二维码已经被其他用户扫描了");
            qrcodeLogin.setUserIdLogin(user.getId());
            qrcodeLoginService.save(qrcodeLogin);
            return BmcResult.SUCCESS;
        }else{
            // The confirmation checks run in order: the record must exist, be scanned, be
            // unexpired and belong to the user named in the request.
            SysQrcodeLogin qrcodeLogin = qrcodeLoginService.findById(key).get();
            Assert.isTrue(qrcodeLogin.getUserIdLogin() > 0, "二维码未扫描");
            Assert.isTrue(qrcodeLogin.getValidateTime().getTime() > System.currentTimeMillis(), "二维码已经过期");
            // Unlike type 1, an unknown username is not looked up remotely, and the exception
            // propagates.
            SysUser user = userService.findByUsername(username);
            Assert.isTrue(qrcodeLogin.getUserIdLogin() == user.getId(), "二维码已经被其他用户扫描了");

            QueryHandler q = QueryHandler.getInstanceClazzColumns(SysUserCert.class);
            q.conditionEq("userId", user.getId());

            // get() throws when no SysUserCert exists for this userId.
            SysUserCert userCert = userCertService.selectOneHqlOptional(q).get();



            // The certificate's validateTime is treated as its end of validity. A value equal to
            // the current millisecond still passes.
            Assert.isTrue(userCert.getValidateTime().getTime() >= System.currentTimeMillis(),"证书过期");



            try {
                String signedData = "";
                // Values longer than 500 characters are taken as Base64 CMS signed data. The raw
                // signature of the first signer is re-encoded as Base64, while shorter values are
                // used as they are. A null sign makes length() throw here, which ends in the
                // generic failure below.
                if(sign.length() > 500)
                {
                    CMSSignedData cms = new CMSSignedData(Base64.decode(sign));
                    SignerInformation si = cms.getSignerInfos().getSigners().iterator().next();
                    signedData = Base64.toBase64String(si.getSignature());
                } else {
                    signedData = sign;
                }
                
                SecuEngine secuEngine = new SecuEngine();

                // The signed message is the UTF-8 text of the decimal record id; for example, key
                // 42 gives the two bytes of "42". The check uses the stored sign certificate with
                // SM2 and SM3 as the digest.
                boolean resultOfVer = secuEngine.VerifySignDataWithSM2ByCert(userCert.getSignCert(), String.valueOf(key).getBytes("UTF-8"), signedData,"SM3");
                Assert.isTrue(resultOfVer, "签名错误");
            }catch(Exception e){
                // Every failure in this block, including a false verification result caught by the
                // Assert, is logged. It is then replaced by one business validation error with a
                // generic message.
                log.warn("{}", e);
                throw new SynonorServiceException(BaseExceptionEnum.BUSSINESS_VALIDATE_ERROR).setMessage("签名验证失败");
            }
            // Setting loginTime is what queryQRCode waits for before it issues a token.
            qrcodeLogin.setLoginTime(new Date());
            qrcodeLoginService.save(qrcodeLogin);
            return BmcResult.SUCCESS;
        }
    }

    /**
     * Standalone run that prints the SM3 digest of a fixed byte string. It then prints the value
     * SignDataByRSA returns for the embedded Base64 string and the same data.
     */
    public static void main(String[] args) throws UnsupportedEncodingException, Exception{
        SecuEngine secuEngine = new SecuEngine();

        byte[] data = "1163264222688182272".getBytes("UTF-8");
        String Alg = "SM3";

        String publicKey = "TERpc3RyaWJ1dGlvblBvaW50MAsGA1UdDwQEAwIGwDATBgNVHSUEDDAKBggrBgEFBQcDAjAfBgNVHSMEGDAWgBS/tiuJjDBsJSCLWWc4G038VxCMczCCAdQGCiqBHIbvLwcCAwIEggHEMIIBwBMUSURDT1JSRUNUSURTTzAwMDAwMDAMGOWFrOWuiemDqOesrOS4ieeglOeptuaJgBMwL1UydXJXMlp1WmRRejMzY0FUVHUva3cvNkV2OERrTW56MzNrdDh4ODdxd3hNREF3ExRJRENPUlJFQ1RBUFAwMDAwMDAwMAwb5pWw5a2X6Lqr5Lu95p2D5aiB5a6i5oi356uvExJJREFVRElUQkowMDAwMDAwMDEMG+WMl+S6rOW4guWvhuS6keaUv+WKoeS4reW/gxcNMTkwMzAxMDY1MzUyWgwM5Li05p+c6Z2i5a6hEwRDSUw0DAbmoLnor4EMAAwz5q2k5pWw5a2X6Lqr5Lu95Yet6K+B6YCa6L+H5pys5pS/5Yqh5Lit5b+D5a6h5qC444CCMIGVAgEBMCowITELMAkGA1UEBhMCQ04xEjAQBgNVBAoMCUNGQ0EgT0NBNgIFIAAAAJIwDAYIKoEcz1UBgxEFADANBgkqgRzPVQGCLQEFAARHMEUCIFA8oK92aZKYv6KafV2w4xXWyrj2JHsbOedjSi/lB48KAiEAputk2oOVH7IDWp7fdnnAciir61aFju7sOY/CPvsmoAYwDAYIKoEcz1UBg3UFAANIADBFAiB5KTdy7IBcn1lA4Gb7mlUkjtBIENHTEnI8FQlO4RKuQAIhALOZWWfjStG+I+fDM/Mu3eOHr6Zzp8gdTCEzUVZBMpXS";


        Object obj = secuEngine.DigestData(data,Alg);

        System.out.println(obj);

        obj = secuEngine.SignDataByRSA(publicKey, data, Alg);
        System.out.println(obj);
    }
}
