package cn.com.fenlatro.sjjx.bis.ent;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date filter of the daily list (AE0043) and the attendance list (AE0049): a DatePickerDialog for
 * one bound, limited to the term. The neutral button ("all") leaves that bound open; cancel keeps it.
 */
final class AE004xDatePicker {

    /**
     * Takes a picked bound (yyyyMMdd, or null for an open one); after the begin bound it asks for
     * the end bound.
     */
    interface Listener {
        void setPeriodFilter(boolean isBegin, String value);
    }

    private AE004xDatePicker() {
    }

    /**
     * Shows the dialog for one bound; dates are yyyyMMdd, null when not known or open.
     */
    static void show(Activity activity, final Listener listener, final boolean isBegin, String termBeginDate,
            String termEndDate, String beginDate, String endDate, int beginTitle, int endTitle) {
        Calendar termBegin = AE004xReportList.toCalendar(termBeginDate);
        Calendar termEnd = AE004xReportList.toCalendar(termEndDate);
        // The end date may not lie before the chosen begin date.
        Calendar min = termBegin;
        if (!isBegin && AE004xReportList.toCalendar(beginDate) != null) {
            min = AE004xReportList.toCalendar(beginDate);
        }
        Calendar init = AE004xReportList.toCalendar(isBegin ? beginDate : endDate);
        if (init == null) {
            init = Calendar.getInstance();
        }
        if (min != null && init.before(min)) {
            init = (Calendar) min.clone();
        }
        if (termEnd != null && init.after(termEnd)) {
            init = (Calendar) termEnd.clone();
        }

        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String value = String.format(Locale.CHINA, "%04d%02d%02d", year, monthOfYear + 1, dayOfMonth);
                listener.setPeriodFilter(isBegin, value);
            }
        }, init.get(Calendar.YEAR), init.get(Calendar.MONTH), init.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(isBegin ? beginTitle : endTitle);
        DatePicker picker = dialog.getDatePicker();
        if (termEnd != null) {
            picker.setMaxDate(termEnd.getTimeInMillis());
        }
        if (min != null && (termEnd == null || !min.after(termEnd))) {
            picker.setMinDate(min.getTimeInMillis());
        }
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getText(R.string.common_all), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.setPeriodFilter(isBegin, null);
            }
        });
        dialog.show();
    }
}
