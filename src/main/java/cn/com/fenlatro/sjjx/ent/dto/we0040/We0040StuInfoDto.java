package cn.com.fenlatro.sjjx.ent.dto.we0040;

import java.io.Serializable;

/**
 * Row of a student report list.
 */
public class We0040StuInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String rptId;
    public String schId;
    /**
     * Company confirm flag, passed on as "cmpConfirmFlg".
     */
    public String confirmFlg;
    public String name;
    public String schNm;
    public String startDt;
    public String endDt;
    public String rptDay;
    /**
     * Weekday text for daily lists.
     */
    public String rptWeek;
    public String comment;
    public String createDt;
    public String rptFileNm;
}
