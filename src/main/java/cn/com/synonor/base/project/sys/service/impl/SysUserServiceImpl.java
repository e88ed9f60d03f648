/*
 * Manages system user accounts. It turns stored users into UserDetailsImpl security objects
 * carrying menus and token keys, and builds UserVO views by HQL that joins the department and the
 * creating user. Each view gets a department-id scope and a role list, and user pages are filtered
 * by data permissions. It also creates, updates and deletes users along with their role links.
 * Loading by name or id goes through findUserVOByUsername or selectUserVoById, then through
 * loadUserByUserVO, which checks the status, reads menus and fills the keys either itself or
 * through an optional IUserDetailsTokenkeyFill bean.
 */
package cn.com.synonor.base.project.sys.service.impl;

import cn.com.synonor.base.config.BaseTokenProperties;
import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.em.BaseExceptionEnum;
import cn.com.synonor.base.exception.SynonorServiceException;
import cn.com.synonor.base.project.auth.permission.data.BaseDataPermissionUtil;
import cn.com.synonor.base.project.auth.tokenadvice.IUserDetailsTokenkeyFill;
import cn.com.synonor.base.project.auth.userdetails.UserDetailsImpl;
import cn.com.synonor.base.project.sys.dao.SysDeptDao;
import cn.com.synonor.base.project.sys.dao.SysRoleDao;
import cn.com.synonor.base.project.sys.dao.SysUserCertDao;
import cn.com.synonor.base.project.sys.dao.SysUserDao;
import cn.com.synonor.base.project.sys.dao.SysUserRoleDao;
import cn.com.synonor.base.project.sys.entity.SysDept;
import cn.com.synonor.base.project.sys.entity.SysMenu;
import cn.com.synonor.base.project.sys.entity.SysRole;
import cn.com.synonor.base.project.sys.entity.SysUser;
import cn.com.synonor.base.project.sys.entity.SysUserCert;
import cn.com.synonor.base.project.sys.entity.SysUserRole;
import cn.com.synonor.base.project.sys.model.dto.UserDTO;
import cn.com.synonor.base.project.sys.model.vo.UserVO;
import cn.com.synonor.base.project.sys.model.yundun.ResultOfUserInfo;
import cn.com.synonor.base.project.sys.service.SysMenuService;
import cn.com.synonor.base.project.sys.service.SysUserRoleService;
import cn.com.synonor.base.project.sys.service.SysUserService;
import cn.com.synonor.base.rabc.role.SysRoleVo;
import cn.com.synonor.base.result.BmcPageResult;
import cn.com.synonor.base.result.BmcResult;
import cn.com.synonor.base.security.auth.token.GenericTokenSaveAble;
import cn.com.synonor.base.service.impl.BaseServiceImpl;
import cn.com.synonor.base.time.SystemClock;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class SysUserServiceImpl extends BaseServiceImpl<SysUser, Long> implements SysUserService, BaseDataPermissionUtil {

    private static final long serialVersionUID = 1139126215868388838L;

    /**
     * One generator serves every call of secureRandomString; SecureRandom may be shared across
     * threads.
     */
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    @Autowired
    private SysUserDao sysUserDao;
    /**
     * May be absent; when null, loadUserByUserVO derives userKey and tokenKey itself.
     */
    @Autowired(required = false)
    private IUserDetailsTokenkeyFill userDetailsTokenkeyFill;
    @Autowired
    private SysDeptDao sysDeptDao;
    @Autowired
    private SysRoleDao sysRoleDao;
    @Autowired
    protected SysMenuService sysMenuService;
    @Autowired
    private SysUserRoleService sysUserRoleService;
    @Autowired
    private SysUserRoleDao sysUserRoleDao;
    @Autowired
    private SysUserCertDao sysUserCertDao;
    @Autowired
    private PasswordEncoder ENCODER;
    @Autowired
    private BaseTokenProperties tokenProperties;
    @Autowired
    private GenericTokenSaveAble<UserDetailsImpl> tokenSaveAble;

    /**
     * Defaults to "/" when the property is unset; it is only used in userKey for test or demo
     * profiles.
     */
    @Value("${server.servlet.context-path:/}")
    private String contextPath;
    /**
     * Matched by substring below, so a profile list such as "dev,test" also counts as test.
     */
    @Value("${spring.profiles.active:test}")
    private String env;

    // Random letters and digits from a cryptographically strong source
    private static String secureRandomString(int length) {
        // Each character is drawn uniformly from RandomUtil.BASE_CHAR_NUMBER, so a length of 9
        // yields 9 letters or digits and a length of 0 yields an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(RandomUtil.BASE_CHAR_NUMBER.charAt(SECURE_RANDOM.nextInt(RandomUtil.BASE_CHAR_NUMBER.length())));
        }
        return sb.toString();
    }

    @Override
    public void update(Long id, String name) {
        sysUserDao.modifyById(id, name, DateTime.now().toTimestamp());
    }

    @Override
    public SysUser selectById(Long id) {
        // Optional.get throws NoSuchElementException when no row has this id.
        return sysUserDao.findById(id).get();
    }

    @Override
    public UserDetailsImpl loadUserAndSaveToken(long id) {
        // The token key is generated during loading, so saving must come after it; the same object
        // is saved and returned.
        UserDetailsImpl user = loadUserByUserId(id);
        tokenSaveAble.saveToken(user);
        return user;
    }

    @Override
    public UserDetailsImpl loadUserByUsername(String username) {
        final UserVO userVO = findUserVOByUsername(username);
        return loadUserByUserVO(userVO);
    }

    @Override
    public UserDetailsImpl loadUserByUserId(long id) {
        final UserVO userVO = selectUserVoById(id);
        return loadUserByUserVO(userVO);
    }

    @Override
    public UserDetailsImpl loadUserByUserVO(UserVO userVO) {
        // Raised with a generic credentials message, so a missing user is not told apart from a
        // wrong password.
        if (userVO == null) {
            throw new UsernameNotFoundException("用户名/密码错误");
        }
        // status is user.delFlag aliased in userVOQueryHandler; "1" rejects the login, while users
        // created here get "0".
        if ("1".equals(userVO.getStatus())) {
            throw new DisabledException("用户: " + userVO.getUsername() + " 不可用");

        }

        // Menus are read only after the status checks pass.
        final List<? extends SysMenu> menuList = sysMenuService.selectUserMenu(userVO.getId());
        UserDetailsImpl user = new UserDetailsImpl(userVO, menuList);

        if (null == userDetailsTokenkeyFill) {
            String userKey;
            // Example: env "test", contextPath "/api", prefix "tk:", id 5 gives "/api-tk:5";
            // outside test or demo it is "tk:5". StrUtil.concat with true turns null parts into
            // empty text.
            if (env.contains("test") || env.contains("demo")) {
                userKey = StrUtil.concat(true, contextPath, "-", tokenProperties.getPrifix(), String.valueOf(user.getId()));
            } else {
                userKey = StrUtil.concat(true, tokenProperties.getPrifix(), String.valueOf(user.getId()));
            }
            // The length comes from tokenProperties, and toUpperCase makes every letter upper
            // case, so the key holds only upper-case letters and digits.
            String tokenKey = secureRandomString(tokenProperties.getTokenLength()).toUpperCase();
            user.setUserKey(userKey);
            user.setTokenKey(tokenKey);
        } else {
            userDetailsTokenkeyFill.fileUserKeyAndTokenKey(user);
        }
        return user;
    }

    @Override
    public List<SysUser> list() {
        return sysUserDao.findAll();
    }

    @Override
    public SysUser findByUsername(String name) {
        return sysUserDao.findByUsername(name).get();
    }

    @Override
    public UserVO findUserVOByUsername(String username) {
        QueryHandler q = userVOQueryHandler();
        // Page 1 with one row caps the result at a single user for this exact username.
        q.setPageRows(1, 1);
        q.conditionEq("user.username", username);
        // An unknown name fails here with ACCOUNT_STATUS_EXCEPTION and the same wording as a bad
        // password.
        UserVO vo = sysUserDao.selectOneHqlOptional(q, UserVO.class)
            .orElseThrow(() -> new SynonorServiceException(BaseExceptionEnum.ACCOUNT_STATUS_EXCEPTION).setMessage("用户名或者密码错误"));

        List<Long> deptIdList = new ArrayList<>();
        // The Long id is unboxed for the comparison; id 1 gets every department id, not a subtree.
        if (vo.getId() == 1) {// 超级管理员需要返回完整的dept列表
            q = QueryHandler.getInstanceClazzColumns(SysDept.class, "id");
            final List<Long> deptIdListSelect = sysDeptDao.selectListHql(q, Long.class);
            deptIdList.addAll(deptIdListSelect);
        } else {
            // The DAO appends the department and its child department ids into the passed list.
            sysDeptDao.findDeptWithChildrenId(vo.getDeptId(), deptIdList);
        }
        vo.setDeptIdList(deptIdList);

        // Roles are loaded last, by the user's id, through selectUserRoleList.
        fillUserRoleList(vo);
        return vo;
    }

    /**
     * Left joins keep users without a department or creator, leaving deptId, deptName or
     * createUserName null; the status alias is what loadUserByUserVO reads.
     */
    private QueryHandler userVOQueryHandler() {
        QueryHandler q = QueryHandler.getInstanceClazzColumns("user", SysUser.class, "user.id", "user.username",
            "user.password", "user.salt", "user.realname", "user.phone", "dept.id as deptId", "dept.name as deptName",
            "user.delFlag as status", "create.username as createUserName");
        q.leftjoin("left join SysDept dept on user.deptId = dept.id");
        q.leftjoin("left join SysUser create on user.createUserId = create.id");
        return q;
    }

    private QueryHandler userRoleListQueryHandler() {
        QueryHandler q = QueryHandler.getInstanceClazzColumns("role", SysRole.class, "entityHqlMapString");
        // The named parameter userId must be set by the caller before the query runs, as
        // selectUserRoleList does.
        q.condition("role.id in (select roleId from SysUserRole where userId = :userId)");
        return q;
    }

    @Override
    public List<SysRoleVo> selectUserRoleList(long userId) {
        QueryHandler q = userRoleListQueryHandler();
        q.setParameter("userId", userId);

        return sysRoleDao.selectListHql(q, SysRoleVo.class);
    }

    @Override
    public List<SysRoleVo> selectUserRoleListByDeptIdList(List<Long> deptIdList) {
        // A null or empty list returns an empty list without querying, which also avoids an empty
        // IN clause.
        if (CollectionUtil.isNotEmpty(deptIdList)) {

            QueryHandler q = QueryHandler.getInstanceClazzColumns("role", SysRole.class, "entityHqlMapString");

            q.condition("role.id in (select roleId from SysRoleDept where deptId in (:deptIdList))");

            q.setParameter("deptIdList", deptIdList);

            return sysRoleDao.selectListHql(q, SysRoleVo.class);
        }
        return Collections.emptyList();
    }

    private void fillUserRoleList(UserVO vo) {
        vo.setRoleList(selectUserRoleList(vo.getId()));
    }

    @Override
    public UserVO selectUserVoById(long id) {
        QueryHandler q = userVOQueryHandler();
        // Adds mail, label, createTime and deptId to the base columns; deptId feeds the department
        // lookup below.
        q.addMapColumn("user.realname", "user.phone", "user.mail", "user.label", "user.createTime", "user.deptId");
        q.setPageRows(1, 1);
        q.conditionEq("user.id", id);

        // Unlike findUserVOByUsername, no Optional is used here; the result is dereferenced
        // directly.
        UserVO vo = sysUserDao.selectOneHql(q, UserVO.class);
        List<Long> deptIdList = new ArrayList<>();
        if (vo.getId() == 1) {// 超级管理员需要返回完整的dept列表
            q = QueryHandler.getInstanceClazzColumns(SysDept.class, "id");
            List<Long> deptIdListSelect = sysDeptDao.selectListHql(q, Long.class);
            deptIdList.addAll(deptIdListSelect);
        } else {
            sysDeptDao.findDeptWithChildrenId(vo.getDeptId(), deptIdList);
        }
        vo.setDeptIdList(deptIdList);
        fillUserRoleList(vo);
        return vo;
    }

    @Override
    public BmcPageResult<SysUser> findAll(Pageable pageable) {
        return sysUserDao.findAll(pageable);
    }

    @Override
    public BmcPageResult<UserVO> selectWithRolePage(UserVO search, int page, int limit) {
        QueryHandler q = userVOQueryHandler();
        q.addMapColumn("user.realname", "user.phone", "user.mail", "user.label", "user.createTime", "user.updateTime");
        // Both filters are contains matches: "li" becomes "%li%". Blank inputs add no condition.
        if (StrUtil.isNotBlank(search.getUsername())) {
            q.condition("user.username like :username");
            q.setParameter("username", StrUtil.concat(true, "%", search.getUsername(), "%"));
        }
        if (StrUtil.isNotBlank(search.getRealname())) {
            q.condition("user.realname like :realname");
            q.setParameter("realname", StrUtil.concat(true, "%", search.getRealname(), "%"));
        }
        // Highest ids first, so the newest users lead each page.
        q.addSort("user.id", Sort.Direction.DESC);

        // The data-permission condition from BaseDataPermissionUtil is applied on the "user" alias
        // before paging, so totals count only permitted rows.
        addDataCondition(q, "user");
        q.setPageRows(page, limit);
        BmcPageResult<UserVO> pageData = sysUserDao.pageDataHql(q, UserVO.class);

        if (!pageData.isEmpty()) {
            // One role query runs per user on the page.
            for (UserVO vo : pageData) {
                fillUserRoleList(vo);
            }
        }
        return pageData;
    }

    // =========================================== 增删改

    @Override
    public Boolean deleteUserById(long userId) {
        // Role links are removed before the user row.
        sysUserRoleService.deleteByUserId(userId);
        sysUserDao.deleteById(userId);
        return Boolean.TRUE;
    }

    @Override
    public Boolean addUser(UserDTO userDto) {

        // Spring Assert throws IllegalArgumentException with the message when a matching username
        // or phone already exists.
        Assert.isTrue(sysUserDao.countByUsername(userDto.getUsername()) < 1, "用户名已存在");
        Assert.isTrue(sysUserDao.countByPhone(userDto.getPhone()) < 1, "手机号已注册");

        SysUser sysUser = new SysUser();
        // Properties are copied by matching name; delFlag "0" marks the account active.
        BeanUtils.copyProperties(userDto, sysUser);
        sysUser.setDelFlag("0");
        // A blank password is replaced by a random 9-character one and written back into the DTO,
        // so the caller can read the generated plaintext.
        if (StrUtil.isBlank(userDto.getNewpassword1())) {
            userDto.setNewpassword1(secureRandomString(9));
        }
        sysUser.setPassword(ENCODER.encode(userDto.getNewpassword1()));
        // Saving assigns the id that the role rows and userDto.setId rely on.
        sysUserDao.save(sysUser);

        if (CollectionUtil.isNotEmpty(userDto.getRole())) {
            userDto.getRole().forEach(roleId -> {
                SysUserRole userRole = new SysUserRole();
                userRole.setUserId(sysUser.getId());
                userRole.setRoleId(roleId);
                sysUserRoleDao.save(userRole);
            });
        }

        userDto.setId(sysUser.getId());
        return Boolean.TRUE;
    }

    /**
     * @param authCode 验证码
     */
    @Override
    public Boolean addUser(UserDTO userDto, String authCode) {
        // authCode is not read; creation is the same as addUser without it.
        addUser(userDto);
        return Boolean.TRUE;
    }

    @Override
    public Boolean updatePassword(long userId, String password) {
        // Sets the password with no old-password check; a missing user fails at Optional.get.
        SysUser user = sysUserDao.findById(userId).get();
        user.setPassword(ENCODER.encode(password));
        sysUserDao.save(user);
        return Boolean.TRUE;
    }

    @Override
    public BmcResult updatePassword(Long userId, String oldPassword, String newPassword) {
        // Requires a logged-in user; the result decides between the admin guard and the
        // old-password check.
        UserDetailsImpl currentUser = currentUserOrThrow();
        SysUser user = null;
        // With an explicit userId, no old password is checked; an unknown id returns success, and
        // only the user named "admin" may change the admin account.
        if (null != userId) {
            user = sysUserDao.findById(userId).orElse(null);

            // 不存在,当成功做提示
            if (null == user) {
                return BmcResult.SUCCESS;
            }

            if ("admin".equals(user.getUsername()) && !currentUser.getUsername().equals("admin")) {
                return BmcResult.failureBmc("不允许修改超级管理员");
            }

        } else {
            // Without userId, the caller changes their own password and must supply the current
            // one.
            user = selectById(currentUser.getId());
            if (!ENCODER.matches(oldPassword, user.getPassword())) {
                return BmcResult.failureBmc("旧密码错误");
            }
        }

        // The SysUser department check runs before encoding, so an exception there leaves the
        // stored password unchanged.
        user.containsDeptOrException();
        user.setPassword(ENCODER.encode(newPassword));
        sysUserDao.save(user);
        return BmcResult.SUCCESS;
    }

    @Override
    public Boolean updateUser(UserDTO userDto, SysUser user, String username) {
        QueryHandler q;
        List<SysUser> userList;

        q = QueryHandler.getInstanceClazzColumns(SysUser.class);
        q.conditionEq("username", userDto.getUsername());
        userList = sysUserDao.selectListHql(q);

        // Fails only if another user holds the name. Example: DTO id 7 named "bob" passes against
        // row 7 "bob" but fails against row 9 "bob"; a null DTO id treats every match as another
        // user.
        cn.hutool.core.lang.Assert.isFalse(userList.stream().filter(u -> !Objects.equals(u.getId(), userDto.getId())).findAny().isPresent(), "用户名已存在");

        q = QueryHandler.getInstanceClazzColumns(SysUser.class);
        q.conditionEq("phone", userDto.getPhone());
        userList = sysUserDao.selectListHql(q);

        cn.hutool.core.lang.Assert.isFalse(userList.stream().filter(u -> !Objects.equals(u.getId(), userDto.getId())).findAny().isPresent(), "手机号已存在");

        // Null DTO fields are skipped, so omitted values keep their stored ones.
        BeanUtil.copyProperties(userDto, user, CopyOptions.create().setIgnoreNullValue(true));
        user.setUpdateTime(SystemClock.nowDateObj());
        sysUserDao.save(user);

        // All role links are deleted and rebuilt from the DTO; an empty role list leaves the user
        // with no roles.
        q = QueryHandler.getInstanceDelete(SysUserRole.class);
        q.conditionEq("userId", user.getId());
        sysUserRoleDao.updateExecuteHql(q);
        if (CollectionUtil.isNotEmpty(userDto.getRole())) {
            userDto.getRole().forEach(roleId -> {
                SysUserRole userRole = new SysUserRole();
                userRole.setUserId(user.getId());
                userRole.setRoleId(roleId);
                sysUserRoleDao.save(userRole);
            });
        }

        return Boolean.TRUE;
    }

    /**
     * 实名认证数据入库
     */
    @Override
    public SysUser saveUser(ResultOfUserInfo userInfo) {

        // The same uniqueness rules as addUser apply to real-name registrations.
        Assert.isTrue(sysUserDao.countByUsername(userInfo.getUsername()) < 1, "用户名已存在");
        Assert.isTrue(sysUserDao.countByPhone(userInfo.getPhone()) < 1, "手机号已注册");

        SysUser sysUser = new SysUser();
        BeanUtils.copyProperties(userInfo, sysUser);
        sysUser.setDelFlag("0");

        // The random password is encoded and its plaintext is neither returned nor stored.
        sysUser.setPassword(ENCODER.encode(secureRandomString(9)));
        sysUserDao.save(sysUser);

        SysUserCert cert = new SysUserCert();
        // The certificate shares copied fields with the user and is linked by the newly assigned
        // user id.
        BeanUtils.copyProperties(userInfo, cert);
        cert.setUserId(sysUser.getId());
        // Set by hand because signCertSn and signCertSN are different property names, which
        // copyProperties does not match.
        cert.setSignCertSN(userInfo.getSignCertSn());

        // validateTime is read as epoch milliseconds by the Date(long) constructor.
        cert.setValidateTime(new Date(userInfo.getValidateTime()));
        sysUserCertDao.save(cert);

        return sysUser;
    }

}
