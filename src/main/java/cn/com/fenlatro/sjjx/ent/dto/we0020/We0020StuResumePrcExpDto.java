/*
 * One practice-experience entry of a resume, with its company, station and actual dates.
 */
package cn.com.fenlatro.sjjx.ent.dto.we0020;

import java.io.Serializable;

public class We0020StuResumePrcExpDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String cmpNm;

    public String prcStation;

    public String actualPrcStartDate;

    public String actualPrcEndDate;
}
