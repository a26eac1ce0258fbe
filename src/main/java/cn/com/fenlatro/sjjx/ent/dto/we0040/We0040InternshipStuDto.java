/*
 * Carries the public fields of one practice student row, with no logic; it is Serializable, so a
 * row can be passed whole.
 */
package cn.com.fenlatro.sjjx.ent.dto.we0040;

import java.io.Serializable;

/**
 * Row of the practice student list.
 */
public class We0040InternshipStuDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String photoPathS;
    public String stuId;
    public String schId;
    public String name;
    public String schNm;
    public String processStatus;
}
