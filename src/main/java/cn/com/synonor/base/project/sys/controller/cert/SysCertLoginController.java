/*
 * Logs a user in by certificate: the serial number must match a stored user-certificate row and
 * pass the remote CMS check, and a signature over the caller's nonce must verify both through
 * SignatureUtil and against the certificate stored for that serial. On success the bound user is
 * loaded and checked, then wrapped in an authenticated Spring Security token whose details come
 * from the request. That token is saved under the user's keys before being returned.
 */
package cn.com.synonor.base.project.sys.controller.cert;

import cn.com.synonor.base.config.BaseTokenProperties;
import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.project.auth.userdetails.UserDetailsImpl;
import cn.com.synonor.base.project.sys.entity.SysUserCert;
import cn.com.synonor.base.project.sys.service.SysUserCertService;
import cn.com.synonor.base.project.sys.service.SysUserService;
import cn.com.synonor.base.result.BmcObjectResult;
import cn.com.synonor.base.security.auth.token.GenericTokenResolveAble;
import cn.com.synonor.base.security.auth.token.GenericTokenSaveAble;
import cn.com.synonor.base.security.config.admin.GenericUserDetailsServiceAdmin;
import cn.com.synonor.base.web.BaseController;
import cn.com.synonor.pki.core.util.SignatureUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServletRequest;
import javax.validation.constraints.NotBlank;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationVerifier;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.web.authentication.WebAuthenticationDetails;
import org.springframework.util.Assert;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/admin/ignoreUrl/cert")
@Validated
@Api(value = "证书登录相关", tags = "-app-cert-login", hidden = true)
public class SysCertLoginController extends BaseController {

    /**
     * One BouncyCastle provider instance is shared by all verifications and handed straight to the
     * verifier builder.
     */
    private static final BouncyCastleProvider BC = new BouncyCastleProvider();

    @Autowired
    private SysUserCertService userCertService;
    @Autowired
    protected SysUserService userService;
    @Autowired
    protected GenericUserDetailsServiceAdmin userServiceAdmin;
    @Autowired
    protected GenericTokenSaveAble<? extends UserDetails> tokenSaveAble;
    @Autowired
    protected GenericTokenResolveAble tokenResolveAble;
    @Autowired
    protected BaseTokenProperties tokenProperties;

    @Autowired
    protected CmsSdk cmsSdk;

    @RequestMapping(value = "/validateCertInfo", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    @ApiOperation("证书登录")
    public BmcObjectResult<?> certLogin(HttpServletRequest request,
                                        @ApiParam("签名串") @RequestParam(required = false) @NotBlank String signature,
                                        @ApiParam("随机字符串") @RequestParam(required = false) @NotBlank String nonce,
                                        @ApiParam("证书序列号") @RequestParam(required = false) @NotBlank String serialNumber) {
        // The lookup is an exact match on signCertSN, so a serial bound to no user fails the
        // notNull assert before any remote call is made.
        QueryHandler q = QueryHandler.getInstanceClazzColumns(SysUserCert.class);
        q.conditionEq("signCertSN", serialNumber);
        SysUserCert userCert = userCertService.selectOneHql(q);
        Assert.notNull(userCert, "证书信息不存在");
        // The CMS check throws for a certificate it rejects, so signature checking runs only for
        // certificates the remote service accepts.
        cmsSdk.validateCertFromCms(serialNumber);
        // Both checks must pass. Because && stops at the first false, signedWith runs only after
        // SignatureUtil accepts the signature, and it ties the signer to the certificate stored
        // for this serial.
        boolean validate = SignatureUtil.P7MessageVerifyDetach(nonce.getBytes(), signature.getBytes())
                && signedWith(userCert.getSignCert(), nonce, signature);
        Assert.isTrue(validate, "签名值错误");
        UserDetailsImpl userDetails = userService.loadUserByUserId(userCert.getUserId());
        // check is called before any authentication object or token is created.
        userServiceAdmin.check(userDetails);
        // The three-argument constructor marks the token as authenticated; credentials are null
        // because the signature stands in for a password.
        UsernamePasswordAuthenticationToken authentication = new UsernamePasswordAuthenticationToken(userDetails, null, userDetails.getAuthorities());
        WebAuthenticationDetails details = tokenResolveAble.resolveDetails(request, userDetails.getTokenKey());
        authentication.setDetails(details);
        // 保存token并绑定到详细信息上面
        tokenSaveAble.saveToken(userDetails.getUserKey(), userDetails.getTokenKey(), userDetails);
        return BmcObjectResult.success(authentication);
    }

    /**
     * 签名须由该序列号绑定的证书（base64）签出
     */
    private static boolean signedWith(String cert, String nonce, String signature) {
        // The stored certificate and the signature are both Base64-decoded, and the nonce bytes
        // are supplied as the detached content the CMS signature covers. Every signer must verify
        // against this one certificate, and any parsing or verification exception counts as a
        // failed check rather than propagating.
        try {
            SignerInformationVerifier verifier = new JcaSimpleSignerInfoVerifierBuilder().setProvider(BC)
                    .build(new X509CertificateHolder(Base64.decode(cert)));
            CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(nonce.getBytes()), Base64.decode(signature));
            for (SignerInformation si : cms.getSignerInfos().getSigners()) {
                if (!si.verify(verifier)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
