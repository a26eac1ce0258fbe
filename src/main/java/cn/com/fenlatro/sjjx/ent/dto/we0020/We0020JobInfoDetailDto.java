/*
 * Flat serializable view of one job posting together with its employer's name, type, scale,
 * homepage and address, sent as a single object.
 */
package cn.com.fenlatro.sjjx.ent.dto.we0020;

import java.io.Serializable;

public class We0020JobInfoDetailDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String jobNm;
    public String jobType;
    /**
     * recruitCnt is the only boxed number here, so it can be null where every other field is a
     * string.
     */
    public Integer recruitCnt;
    public String languageType;
    public String releaseDate;
    public String endDate;
    public String browseTimes;

    public String provinceNm;
    public String cityNm;
    public String jobDescribe;
    public String cmpNm;
    public String cmpType;
    public String cmpScale;
    public String homepage;
    public String address;
    public String salary;
    public String edu;

}
