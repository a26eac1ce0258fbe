package cn.com.fenlatro.common.user.dto;

import java.io.Serializable;

/**
 * One function granted to the logged-in user.
 */
public class UserFunctionId implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Function code, see AE001xConst.FunctionId ("02" = practice, "03" = job).
     */
    public String subCd;
}
