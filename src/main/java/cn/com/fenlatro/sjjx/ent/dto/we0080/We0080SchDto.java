package cn.com.fenlatro.sjjx.ent.dto.we0080;

import java.io.Serializable;

/**
 * School option on the login screen.
 */
public class We0080SchDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String schId;
    public String schNm;
    /**
     * Server host or URL; http:// is added when missing.
     */
    public String appWsUrl;
}
