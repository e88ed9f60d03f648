/*
 * Declares the application service that SysAppServiceImpl implements: it creates and edits apps
 * with generated credentials, links each app to a department, and reads app DTOs that carry the
 * department id and name.
 */
package cn.com.synonor.base.project.sys.service;

import cn.com.synonor.base.biz.IBaseBizSpecification;
import cn.com.synonor.base.project.sys.entity.SysApp;
import cn.com.synonor.base.project.sys.model.dto.SysAppDto;

import java.util.List;
import java.util.Optional;

public interface SysAppService extends IBaseBizSpecification<SysApp, Long> {

	void saveApp(SysAppDto dto);

	void editApp(SysAppDto dto);

	Optional<SysAppDto> findDtoById(long id);

	List<SysAppDto> findByDeptId(long deptId);

	void updateAppDept(long appId, Long deptId);

	SysAppDto findByDeptIdAndName(long deptId, String name);

	SysApp findByAppid(String appid);

}
