package cn.com.fenlatro.sjjx.ent.dto.we0080;

import java.io.Serializable;

/**
 * Company option on the login screen.
 */
public class We0080CmpDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String cmpId;
    public String cmpNm;
}
