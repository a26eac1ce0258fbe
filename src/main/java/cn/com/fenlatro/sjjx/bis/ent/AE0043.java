package cn.com.fenlatro.sjjx.bis.ent;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import cn.com.fenlatro.sjjx.util.DateUtil;

import java.util.Calendar;
import java.util.Locale;

/**
 * Activity:AE004x-日报.
 */
public class AE0043 extends AE004xReportList {

    public AE0043() {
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
     * on to the end dialog. The neutral button ("all") leaves that bound open; cancel keeps it.
     */
    @Override
    void showPeriodPicker(final boolean isBegin) {
        Calendar termBegin = toCalendar(mTermBeginDate);
        Calendar termEnd = toCalendar(mTermEndDate);
        // The end date may not lie before the chosen begin date.
        Calendar min = termBegin;
        if (!isBegin && toCalendar(mBeginDate) != null) {
            min = toCalendar(mBeginDate);
        }
        Calendar init = toCalendar(isBegin ? mBeginDate : mEndDate);
        if (init == null) {
            init = Calendar.getInstance();
        }
        if (min != null && init.before(min)) {
            init = (Calendar) min.clone();
        }
        if (termEnd != null && init.after(termEnd)) {
            init = (Calendar) termEnd.clone();
        }

        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String value = String.format(Locale.CHINA, "%04d%02d%02d", year, monthOfYear + 1, dayOfMonth);
                setPeriodFilter(isBegin, value);
            }
        }, init.get(Calendar.YEAR), init.get(Calendar.MONTH), init.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(isBegin ? R.string.ae0043_begin_date : R.string.ae0043_end_date);
        DatePicker picker = dialog.getDatePicker();
        if (termEnd != null) {
            picker.setMaxDate(termEnd.getTimeInMillis());
        }
        if (min != null && (termEnd == null || !min.after(termEnd))) {
            picker.setMinDate(min.getTimeInMillis());
        }
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getText(R.string.common_all), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                setPeriodFilter(isBegin, null);
            }
        });
        dialog.show();
    }

    /**
     * yyyyMMdd shown as yyyy-MM-dd.
     */
    @Override
    String toDisplayPeriod(String value) {
        return DateUtil.changeDisplayDate(value, "-");
    }
}
