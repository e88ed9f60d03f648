/*
 * A type that exposes a department id through getDeptId.
 */
package cn.com.synonor.base.rabc.dept;

public interface BaseDeptAble {

    long getDeptId();
}
