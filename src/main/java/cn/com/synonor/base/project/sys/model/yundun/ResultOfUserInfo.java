/*
 * Carries the user profile returned in an interface response. It joins two groups of fields in one
 * serializable bean: the application's own account data, and the real-name attestation and
 * certificate data from the identity side. Lombok's @Data generates getters, setters, equals,
 * hashCode and toString over all fields, though the fields are also public and can be read
 * directly.
 */
package cn.com.synonor.base.project.sys.model.yundun;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 接口响应的用户信息
 */
@Data
public class ResultOfUserInfo implements Serializable {

    /**
     * A fixed version id keeps serialized instances readable across builds as long as the field
     * set stays compatible.
     */
    private static final long serialVersionUID = 1L;

    //*/////////////////////////////////////////////////////*//
    //*                 应用端用户信息            *//
    //* /////////////////////////////////////////////////// */
    @ApiModelProperty(value = "用户名")
    public String username;

    @ApiModelProperty(value = "真实姓名")
    public String realname;

    @ApiModelProperty(value = "身份证号")
    public String idCardNo;

    @ApiModelProperty(value = "eidCode")
    public String eidCode;

    @ApiModelProperty(value = "邮箱")
    public String mail;

    @ApiModelProperty(value = "随机盐")
    public String salt;

    @ApiModelProperty(value = "电话号码")
    public String phone;

    @ApiModelProperty(value = "头像")
    public String avatar;

    @ApiModelProperty(value = "标签")
    public String label;

    /**
     * This is a primitive long, so an absent department reads as 0, never null; the same holds for
     * the other long ID and time fields.
     */
    @ApiModelProperty(value = "部门ID")
    public long deptId;

    @ApiModelProperty(value = "创建时间")
    public Date createTime;

    @ApiModelProperty(value = "修改时间")
    public Date updateTime;

    /**
     * Stored as a String holding "0" or "1", not as a boolean, so comparisons must use string
     * equality.
     */
    @ApiModelProperty(value = "删除标记,0--正常 1--删除")
    public String delFlag;

    @ApiModelProperty(value = "创建人ID")
    public long createUserId;

    @ApiModelProperty(value = "最后修改人ID")
    public long lastUpdateUserId;

    //*/////////////////////////////////////////////////////*//
    //*                 云盾端用户信息            *//
    //* /////////////////////////////////////////////////// */
    @ApiModelProperty(value = "是否实名")
    public boolean realRes;

    /**
     * This is a raw long; the code fixes no time unit or epoch for it, so the conversion has to
     * happen where it is used.
     */
    @ApiModelProperty(value = "认证时间")
    public long attestaTs;

    @ApiModelProperty(value = "认证流水号")
    public String attestaId;

    @ApiModelProperty(value = "用户认证IP")
    public String attestaIp;

    @ApiModelProperty(value = "授权码")
    public String authCode;

    @ApiModelProperty(value = "证书序列号")
    public String signCertSn;

    @ApiModelProperty(value = "证书秘钥")
    public String signCert;

    @ApiModelProperty(value = "证书秘钥-私钥")
    public String signCertPrivate;

    @ApiModelProperty(value = "有效时间")
    public long validateTime;

    @ApiModelProperty(value = "注册保全证书编号")
    public String regCertNum;

    @ApiModelProperty(value = "实名认证保全证书编号")
    public String relCertNum;

}
