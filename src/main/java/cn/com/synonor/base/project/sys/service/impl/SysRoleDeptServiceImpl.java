/*
 * Spring service for role-to-department link rows, with all operations inherited from
 * BaseServiceImpl keyed by Long ids.
 */
package cn.com.synonor.base.project.sys.service.impl;

import cn.com.synonor.base.project.sys.dao.SysRoleDeptDao;
import cn.com.synonor.base.project.sys.entity.SysRoleDept;
import cn.com.synonor.base.project.sys.service.SysRoleDeptService;
import cn.com.synonor.base.service.impl.BaseServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description: 角色和机构表service 实现
 */
@Service
public class SysRoleDeptServiceImpl extends BaseServiceImpl<SysRoleDept, Long> implements SysRoleDeptService
{
    /**
     * DAO for those link rows, injected by Spring and visible to subclasses.
     */
    @Autowired protected SysRoleDeptDao sysRoleDeptDao;
}
