/*
 * Serializable city option for a spinner, holding provinceId, city name and cityId as public
 * strings.
 */
package cn.com.fenlatro.sjjx.ent.dto.we0020;

import java.io.Serializable;

public class We0020CitySpinnerDto implements Serializable {

    private static final long serialVersionUID = 1L;
    public String provinceId;
    public String city;
    public String cityId;
}
