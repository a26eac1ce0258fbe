/*
 * Serializable carrier of one text field, with no behaviour of its own.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

/**
 * About-us text.
 */
public class MAboutUs implements Serializable {

    private static final long serialVersionUID = 1L;

    public String aboutDesc;
}
