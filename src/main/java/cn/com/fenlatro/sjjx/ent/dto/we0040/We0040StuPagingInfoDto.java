package cn.com.fenlatro.sjjx.ent.dto.we0040;

import java.io.Serializable;
import java.util.List;

/**
 * One page of student report rows.
 */
public class We0040StuPagingInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public int totalPageNo;
    public List<We0040StuInfoDto> detailDtoList;
    public String noData;
}
