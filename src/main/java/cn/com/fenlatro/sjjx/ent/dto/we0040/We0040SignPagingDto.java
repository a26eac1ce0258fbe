/*
 * Holds one page of sign records with the total page count; the fields are public and carry no
 * logic.
 */
package cn.com.fenlatro.sjjx.ent.dto.we0040;

import cn.com.fenlatro.framework.db.entity.TSchExtPrcWorkTime;

import java.io.Serializable;
import java.util.List;

/**
 * One page of sign records.
 */
public class We0040SignPagingDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public int totalPageNo;
    public List<TSchExtPrcWorkTime> detailDtoList;
    public String noData;
}
