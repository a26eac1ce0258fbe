package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

/**
 * Document attached to a practice report.
 */
public class TSchExtPrcRptFile implements Serializable {

    private static final long serialVersionUID = 1L;

    public String rptFileNm;
    public String rptFilePath;
}
