/*
 * Creates, edits and queries application records, and links each one to a department through
 * SysDeptApp rows. saveApp checks that the department's delFlag is "0", generates an appid that no
 * existing row uses and a random secret, then saves the app and links its department. editApp lays
 * the non-null DTO fields over the stored app and then links again. updateAppDept deletes every
 * link for the app before it adds one, so each call replaces the link. The three finders build the
 * same HQL, which left-joins app to SysDeptApp to SysDept to add deptId and deptName columns.
 */
package cn.com.synonor.base.project.sys.service.impl;

import cn.com.synonor.base.biz.impl.BaseBizSpecification;
import cn.com.synonor.base.dao.query.QueryHandler;
import cn.com.synonor.base.project.auth.permission.data.BaseDataPermissionUtil;
import cn.com.synonor.base.project.config.SynonorAppProperties;
import cn.com.synonor.base.project.sys.dao.SysAppDao;
import cn.com.synonor.base.project.sys.dao.SysDeptAppDao;
import cn.com.synonor.base.project.sys.dao.SysDeptDao;
import cn.com.synonor.base.project.sys.entity.SysApp;
import cn.com.synonor.base.project.sys.entity.SysDept;
import cn.com.synonor.base.project.sys.entity.SysDeptApp;
import cn.com.synonor.base.project.sys.model.dto.SysAppDto;
import cn.com.synonor.base.project.sys.service.SysAppService;
import cn.com.synonor.base.time.SystemClock;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.RandomUtil;

import java.security.SecureRandom;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SysAppServiceImpl extends BaseBizSpecification<SysApp, Long> implements SysAppService, BaseDataPermissionUtil {

	private static final long serialVersionUID = -1462912927905548244L;

	/**
	 * A single SecureRandom serves every call; SecureRandom may be shared across threads.
	 */
	private static final SecureRandom SECURE_RANDOM = new SecureRandom();
	 
	protected @Autowired SysAppDao sysAppDao;
	protected @Autowired SysDeptAppDao sysDeptAppDao;
	protected @Autowired SysDeptDao sysDeptDao;
	
	/**
	 * Supplies the prefix that starts every generated appid.
	 */
	@Autowired
	protected SynonorAppProperties appProperties;

	/**
	 * The department must exist: Optional.get throws NoSuchElementException otherwise, and
	 * Assert.isTrue throws IllegalArgumentException with the message when delFlag is not "0".
	 */
	@Override
	public void saveApp(SysAppDto entity) {
		Assert.isTrue(sysDeptDao.findById(entity.getDeptId()).get().getDelFlag().equals("0"),
				"部门被禁用");
		// Draws new candidates until countByAppid finds no row with the same value, so the saved
		// appid did not exist when it was checked.
		do {
			// Each candidate is the prefix followed by 10 random characters; a null prefix would
			// be concatenated as the text "null".
			String appid = appProperties.getPrifix() + RandomUtil.randomString(10);
			entity.setAppid(appid);
		} while (sysAppDao.countByAppid(entity.getAppid()) > 0);

		// The secret is put on the DTO so that the copy below carries it onto the entity along
		// with the appid.
		entity.setAppSecret(randomSecret(10));

		SysApp app = new SysApp();
		// Null DTO fields are skipped, so the entity keeps its own defaults for them.
		BeanUtil.copyProperties(entity, app, CopyOptions.create().setIgnoreNullValue(true));

		sysAppDao.save(app);
		// app.getId() is read after the save, so this step relies on the save having assigned the
		// id.
		updateAppDept(app.getId(), entity.getDeptId());

	}

	// 密钥使用安全随机数生成（小写字母与数字）
	private static String randomSecret(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// Each character is picked with an index drawn by SecureRandom from zero up to the
			// alphabet's length; a length of 10 makes 10 independent picks, and 0 gives an empty
			// string.
			sb.append(RandomUtil.BASE_CHAR_NUMBER.charAt(SECURE_RANDOM.nextInt(RandomUtil.BASE_CHAR_NUMBER.length())));
		}
		return sb.toString();
	}

	/**
	 * Optional.get throws NoSuchElementException when no app has the DTO's id.
	 */
	@Override
	public void editApp(SysAppDto entity) {
		// The time is set on the DTO so the null-skipping copy carries it onto the stored entity.
		entity.setUpdateTime(SystemClock.nowDateObj());
		SysApp update = sysAppDao.findById(entity.getId()).get();

		BeanUtil.copyProperties(entity, update, CopyOptions.create().setIgnoreNullValue(true));
		sysAppDao.save(update.fill());
		// A DTO whose deptId is null or not positive leaves the app with no department, because
		// updateAppDept deletes the link and then returns.
		updateAppDept(entity.getId(), entity.getDeptId());

	}

	/**
	 * Example: appId 4 with deptId 7 deletes all of app 4's links and then saves the pair (7, 4);
	 * deptId 0 or null only deletes.
	 */
	@Override
	public void updateAppDept(long appId, Long deptId) {
		sysDeptAppDao.deleteByAppId(appId);
		if (null == deptId || deptId <= 0)
			return;
		// The pair is saved only when no row for it is found, so this method never inserts the
		// same dept/app pair twice.
		SysDeptApp deptApp = sysDeptAppDao.findByDeptIdAndAppId(deptId, appId);
		if (null == deptApp) {
			deptApp = new SysDeptApp().setDeptId(deptId).setAppId(appId);
			sysDeptAppDao.save(deptApp);
		}

	}

	/**
	 * Because the joins are left joins, an app without a department still matches, with null
	 * deptId and deptName.
	 */
	@Override
	public Optional<SysAppDto> findDtoById(long id) {
		QueryHandler q = QueryHandler.getInstanceClazzColumns("app", SysApp.class,
				new String[] { "entityHqlMapString" });
		q.addMapColumn("dept.id as deptId");
		q.addMapColumn("dept.name as deptName");

		q.leftjoin("left join SysDeptApp appDept on app.id = appDept.appId");
		q.leftjoin("left join SysDept dept on dept.id = appDept.deptId");
		q.conditionEq("app.id", id);
		return this.sysDeptAppDao.selectOneHqlOptional(q, SysAppDto.class);
	}


	/**
	 * Filtering on dept.id, a column of the joined table, drops every app without a matching link,
	 * so only apps linked to deptId come back.
	 */
	@Override
	public List<SysAppDto> findByDeptId(long deptId) {
		QueryHandler q = QueryHandler.getInstanceClazzColumns("app", SysApp.class,
				new String[] { "entityHqlMapString" });
		q.addMapColumn("dept.id as deptId");
		q.addMapColumn("dept.name as deptName");

		q.leftjoin("left join SysDeptApp appDept on app.id = appDept.appId");
		q.leftjoin("left join SysDept dept on dept.id = appDept.deptId");
		q.conditionEq("dept.id", deptId);
		return this.sysDeptAppDao.selectListHql(q, SysAppDto.class);
	}


	/**
	 * Same query as findByDeptId, narrowed further to an exact app name, and read as a single DTO.
	 */
	@Override
	public SysAppDto findByDeptIdAndName(long deptId, String name) {
		QueryHandler q = QueryHandler.getInstanceClazzColumns("app", SysApp.class,
				new String[] { "entityHqlMapString" });
		q.addMapColumn("dept.id as deptId");
		q.addMapColumn("dept.name as deptName");

		q.leftjoin("left join SysDeptApp appDept on app.id = appDept.appId");
		q.leftjoin("left join SysDept dept on dept.id = appDept.deptId");
		q.conditionEq("dept.id", deptId);
		q.conditionEq("app.name", name);
		return this.sysDeptAppDao.selectOneHql(q, SysAppDto.class);
	}

	@Override
	public SysApp findByAppid(String appId) {
		return sysAppDao.findByAppid(appId);
	}
}
