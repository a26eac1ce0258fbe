package cn.com.fenlatro.sjjx.ent.dto.we0040;

import cn.com.fenlatro.framework.db.entity.TSchExtPrcPicVideoFile;
import cn.com.fenlatro.framework.db.entity.TSchExtPrcRptFile;
import cn.com.fenlatro.framework.db.entity.TSchExtPrcWeeklyRpt;

import java.io.Serializable;
import java.util.List;

/**
 * Weekly report with its pictures and files.
 */
public class We0040WeeklyPrcDetailDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public TSchExtPrcWeeklyRpt tPrcWeeklyRpt;
    public List<TSchExtPrcPicVideoFile> picList;
    public List<TSchExtPrcRptFile> fileList;
}
