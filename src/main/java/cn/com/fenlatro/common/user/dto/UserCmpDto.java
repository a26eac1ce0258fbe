package cn.com.fenlatro.common.user.dto;

import cn.com.fenlatro.framework.db.entity.MThirdServiceKeyInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Logged-in company user. Kept as JSON in preferences under this class's simple name.
 */
public class UserCmpDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Functions the user may open.
     */
    public List<UserFunctionId> functionIdList;
    /**
     * "1" = administrator.
     */
    public String isAdmin;
    public String updateDt;
    public String appTokenKey;
    public String photoPath;
    /**
     * Thumbnail of photoPath.
     */
    public String photoPathS;
    public MThirdServiceKeyInfo mThirdServiceKeyInfo;
    /**
     * Report submit flags; "0" hides that report type.
     */
    public String dailyRptSubmitFlg;
    public String weeklyRptSubmitFlg;
    public String monthlyRptSubmitFlg;
    public String empNm;
    public String companyNm;
    public String mobileNo;
}
