/*
 * Serializable marker type with no fields beyond its serialization version id.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

/**
 * Top-level trade class option.
 */
public class MWorkTradeCls1 implements Serializable {

    private static final long serialVersionUID = 1L;
}
