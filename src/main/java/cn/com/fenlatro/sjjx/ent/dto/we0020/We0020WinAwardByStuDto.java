/*
 * One award entry for a student; getYm is a plain public field, not a getter.
 */
package cn.com.fenlatro.sjjx.ent.dto.we0020;

import java.io.Serializable;

public class We0020WinAwardByStuDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String getYm;

    public String prjCtg;

    public String prjLevelCtg;

    public String winAwardPrjNm;

    public String stuNm;
}
