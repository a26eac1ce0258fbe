/*
 * School id and name pair that fills the school spinner list.
 */
package cn.com.fenlatro.sjjx.ent.dto.we0020;

import java.io.Serializable;

public class We0020SchOfCmpUnionSchDto implements Serializable{

    private static final long serialVersionUID = 1L;

    public String schId;

    public String schNm;

}
