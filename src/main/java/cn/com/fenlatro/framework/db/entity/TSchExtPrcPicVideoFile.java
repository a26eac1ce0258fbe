package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

/**
 * Picture or video attached to a practice report.
 */
public class TSchExtPrcPicVideoFile implements Serializable {

    private static final long serialVersionUID = 1L;

    public String fileName;
    public String savePath;
    public String thumbPath;
    /**
     * "1" = video.
     */
    public String videoFlg;
}
