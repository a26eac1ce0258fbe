package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

/**
 * Practice weekly report.
 */
public class TSchExtPrcWeeklyRpt implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Week number within the practice.
     */
    public Integer prcWeek;
    public String beginDate;
    public String endDate;
    public String createDt;
    public String rptContent;
    public String teaRemark;
    public String teaNm;
    public String teaConfirmDt;
    /**
     * "1" = confirmed by the company.
     */
    public String empConfirmFlg;
    public String empConfirmDt;
    public String empRemark;
    /**
     * Star ratings; null when not rated.
     */
    public Integer empJudgeStarCnt;
    public Integer teaJudgeStarCnt;
}
