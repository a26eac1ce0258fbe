/*
 * School name and major name pair, both kept as strings.
 */
package cn.com.fenlatro.sjjx.ent.dto.we0020;

import java.io.Serializable;

public class We0020SchMajorInfoDto implements Serializable{

    private static final long serialVersionUID = 1L;

    public String schNm;
    
    public String majorNm;

}
