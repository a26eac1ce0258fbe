/*
 * One language entry of a resume, kept as strings; lang, degree and both ability values each sit
 * next to a matching Ctg field.
 */
package cn.com.fenlatro.sjjx.ent.dto.we0020;

import java.io.Serializable;

public class We0020ResumeLanguageDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String seqNo;
    public String lang;
    public String langCtg;
    public String mstDegree;
    public String mstDegreeCtg;

    public String lsAbility;
    public String lsAbilityCtg;

    public String rwAbility;
    public String rwAbilityCtg;
}
