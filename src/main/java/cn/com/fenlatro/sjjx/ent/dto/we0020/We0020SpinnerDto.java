/*
 * Gathers every option list the job and resume screens need into one serializable object.
 */
package cn.com.fenlatro.sjjx.ent.dto.we0020;

import cn.com.fenlatro.framework.db.entity.MWorkTradeCls1;
import cn.com.fenlatro.framework.db.entity.MWorkTradeCls2;

import java.io.Serializable;
import java.util.List;

public class We0020SpinnerDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<We0020CitySpinnerDto> citySpinnerList;
    public List<We0020MCodeSpinnerDto> educationSpinnerList;
    public List<We0020SchOfCmpUnionSchDto> schSpinnerList;
    public List<We0020ProvinceSpinnerDto> provinceSpinnerList;
    public List<We0020MCodeSpinnerDto> monSalarySpinnerList;
    public List<We0020MCodeSpinnerDto> languageNmSpinnerList;
    /**
     * Both trade-class lists hold framework database entities directly, while the others use the
     * local spinner DTOs.
     */
    public List<MWorkTradeCls1> workTradeCls1SpinnerList;
    public List<We0020MCodeSpinnerDto> positionTypeSpinnerList;
    public List<MWorkTradeCls2> mWorkTradeCls2List;
}
