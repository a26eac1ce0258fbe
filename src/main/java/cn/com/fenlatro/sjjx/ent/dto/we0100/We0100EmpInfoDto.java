package cn.com.fenlatro.sjjx.ent.dto.we0100;

import java.io.Serializable;

/**
 * Editable profile of the company user.
 */
public class We0100EmpInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String postNm;
    public String qqId;
    public String weChatId;
    /**
     * Maximum upload image size in bytes, as decimal text.
     */
    public String ulMaxImgSize;
}
