/*
 * Job type filter on the shared AE0022 filter: the constructor gives its layout, view ids, web
 * method, intent keys and result code, and addRows turns the reply's position type list into rows.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import cn.com.fenlatro.sjjx.ent.dto.we0020.We0020MCodeSpinnerDto;
import cn.com.fenlatro.sjjx.ent.dto.we0020.We0020SpinnerDto;

/**
 * 简历一览 职位种类筛选画面
 */
public class AE0022FilterJobType extends AE0022Filter {

    public AE0022FilterJobType() {
        super(R.layout.filter_ae0022_job_type, R.id.lvJobType, R.layout.filter_ae0022_job_type_item,
                R.id.tvAe0020JobTypeNo, R.id.tvAe0020JobType, R.id.ivAe0020JobType,
                R.string.title_activity_ae0020_filter_job_type, GET_JOB_TYPE_INFO, JOB_TYPE_INTENT_KEY,
                JOB_TYPE_TEXT_INTENT_KEY, JOB_TYPE_REQ_CODE);
    }

    @Override
    void addRows(We0020SpinnerDto spinnerDto) {
        if (spinnerDto.positionTypeSpinnerList != null) {
            for (We0020MCodeSpinnerDto dto : spinnerDto.positionTypeSpinnerList) {
                // A null subCd is stored as empty, the same code as the "all" row.
                addRow(dto.subCd, dto.subNm);
            }
        }
    }
}
