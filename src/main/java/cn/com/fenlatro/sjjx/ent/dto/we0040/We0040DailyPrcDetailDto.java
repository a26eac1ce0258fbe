/*
 * Groups one daily report with its picture and file lists in public fields, with no logic, so the
 * three can be serialized and passed as one object.
 */
package cn.com.fenlatro.sjjx.ent.dto.we0040;

import cn.com.fenlatro.framework.db.entity.TSchExtPrcDailyRpt;
import cn.com.fenlatro.framework.db.entity.TSchExtPrcPicVideoFile;
import cn.com.fenlatro.framework.db.entity.TSchExtPrcRptFile;

import java.io.Serializable;
import java.util.List;

/**
 * Daily report with its pictures and files.
 */
public class We0040DailyPrcDetailDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public TSchExtPrcDailyRpt tPrcDailyRpt;
    public List<TSchExtPrcPicVideoFile> picList;
    public List<TSchExtPrcRptFile> fileList;
}
