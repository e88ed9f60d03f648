/*
 * Exposes a check endpoint under the ignoreUrl path that accepts GET or POST, hands back whatever
 * the injected check service reports inside a success result, and is kept out of request logging
 * by NoLog.
 */
package cn.com.synonor.base.project.sys.controller.check;

import cn.com.synonor.base.notify.check.ICheckService;
import cn.com.synonor.base.result.BmcObjectResult;
import cn.com.synonor.base.web.BaseController;
import cn.com.synonor.base.web.controller.advice.log.ann.NoLog;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
class CheckController extends BaseController {

    @Autowired
    private ICheckService<?> checkService;

    @RequestMapping(path="/admin/ignoreUrl/check", method = { RequestMethod.GET, RequestMethod.POST })
    @NoLog
    public BmcObjectResult<?> check() {
        // Any value check() returns becomes the success payload; an error reaches the caller only
        // as an exception thrown by the service.
        return BmcObjectResult.success(checkService.check());
    }
}
