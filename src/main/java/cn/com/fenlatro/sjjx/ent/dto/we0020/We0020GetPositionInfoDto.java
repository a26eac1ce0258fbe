/*
 * One row of a job posting list; every value, including scount and the three dates, is a string,
 * so any parsing is left to whoever reads it.
 */
package cn.com.fenlatro.sjjx.ent.dto.we0020;

import java.io.Serializable;

public class We0020GetPositionInfoDto implements Serializable {
    
    
    private static final long serialVersionUID = 1L;
    
    public String jobNm;
    public String scount;
    public String jobId;
    public String endDate;
    public String refreshDate;
    public String releaseDate;
}
