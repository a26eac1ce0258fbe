/*
 * One education entry of a resume, with startYm and endYm kept as strings.
 */
package cn.com.fenlatro.sjjx.ent.dto.we0020;

import java.io.Serializable;

public class We0020ResumeEduDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String schNm;
    public String subNm;
    public String majorNm;
    public String degreesCtg;
    public String startYm;
    public String endYm;
}
