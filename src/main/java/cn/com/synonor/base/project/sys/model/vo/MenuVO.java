package cn.com.synonor.base.project.sys.model.vo;

import cn.com.synonor.base.project.sys.entity.SysMenu;

/**
 * 菜单VO
 */
public class MenuVO extends SysMenu {

    @Override
    public boolean equals(Object obj) {
        // MenuVOs compare by id alone; any other object falls back to SysMenu equality.
        if (obj instanceof MenuVO) {
            MenuVO vo = (MenuVO) obj;
            long targetMenuId = vo.getId();
            return this.id == targetMenuId;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Equal MenuVOs share an id, so they share this hash.
        return Long.hashCode(this.id);
    }

}
