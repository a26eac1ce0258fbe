/*
 * One page of job rows, plus the total page count and a noData marker string.
 */
package cn.com.fenlatro.sjjx.ent.dto.we0020;

import java.io.Serializable;
import java.util.List;

public class We0020PositionPagingDto implements Serializable {
    
    
    private static final long serialVersionUID = 1L;
    
    public List<We0020GetPositionInfoDto> detailDtoList;
    public String noData;
    /**
     * A primitive int, so it reads as zero when never set rather than null.
     */
    public int totalPageNo;
}
