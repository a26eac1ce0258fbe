/*
 * Carries one student's practice details as public strings, with no logic, among them the planned
 * and the actual start and end dates and the stop status.
 */
package cn.com.fenlatro.sjjx.ent.dto.we0040;

import java.io.Serializable;

/**
 * Practice details of one student.
 */
public class We0040StuInternshipInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String schNm;
    public String deptNm;
    public String majorNm;
    public String prcStation;
    public String cmpCoachTeaNm;
    public String classNm;
    public String teaNm;
    public String cmpDept;
    public String actualPrcStartDate;
    public String actualPrcEndDate;
    public String schePrcStartDate;
    public String schePrcEndDate;
    public String processStatus;
    /**
     * "02" = practice stopped.
     */
    public String prcStatusCtg;
    /**
     * Reason text for a stopped practice, read together with prcStatusCtg.
     */
    public String prcStopReason;
}
