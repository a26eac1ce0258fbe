package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

/**
 * One day's sign-in/sign-out record of a practice student.
 */
public class TSchExtPrcWorkTime implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Work date, yyyyMMdd.
     */
    public String workDate;
    /**
     * Sign status code.
     */
    public String workStatus;
    public String beginTime;
    public String checkinPosNm;
    public String endTime;
    public String checkoutPosNm;
    public String stuId;
    public String schId;
    public String stuNm;
    public String schNm;
}
