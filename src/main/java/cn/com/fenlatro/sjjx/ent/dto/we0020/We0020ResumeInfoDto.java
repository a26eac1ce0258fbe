/*
 * One row of a resume list, carrying both resumeId and jobId, a send date and a readedFlg string.
 */
package cn.com.fenlatro.sjjx.ent.dto.we0020;

import java.io.Serializable;

public class We0020ResumeInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String schNm;
    public String jobNm;
    public String resumeSendDate;
    public String resumeId;
    public String jobId;
    public String readedFlg;
}
