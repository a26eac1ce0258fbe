package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

/**
 * Practice monthly report.
 */
public class TSchExtPrcMonthlyRpt implements Serializable {

    private static final long serialVersionUID = 1L;

    public String prcMonth;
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
