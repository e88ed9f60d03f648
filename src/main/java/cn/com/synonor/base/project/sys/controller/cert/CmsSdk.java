/*
 * Validates a certificate serial number against a remote CMS service. validateCertFromCms first
 * refreshes the shared CmsProperties bean from dictionary entries, then obtains a token, then
 * queries the certificate. Each step builds a fresh CmsClient from the current properties, so the
 * refresh must come first for new values to take effect. Any rejected response ends in an
 * exception, so callers treat a normal return as success.
 */
package cn.com.synonor.base.project.sys.controller.cert;

import cn.com.synonor.base.em.BaseExceptionEnum;
import cn.com.synonor.base.exception.SynonorServiceException;
import cn.com.synonor.base.project.config.cms.CmsProperties;
import cn.com.synonor.base.project.sys.service.SysDictService;
import cn.com.synonor.base.time.SystemClock;
import cn.com.synonor.cms.sdk.CmsClient;
import cn.com.synonor.cms.sdk.model.Config;
import cn.com.synonor.cms.sdk.model.req.CertQueryRequest;
import cn.com.synonor.cms.sdk.model.req.TokenRequest;
import cn.com.synonor.cms.sdk.model.res.CertQueryResponse;
import cn.com.synonor.cms.sdk.model.res.TokenResponse;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
class CmsSdk {
    private static final Logger log = LoggerFactory.getLogger(CmsSdk.class);

    @Autowired
    private SysDictService sysDictService;
    @Autowired
    private CmsProperties cmsProperties;

    public void validateCertFromCms(String sn) {
        updateCertConfig();
        String token = token();
        queryCert(sn, token);
    }

    /**
     * Each dictionary value overrides its property only when present; a null lookup keeps what the
     * property already held. The changes are made on the injected bean, so other code holding that
     * bean sees them.
     */
    protected void updateCertConfig() {
        String endPoint = sysDictService.findValueByCode("end_point");
        if (null != endPoint) {
            cmsProperties.setEndPoint(endPoint);
        }
        String appId = sysDictService.findValueByCode("app_id");
        if (null != appId) {
            cmsProperties.setAppId(appId);
        }
        String appSecret = sysDictService.findValueByCode("app_secret");
        if (null != appSecret) {
            cmsProperties.setAppSecret(appSecret);
        }
        String privateKey = sysDictService.findValueByCode("private_key");
        if (null != privateKey) {
            cmsProperties.setPrivateKey(privateKey);
        }
    }

    /**
     * Unlike validateCertFromCms, this overload skips updateCertConfig and uses the properties as
     * they currently stand.
     */
    public CertQueryResponse queryCert(String sn) {
        return queryCert(sn, token());
    }

    protected CertQueryResponse queryCert(String sn, String token) {
        CmsClient cmsClient = cmsClient();
        CertQueryRequest certQueryRequest = new CertQueryRequest();
        certQueryRequest.setSn(sn);
        certQueryRequest.setToken(token);
        // Each request carries a new 20-digit random serial number.
        certQueryRequest.setSerialNo(RandomUtil.randomNumbers(20));
        CertQueryResponse certQueryResponse = cmsClient.execute(certQueryRequest);
        log.info("查询证书信息返回:{}", JSONObject.toJSONString(certQueryResponse));
        // Success needs a code of "2000" or "success", compared ignoring case, and at least one
        // certificate; a success code with an empty list falls through to the exception below.
        if (StrUtil.equalsAnyIgnoreCase(certQueryResponse.getCode(), "2000", "success") && CollUtil.isNotEmpty(certQueryResponse.getCertQueries())) {
            certQueryResponse.getCertQueries().forEach(cert -> {
                // Every returned certificate must have a not-after time later than now and a
                // status of "1"; Spring's Assert throws IllegalArgumentException at the first one
                // that fails, so one bad certificate rejects the whole response.
                Assert.isTrue(cert.getRaNotafter().getTime() > SystemClock.now(), "证书已过期");
                Assert.isTrue(StrUtil.equalsAnyIgnoreCase(cert.getRaStatus(), "1"), "证书不在使用状态");
            });
            return certQueryResponse;
        }
        throw new SynonorServiceException(BaseExceptionEnum.BUSSINESS_VALIDATE_ERROR).setMessage("证书无效，请重新下载证书");
    }

    protected CmsClient cmsClient() {
        String endPoint = cmsProperties.getEndPoint();
        String appId = cmsProperties.getAppId();
        String privateKey = cmsProperties.getPrivateKey();
        Config config = new Config(endPoint, appId, privateKey);
        return new CmsClient(config);
    }

    protected String token() {
        CmsClient cmsClient = cmsClient();
        TokenRequest tokenRequest = new TokenRequest();
        tokenRequest.setAppId(cmsProperties.getAppId());
        tokenRequest.setAppSecret(cmsProperties.getAppSecret());
        tokenRequest.setSerialNo(RandomUtil.randomNumbers(20));
        TokenResponse tokenResponse = cmsClient.execute(tokenRequest);
        String token = "";
        // The token is accepted under the same code rule as the query; for any other code the
        // method throws, so the empty initial value is always replaced or never returned.
        if (StrUtil.equalsAnyIgnoreCase(tokenResponse.getCode(), "2000", "success")) {
            token = tokenResponse.getToken();
        } else {
            throw new SynonorServiceException(BaseExceptionEnum.BUSSINESS_VALIDATE_ERROR).setMessage("证书无效，请重新下载证书");
        }
        return token;
    }
}
