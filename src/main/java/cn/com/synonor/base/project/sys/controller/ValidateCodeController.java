/*
 * Serves a JPEG captcha image for a caller-chosen key: Kaptcha produces the text, which is stored
 * both in the cache under that key and in the HTTP session before the image is streamed out.
 */
package cn.com.synonor.base.project.sys.controller;

import cn.com.synonor.base.cache.GenericCacheAble;
import cn.com.synonor.base.web.controller.advice.log.ann.NoLog;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.lang.Assert;

import com.google.code.kaptcha.Producer;

import io.swagger.annotations.Api;

import java.awt.image.BufferedImage;
import java.time.Duration;

import javax.imageio.ImageIO;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
@Api(hidden = true)
public class ValidateCodeController {
    @Autowired
    private GenericCacheAble<String, Object> cacheAble;
    @Autowired
    private Producer producer;

    @GetMapping("/admin/ignoreUrl/code")
    @NoLog()
    public void createCode(HttpServletRequest request, HttpServletResponse response, String randomStr) throws Exception {
        // An empty key is rejected with Hutool's IllegalArgumentException before any text is
        // generated or cached.
        Assert.notEmpty(randomStr, "机器码不能为空");
        response.setHeader("Cache-Control", "no-store, no-cache");
        response.setContentType("image/jpeg");
        //生成文字验证码
        String text = producer.createText();
        // The entry expires after 5 minutes, given in milliseconds: 5 × 60 × 1000 = 300000.
        cacheAble.put(randomStr, text, Duration.ofMinutes(5).toMillis());
        //生成图片验证码
        BufferedImage image = producer.createImage(text);
        request.getSession().setAttribute("DEFAULT_CODE_KEY", text);
        ServletOutputStream out = response.getOutputStream();
        ImageIO.write(image, "JPEG", out);
        // The stream is closed once the image is written, which ends the response body.
        IoUtil.close(out);
    }
}
