package cn.com.synonor.base.project.sys.model.yundun;

/**
 * 接口响应的用户信息
 */
public class ResultUserInfo extends ResultReq<ResultOfUserInfo> {

}
