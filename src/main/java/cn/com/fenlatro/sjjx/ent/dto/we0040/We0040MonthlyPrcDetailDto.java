/*
 * Groups one monthly report with its picture and file lists in public fields, the same shape as
 * the daily detail, so all three serialize as one object.
 */
package cn.com.fenlatro.sjjx.ent.dto.we0040;

import cn.com.fenlatro.framework.db.entity.TSchExtPrcMonthlyRpt;
import cn.com.fenlatro.framework.db.entity.TSchExtPrcPicVideoFile;
import cn.com.fenlatro.framework.db.entity.TSchExtPrcRptFile;

import java.io.Serializable;
import java.util.List;

/**
 * Monthly report with its pictures and files.
 */
public class We0040MonthlyPrcDetailDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public TSchExtPrcMonthlyRpt tPrcMonthlyRpt;
    public List<TSchExtPrcPicVideoFile> picList;
    public List<TSchExtPrcRptFile> fileList;
}
