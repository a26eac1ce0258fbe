package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

/**
 * One work experience entry of a resume.
 */
public class TResumeWork implements Serializable {

    private static final long serialVersionUID = 1L;

    public String workCmpNm;
    public String startYm;
    public String endYm;
    public String jobNm;
    public String workDepict;
}
