/*
 * Serializable province option for a spinner, keyed by provinceId, the same field name city
 * entries carry.
 */
package cn.com.fenlatro.sjjx.ent.dto.we0020;

import java.io.Serializable;

public class We0020ProvinceSpinnerDto implements Serializable {


    private static final long serialVersionUID = 1L;
    public String provinceId;
    public String province;
}
