package cn.com.fenlatro.sjjx.ent.dto.we0040;

import java.io.Serializable;

/**
 * Term name and week count for the week-range filter.
 */
public class We0040TermWeeksDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String termNm;
    /**
     * Number of weeks in the term.
     */
    public int weekCnt;
}
