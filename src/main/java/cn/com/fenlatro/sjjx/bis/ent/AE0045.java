package cn.com.fenlatro.sjjx.bis.ent;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.com.fenlatro.sjjx.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Activity:AE004x-月报.
 */
public class AE0045 extends AE004xReportList {

    public AE0045() {
        super(R.layout.activity_ae0045, R.id.llAe0045Activity, R.id.lvMonthlyList, "月报列表", R.layout.popup_ae0045_order,
                new int[] { R.id.tvAt0045Monthly, R.id.tvAt0045NewFill, R.id.tvAt0045NewSure }, R.layout.popup_ae0045_filter,
                new int[] { R.id.llAe0045Status, R.id.tvAe0045Status, R.id.llAe0045Date, R.id.tvAe0045Date, R.id.tvAe0045Ok },
                "getStuMonthlyInfo", "getPrcMonthlyInfo", AE0048.class,
                R.layout.item_ae0045, new String[] { RPT_DAY, CMP_CONFIRM_FLG, COMMENT, CREATE_DT },
                new int[] { R.id.tvAE0045PrcDay, R.id.tvAE0045PrcStatus, R.id.tvAE0045DailyContent, R.id.tvAE0045CreateDate },
                R.layout.item_ae0045_1, new String[] { SCH_NM, STU_NM, RPT_DAY, CMP_CONFIRM_FLG, COMMENT, CREATE_DT },
                new int[] { R.id.tvAE0045SchName, R.id.tvAE0045Identity, R.id.tvAE0045PrcDay, R.id.tvAE0045PrcStatus,
                        R.id.tvAE0045DailyContent, R.id.tvAE0045CreateDate });
    }

    /**
     * Month filter: a list of the term's months for one bound, with "all" first to leave the
     * bound open. The begin list leads on to the end list, which starts at the chosen begin
     * month. Cancel keeps the bound as it was.
     */
    @Override
    void showPeriodPicker(final boolean isBegin) {
        final List<String> months = getTermMonths(isBegin ? null : mBeginDate);
        String[] labels = new String[months.size() + 1];
        labels[0] = getString(R.string.common_all);
        for (int i = 0; i < months.size(); i++) {
            labels[i + 1] = toDisplayPeriod(months.get(i));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(isBegin ? R.string.ae0045_begin_month : R.string.ae0045_end_month);
        builder.setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setPeriodFilter(isBegin, which == 0 ? null : months.get(which - 1));
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.show();
    }

    /**
     * The months (yyyyMM) from the term's begin month to its end month, starting no earlier than
     * fromMonth. Without term dates: the twelve months up to the current one.
     */
    private List<String> getTermMonths(String fromMonth) {
        Calendar begin = toCalendar(mTermBeginDate);
        Calendar end = toCalendar(mTermEndDate);
        if (begin == null) {
            begin = (end != null) ? (Calendar) end.clone() : Calendar.getInstance();
            begin.add(Calendar.MONTH, -11);
        }
        if (end == null) {
            end = (Calendar) begin.clone();
            end.add(Calendar.MONTH, 11);
        }
        String last = String.format(Locale.CHINA, "%04d%02d", end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1);
        List<String> months = new ArrayList<String>();
        Calendar cur = (Calendar) begin.clone();
        cur.set(Calendar.DAY_OF_MONTH, 1);
        // A cap keeps a broken term range from producing an endless list.
        while (months.size() < 120) {
            String month = String.format(Locale.CHINA, "%04d%02d", cur.get(Calendar.YEAR), cur.get(Calendar.MONTH) + 1);
            if (month.compareTo(last) > 0) {
                break;
            }
            if (StringUtil.isEmpty(fromMonth) || month.compareTo(fromMonth) >= 0) {
                months.add(month);
            }
            cur.add(Calendar.MONTH, 1);
        }
        return months;
    }

    /**
     * yyyyMM shown as yyyy-MM.
     */
    @Override
    String toDisplayPeriod(String month) {
        if (month == null || month.length() < 6) {
            return month;
        }
        return StringUtil.getJoinString(month.substring(0, 4), "-", month.substring(4, 6));
    }
}
