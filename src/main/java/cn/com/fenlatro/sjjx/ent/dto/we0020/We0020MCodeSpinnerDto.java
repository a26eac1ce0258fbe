/*
 * Code-and-name pair reused by the education, salary, language and position-type lists in
 * We0020SpinnerDto.
 */
package cn.com.fenlatro.sjjx.ent.dto.we0020;

import java.io.Serializable;

public class We0020MCodeSpinnerDto implements Serializable {
    
    
    private static final long serialVersionUID = 1L;
    
    public String subCd;
    public String subNm;
}
