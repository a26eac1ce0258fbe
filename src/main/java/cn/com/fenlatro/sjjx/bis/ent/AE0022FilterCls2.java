/*
 * Second-level trade class filter: the constructor gives the shared filter its layout, view ids,
 * web method, intent keys and result code, and addRows turns the reply's MWorkTradeCls2 list into
 * rows.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import cn.com.fenlatro.framework.db.entity.MWorkTradeCls2;
import cn.com.fenlatro.sjjx.ent.dto.we0020.We0020SpinnerDto;

/**
 * 简历一览 二级业种筛选画面
 */
public class AE0022FilterCls2 extends AE0022Filter {

    public AE0022FilterCls2() {
        super(R.layout.filter_ae0022_cls2, R.id.lvCls2, R.layout.filter_ae0022_cls2_item, R.id.tvAe0023Cls2No,
                R.id.tvAe0023Cls2, R.id.ivAe0023Cls2, R.string.title_activity_ae0020_filter_cls2, GET_CLS2_INFO,
                CLS2_INTENT_KEY, CLS2_TEXT_INTENT_KEY, CLS2_REQ_CODE);
    }

    @Override
    void addRows(We0020SpinnerDto spinnerDto) {
        // A missing list leaves just the "all" row.
        if (spinnerDto.mWorkTradeCls2List != null) {
            for (MWorkTradeCls2 cls2 : spinnerDto.mWorkTradeCls2List) {
                addRow(cls2.tradeCls2, cls2.tradeCls2Nm);
            }
        }
    }
}
