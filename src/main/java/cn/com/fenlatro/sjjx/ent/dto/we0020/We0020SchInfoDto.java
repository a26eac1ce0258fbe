/*
 * School id and name pair attached to a job's details.
 */
package cn.com.fenlatro.sjjx.ent.dto.we0020;

import java.io.Serializable;

public class We0020SchInfoDto implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    public String schId;
    public String schNm;
}
