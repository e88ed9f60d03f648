package cn.com.synonor.base.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;

/**
 * One page of rows with the total count; serialised with its content and totals.
 */
@JsonIgnoreProperties({"pageable", "sort"})
public class BmcPageResult<T> extends PageImpl<T> {

    private static final long serialVersionUID = 1L;

    public BmcPageResult(List<T> content, Pageable pageable, long total) {
        super(content, pageable, total);
    }

    public String getCode() {
        return BmcResult.SUCCESS_CODE;
    }
}
