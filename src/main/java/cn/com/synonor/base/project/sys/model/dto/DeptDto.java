package cn.com.synonor.base.project.sys.model.dto;

import cn.com.synonor.base.project.sys.entity.SysDept;

import lombok.Getter;
import lombok.Setter;

/**
 * A department with its creator's name and its parent's name.
 */
@Getter
@Setter
public class DeptDto extends SysDept {

    private static final long serialVersionUID = 1L;

    protected String createUsername;

    protected String parentName;

    @Override
    public DeptDto containsDeptOrException() {
        super.containsDeptOrException();
        return this;
    }
}
