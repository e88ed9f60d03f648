/*
 * A department tree node for JSON. Both ids are written as strings, and children starts as an
 * empty list, so nodes can be appended without a null check.
 */
package cn.com.synonor.base.project.sys.model.dto;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class DeptTree implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonSerialize(using = ToStringSerializer.class)
    protected long id;

    @JsonSerialize(using = ToStringSerializer.class)
    protected long parentId;

    protected String name;

    protected String parentName;

    protected String delFlag;

    protected List<DeptTree> children = new ArrayList<>();
}
