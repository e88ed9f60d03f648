/*
 * Declares the user service over SysUser. It loads UserDetailsImpl objects from a username, a user
 * id or a UserVO, and loadUserAndSaveToken is a further loader keyed by id. It also offers user
 * lookups as an entity or a UserVO, role lists for one user or for a set of departments, plain and
 * role-joined page queries, and create, update and delete calls. saveUser stores a user built from
 * a ResultOfUserInfo.
 */
package cn.com.synonor.base.project.sys.service;

import cn.com.synonor.base.project.auth.userdetails.UserDetailsImpl;
import cn.com.synonor.base.project.sys.entity.SysUser;
import cn.com.synonor.base.project.sys.model.dto.UserDTO;
import cn.com.synonor.base.project.sys.model.vo.UserVO;
import cn.com.synonor.base.project.sys.model.yundun.ResultOfUserInfo;
import cn.com.synonor.base.rabc.role.SysRoleVo;
import cn.com.synonor.base.result.BmcPageResult;
import cn.com.synonor.base.result.BmcResult;
import cn.com.synonor.base.service.BaseService;

import java.util.List;

import org.springframework.data.domain.Pageable;

public interface SysUserService extends BaseService<SysUser, Long> {

	void update(Long id, String name);

	SysUser selectById(Long id);

	UserDetailsImpl loadUserAndSaveToken(long userId);

	UserDetailsImpl loadUserByUsername(String username);

	UserDetailsImpl loadUserByUserId(long userId);

	/**
	 * 根据user 加载用户信息
	 * 
	 * @param user
	 * @return
	 */
	UserDetailsImpl loadUserByUserVO(UserVO user);

	List<SysUser> list();

	SysUser findByUsername(String name);

	UserVO findUserVOByUsername(String name);

	UserVO selectUserVoById(long id);

	List<SysRoleVo> selectUserRoleList(long userId);

	List<SysRoleVo> selectUserRoleListByDeptIdList(List<Long> deptIdList);

	BmcPageResult<SysUser> findAll(Pageable pageable);

	BmcPageResult<UserVO> selectWithRolePage(UserVO user, int current, int size);

	Boolean deleteUserById(long id);

	Boolean addUser(UserDTO user);

	/**
	 * This overload differs from the one above only by the extra authCode argument.
	 */
	Boolean addUser(UserDTO user, String authCode);

	Boolean updatePassword(long currentId, String newPwd);

	/**
	 * This three-argument form also takes the old password and returns a BmcResult instead of a
	 * Boolean.
	 */
	BmcResult updatePassword(Long userId, String oldPwd, String newPwd);

	/**
	 * 修改用户
	 * 
	 * @param userDto
	 * @param user
	 * @param username
	 */
	Boolean updateUser(UserDTO userDto, SysUser user, String username);

	SysUser saveUser(ResultOfUserInfo uinfo);

}
