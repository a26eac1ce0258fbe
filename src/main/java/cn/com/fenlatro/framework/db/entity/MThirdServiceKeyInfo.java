/*
 * Serializable bag of fifteen numbered name/value string pairs with no logic; UserCmpDto holds one
 * as its mThirdServiceKeyInfo.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

/**
 * Third-party service keys as up to 15 name/value pairs.
 */
public class MThirdServiceKeyInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Name/value pairs passed on as third-party service metadata; a blank name is skipped.
     */
    public String attrNm1;
    /**
     * Each valueN belongs to the attrNm field with the same number; nothing here checks order or
     * uniqueness, so a repeated name is kept as is.
     */
    public String value1;
    public String attrNm2;
    public String value2;
    public String attrNm3;
    public String value3;
    public String attrNm4;
    public String value4;
    public String attrNm5;
    public String value5;
    public String attrNm6;
    public String value6;
    public String attrNm7;
    public String value7;
    public String attrNm8;
    public String value8;
    public String attrNm9;
    public String value9;
    public String attrNm10;
    public String value10;
    public String attrNm11;
    public String value11;
    public String attrNm12;
    public String value12;
    public String attrNm13;
    public String value13;
    public String attrNm14;
    public String value14;
    public String attrNm15;
    /**
     * Pair 15 is the last; nothing here loops over the pairs, so another pair needs its own two
     * fields.
     */
    public String value15;
}
