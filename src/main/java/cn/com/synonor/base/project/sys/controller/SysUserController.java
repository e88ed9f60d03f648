/*
 * Exposes admin REST endpoints under /admin/user for reading, creating, updating, deleting and
 * paging users, plus a password change, each delegating to SysUserService. Delete and update
 * refuse the account named "admin" by returning a failure result rather than throwing, and update
 * also refuses any change of username.
 */
package cn.com.synonor.base.project.sys.controller;

import cn.com.synonor.base.project.sys.entity.SysUser;
import cn.com.synonor.base.project.sys.model.dto.UserDTO;
import cn.com.synonor.base.project.sys.model.vo.UserVO;
import cn.com.synonor.base.project.sys.service.SysUserService;
import cn.com.synonor.base.result.BmcPageResult;
import cn.com.synonor.base.result.BmcResult;
import cn.com.synonor.base.web.BaseController;
import cn.hutool.core.lang.Assert;

import io.swagger.annotations.Api;

import javax.validation.constraints.Min;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/admin/user")
@Api(hidden = true)
public class SysUserController extends BaseController {
    private static final long serialVersionUID = -2714760661062831635L;

    @Autowired
    private SysUserService userService;

    @GetMapping("/{id}")
    public UserVO user(@PathVariable Long id) {
        return userService.selectUserVoById(id).containsDeptOrException();
    }

    @DeleteMapping("/{id}")
    public BmcResult userDel(@PathVariable long id) {
        // The user is loaded the same way as in the GET endpoint, so the delete goes ahead only
        // when that lookup and containsDeptOrException return normally.
        UserVO sysUser = userService.selectUserVoById(id).containsDeptOrException();
        // The literal is compared with equals, so a null username does not match, and the check is
        // case-sensitive: "Admin" is not blocked here.
        if ("admin".equals(sysUser.getUsername())) {
            return BmcResult.failureBmc("不允许删除超级管理员");
        }
        userService.deleteUserById(id);
        return BmcResult.successBmc();
    }

    @PostMapping
    public BmcResult user(@RequestBody UserDTO userDto) {
        userService.addUser(userDto.containsDeptOrException());
        return BmcResult.SUCCESS;
    }

    @PutMapping
    public BmcResult userUpdate(@RequestBody UserDTO userDto) {
        // This reads the username from the request body, not the stored row; together with the
        // equality assert below, a stored user named "admin" can never be updated, because its
        // body would have to carry "admin" too.
        if ("admin".equals(userDto.getUsername())) {
            return BmcResult.failureBmc("不允许修改超级管理员");
        }
        SysUser user = userService.selectById(userDto.containsDeptOrException().getId());
        user.containsDeptOrException();
        // 修改默认不让其修改账号
        Assert.isTrue(user.getUsername().equals(userDto.getUsername()), "账号不可修改");
        // The stored username is passed rather than the body's, though after the assert the two
        // are equal.
        userService.updateUser(userDto, user, user.getUsername());
        return BmcResult.SUCCESS;
    }

    @PostMapping("/updatePwd")
    public BmcResult updatePwd(String oldPassword, String newPassword, @Min(1) Long userId) {
        return userService.updatePassword(userId, oldPassword, newPassword);
    }

    @GetMapping("/userPage")
    public BmcPageResult<UserVO> userPage(UserVO search, int page, int limit) {
        return userService.selectWithRolePage(search, page, limit);
    }
}
