/*
 * Admin endpoints for listing, binding and removing the certificates attached to a user, backed by
 * SysUserCertService queries and the shared CmsSdk check. Binding validates the certificate
 * remotely first, then replaces the user's existing certificate rows with the new one.
 */
package cn.com.synonor.base.project.sys.controller.cert;

import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.em.BaseExceptionEnum;
import cn.com.synonor.base.exception.SynonorServiceException;
import cn.com.synonor.base.project.sys.entity.SysUserCert;
import cn.com.synonor.base.project.sys.service.SysUserCertService;
import cn.com.synonor.base.result.BmcObjectResult;
import cn.com.synonor.base.result.BmcResult;
import cn.com.synonor.base.web.BaseController;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/admin/user/cert")
@Validated
@Api(value = "用户证书相关", tags = "-app-user-cert", hidden = true)
public class SysUserCertAppController extends BaseController {
    @Autowired
    private SysUserCertService userCertService;
    @Autowired
    protected CmsSdk cmsSdk;


    @RequestMapping(value = "/getUserCert", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    @ApiOperation("获取用户的所有证书")
    public BmcObjectResult<List<SysUserCert>> getCurrentUserCert(long userId, String signCertSN) {
        QueryHandler q = QueryHandler.getInstanceClazzColumns(SysUserCert.class);
        // Results are always limited to the given user. A non-blank signCertSN narrows them
        // further with a like match, and a blank one returns all of that user's certificates.
        q.conditionEq("userId", userId);
        if (StringUtils.hasText(signCertSN)) {
            q.conditionLike("signCertSN", signCertSN);
        }
        return BmcObjectResult.success(userCertService.selectListHql(q));
    }

    @RequestMapping(value = "/bindUserCert", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    @ApiOperation("绑定用户证书")
    public BmcResult bindUserCert(long userId,
                                  String serialNumber,
                                  String pubKey,
                                  String subjectDN,
                                  String devname,
                                  Date notBefore,
                                  Date notAfter) {
        QueryHandler q = QueryHandler.getInstanceClazzColumns(SysUserCert.class);
        if (StringUtils.hasText(serialNumber)) {
            q.conditionLike("signCertSN", serialNumber);
        }
        SysUserCert cert = userCertService.selectOneHql(q);
        // An existing row for this serial either belongs to the same user, and the call succeeds
        // with no changes and no remote check, or to another user, and the call is rejected.
        if (null != cert) {
            if (cert.getUserId() != userId) {
                throw new SynonorServiceException(BaseExceptionEnum.BUSSINESS_VALIDATE_ERROR)
                        .setMessage("该证书已绑定，不能重复绑定");
            }
            return BmcResult.SUCCESS;
        }
        // 验证证书有效性
        cmsSdk.validateCertFromCms(serialNumber);
        // 解绑该用户原有证书
        q = QueryHandler.getInstanceDelete(SysUserCert.class);
        // The delete runs only after validateCertFromCms returns, so a certificate the CMS rejects
        // leaves the user's current binding in place.
        q.conditionEq("userId", userId);
        userCertService.updateExecuteHql(q);
        // 新增记录
        cert = new SysUserCert();
        cert.setUserId(userId);
        cert.setCreateUserId(userIdOrZero());
        cert.setSignCertSN(serialNumber);
        // pubKey is stored as signCert, the Base64 certificate that SysCertLoginController later
        // verifies login signatures against.
        cert.setSignCert(pubKey);
        cert.setValidateTime(notAfter);
        cert.setAuthCode("");
        cert.setSubjectDN(subjectDN);
        userCertService.save(cert);
        return BmcResult.SUCCESS;
    }

    @RequestMapping(value = "/removeUserCert", method = {RequestMethod.GET, RequestMethod.POST})
    @ResponseBody
    @ApiOperation("绑定用户证书")
    public BmcResult removeUserCert(long userId,
                                    String serialNumber) {
        // Only rows matching both the user id and the exact serial are deleted. If that call
        // returns normally, SUCCESS is reported however many rows were removed, including none.
        QueryHandler q = QueryHandler.getInstanceDelete(SysUserCert.class);
        q.conditionEq("userId", userId);
        q.conditionEq("signCertSN", serialNumber);
        userCertService.updateExecuteHql(q);
        return BmcResult.SUCCESS;
    }
}
