// Stand-in for the certificate-management SDK's client: posts each request as JSON to the server at Config.endPoint.
package cn.com.synonor.cms.sdk;

import cn.com.synonor.cms.sdk.model.Config;
import cn.com.synonor.cms.sdk.model.req.CertQueryRequest;
import cn.com.synonor.cms.sdk.model.req.TokenRequest;
import cn.com.synonor.cms.sdk.model.res.CertQueryResponse;
import cn.com.synonor.cms.sdk.model.res.TokenResponse;
import cn.hutool.http.HttpUtil;
import com.alibaba.fastjson.JSON;

public class CmsClient {
    private final Config config;

    public CmsClient(Config config) {
        this.config = config;
    }

    public TokenResponse execute(TokenRequest request) {
        return post("/token", request, TokenResponse.class);
    }

    public CertQueryResponse execute(CertQueryRequest request) {
        return post("/cert/query", request, CertQueryResponse.class);
    }

    private <T> T post(String path, Object request, Class<T> type) {
        String url = config.getEndPoint() + path;
        String body;
        try {
            body = HttpUtil.post(url, JSON.toJSONString(request), 10000);
        } catch (Exception e) {
            throw new RuntimeException("Cannot reach certificate server " + url + ": " + e.getMessage(), e);
        }
        return JSON.parseObject(body, type);
    }
}
