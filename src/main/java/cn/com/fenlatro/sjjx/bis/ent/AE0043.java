/*
 * Daily report list: AE004xReportList is given the layouts, view ids, the two web method names,
 * the detail screen AE0046 and the item key arrays, and this class adds only a day-level period
 * picker and the yyyy-MM-dd display of filter dates.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import cn.com.fenlatro.sjjx.util.DateUtil;

/**
 * Activity:AE004x-日报.
 */
public class AE0043 extends AE004xReportList {

    public AE0043() {
        // Each key array lines up with the view id array after it, five to five and seven to
        // seven; the second item layout has school and student name columns ahead of the same
        // five.
        super(R.layout.activity_ae0043, R.id.llAe0043Activity, R.id.lvDailyList, "日报列表", R.layout.popup_ae0043_order,
                new int[] { R.id.tvAe0043Daily, R.id.tvAe0043NewFill, R.id.tvAe0043NewSure }, R.layout.popup_ae0043_filter,
                new int[] { R.id.llAe0043Status, R.id.tvAe0043Status, R.id.llAe0043Date, R.id.tvAe0043Date, R.id.tvAe0043Ok },
                "getStuDailyInfo", "getPrcDailyInfo", AE0046.class,
                R.layout.item_ae0043, new String[] { RPT_DAY, WEEK, CMP_CONFIRM_FLG, COMMENT, CREATE_DT },
                new int[] { R.id.tvAE0043PrcDay, R.id.tvAE0043Week, R.id.tvAE0043PrcStatus, R.id.tvAE0043DailyContent,
                        R.id.tvAE0043CreateDate },
                R.layout.item_ae0043_1, new String[] { SCH_NM, STU_NM, RPT_DAY, WEEK, CMP_CONFIRM_FLG, COMMENT, CREATE_DT },
                new int[] { R.id.tvAE0043SchName, R.id.tvAE0043Identity, R.id.tvAE0043PrcDay, R.id.tvAE0043Week,
                        R.id.tvAE0043PrcStatus, R.id.tvAE0043DailyContent, R.id.tvAE0043CreateDate });
    }

    /**
     * Date filter: a DatePickerDialog for one bound, limited to the term. The begin dialog leads
     * on to the end dialog.
     */
    @Override
    void showPeriodPicker(boolean isBegin) {
        AE004xDatePicker.show(this, this, isBegin, mTermBeginDate, mTermEndDate, mBeginDate, mEndDate,
                R.string.ae0043_begin_date, R.string.ae0043_end_date);
    }

    /**
     * yyyyMMdd shown as yyyy-MM-dd.
     */
    @Override
    String toDisplayPeriod(String value) {
        return DateUtil.changeDisplayDate(value, "-");
    }
}
