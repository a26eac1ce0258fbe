package cn.com.fenlatro.sjjx.ent.dto.we0040;

import java.io.Serializable;
import java.util.List;

/**
 * One page of practice students, with the term range.
 */
public class We0040StuInternshipPagingDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public int totalPageNo;
    public List<We0040InternshipStuDto> detailDtoList;
    /**
     * Term start and end dates.
     */
    public String beginDate;
    public String endDate;
    public String noData;
}
