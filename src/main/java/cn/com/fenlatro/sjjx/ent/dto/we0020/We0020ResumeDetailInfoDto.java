/*
 * Bundles one resume with its education, language, practice-experience and work lists into one
 * serializable object.
 */
package cn.com.fenlatro.sjjx.ent.dto.we0020;

import cn.com.fenlatro.framework.db.entity.TResumeWork;

import java.io.Serializable;
import java.util.List;

public class We0020ResumeDetailInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public We0020ResumeDto resumeDto;

    public List<We0020ResumeEduDto> platResumeEduDtoList;

    public List<We0020ResumeLanguageDto> resumeLanguageDtoList;

    public List<We0020StuResumePrcExpDto> prcExpList;

    /**
     * Unlike the other lists, this one holds a framework database entity directly rather than a
     * local DTO.
     */
    public List<TResumeWork> tResumeWorkList;
}
