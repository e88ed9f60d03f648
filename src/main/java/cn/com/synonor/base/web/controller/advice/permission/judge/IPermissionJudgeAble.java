package cn.com.synonor.base.web.controller.advice.permission.judge;

public interface IPermissionJudgeAble {

    /**
     * Whether the permission's menu is in use.
     */
    boolean judgePermissionDisable(String permission);
}
