package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

/**
 * Second-level trade class option.
 */
public class MWorkTradeCls2 implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Second-level trade class code.
     */
    public String tradeCls2;
    /**
     * Second-level trade class name.
     */
    public String tradeCls2Nm;
}
