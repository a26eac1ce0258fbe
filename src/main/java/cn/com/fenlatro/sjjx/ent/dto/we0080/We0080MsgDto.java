package cn.com.fenlatro.sjjx.ent.dto.we0080;

import java.io.Serializable;

/**
 * Reply to an SMS code request.
 */
public class We0080MsgDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String smsCode;
    /**
     * Error text. Capital E because it is the JSON key.
     */
    public String ErrInfo;
}
