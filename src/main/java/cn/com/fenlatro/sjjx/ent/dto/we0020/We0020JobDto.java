/*
 * Pairs one job's detail record with the school entries that go with it; both fields stay null
 * until set.
 */
package cn.com.fenlatro.sjjx.ent.dto.we0020;

import java.io.Serializable;
import java.util.List;

public class We0020JobDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public We0020JobInfoDetailDto jobInfoDetailDto;

    public List<We0020SchInfoDto> schInfoDtoList;
}
