/*
 * Exercises the daily, weekly and monthly report list screens under Robolectric against the stub
 * back end. It covers paging with the load-more footer, opening a detail, the one-student and
 * no-data cases, sort orders and filters. allInterns() and oneStudent() build the two kinds of
 * launch intent. ids(), rowText() and oneStudent() are package-level so ReportDetailTest can reuse
 * them. Filters are chosen in a drop-down opened from a bar button, sometimes through a separate
 * filter screen whose result is handed back. They reload the list only when the drop-down's OK is
 * tapped.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The daily, weekly and monthly report lists with their order and filters. */
public class ReportListTest extends ScreenTestBase {

    /** The intent AE0040 sends: all interns; AE0044 gets no term dates. */
    static Intent allInterns(Class<? extends Activity> cls) {
        // The WORK kind lists every intern. The weekly screen gets no term dates, while the daily
        // and monthly screens do.
        Intent intent = new Intent(app(), cls).putExtra("KEY_KBN", "WORK");
        return cls == AE0044.class ? intent : term(intent);
    }

    /** The intent AE0041 sends: one student. */
    static Intent oneStudent(Class<? extends Activity> cls, String stuId, String schId) {
        Intent intent = new Intent(app(), cls).putExtra("KEY_STU_ID", stuId).putExtra("KEY_SCH_ID", schId)
                .putExtra("KEY_KBN", "STUDENT");
        // Same rule as allInterns: only the weekly screen is built without the term bounds.
        return cls == AE0044.class ? intent : term(intent);
    }

    private static Intent term(Intent intent) {
        // Fixed term bounds in yyyyMMdd form. The monthly filter's month items and the daily date
        // picks fall within them.
        return intent.putExtra("termBeginDate", "20240226").putExtra("termEndDate", "20240705");
    }

    /** The report ids of the rows, in order. */
    static List<Object> ids(ListView lv) {
        // Each adapter item must be a Map; its rptId entry is collected, one per row that rows()
        // counts.
        List<Object> ids = new ArrayList<Object>();
        for (int i = 0; i < rows(lv); i++) {
            ids.add(((Map<?, ?>) lv.getAdapter().getItem(i)).get("rptId"));
        }
        return ids;
    }

    /** A text of the row at pos. */
    static String rowText(ListView lv, int pos, int id) {
        // Builds the row through getView with no recycled view, so rows that are off screen can
        // still be read from the adapter data.
        return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
    }

    /** Taps a view of the drop-down that the bar button just opened. */
    private static void tapInPopup(Activity screen, int barButton, int id) {
        // The bar button must be clicked first so that inPopup finds the view in the drop-down it
        // just showed.
        click(screen, barButton);
        inPopup(id).performClick();
    }

    private static String popupText(int id) {
        return ((TextView) inPopup(id)).getText().toString();
    }

    /**
     * Each list, for all interns: page 1 of 10 rows, "load more" adds the rest and goes; a row opens
     * its detail with the report's ids. For one student: that student's rows, or the no-data text.
     */
    @Test
    public void listsPageOpenAndShowNoData() throws Exception {
        signInCoach();
        // Each row holds: list screen, list view, detail screen, total rows for all interns, the
        // first row's id, the row count for student ST001, the no-data text, and the confirm flag
        // the first row passes on.
        Object[][] screens = {
                { AE0043.class, R.id.lvDailyList, AE0046.class, 14, "D004", 4, "暂无日报", "已确认" },
                { AE0044.class, R.id.lvWeeklyList, AE0047.class, 14, "W003", 3, "暂无周报", "未确认" },
                { AE0045.class, R.id.lvMonthlyList, AE0048.class, 12, "M002", 2, "暂无月报", "未确认" } };
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) s[0];
            int listId = (Integer) s[1];
            Activity all = start(cls, allInterns(cls));
            ListView lv = (ListView) all.findViewById(listId);
            // The first page has 10 rows and one footer. After load more, the total (14 or 12) is
            // reached and the footer is removed, since nothing is left to load.
            waitFor(() -> rows(lv) == 10);
            assertEquals(1, lv.getFooterViewsCount());
            tapFooterRow(lv);
            // The footer button sits at adapter position 10, one past the data rows, and is
            // clicked directly.
            lv.getAdapter().getView(10, null, lv).findViewById(R.id.btnLoadData).performClick();
            waitFor(() -> rows(lv) == (Integer) s[3]);
            assertEquals(0, lv.getFooterViewsCount());

            shadowOf(lv).performItemClick(0);
            @SuppressWarnings("unchecked")
            Intent detail = started((Class<? extends Activity>) s[2]);
            assertEquals(s[4], detail.getStringExtra("KEY_RPT_ID"));
            assertEquals("S001", detail.getStringExtra("KEY_SCH_ID"));
            assertEquals(s[7], detail.getStringExtra("cmpConfirmFlg"));

            // One student's reports fit on one page, so that list has no footer.
            Activity one = start(cls, oneStudent(cls, "ST001", "S001"));
            ListView stuList = (ListView) one.findViewById(listId);
            waitFor(() -> rows(stuList) == (Integer) s[5]);
            assertEquals(0, stuList.getFooterViewsCount());

            // A student with no reports hides the list and shows the screen's no-data text in its
            // place.
            Activity none = start(cls, oneStudent(cls, "ST012", "S002"));
            waitFor(() -> none.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
            assertEquals(s[6], text(none, R.id.tvNoData));
            assertEquals(View.GONE, none.findViewById(listId).getVisibility());
        }
    }

    /**
     * Weekly list: order by newest filled, then newest confirmed; the status filter and the week
     * range only take effect with OK, which reloads keeping the order.
     */
    @Test
    public void weeklyOrderAndFilters() throws Exception {
        signInCoach();
        AE0044 weekly = start(AE0044.class, allInterns(AE0044.class));
        ListView lv = (ListView) weekly.findViewById(R.id.lvWeeklyList);
        waitFor(() -> rows(lv) == 10);
        assertEquals("张伟", rowText(lv, 0, R.id.tvAE0044Identity));
        assertEquals("(2024-03-18~2024-03-24)", rowText(lv, 0, R.id.tvAE0044StartEndDate));

        tapInPopup(weekly, R.id.tvOrder, R.id.tvAe0044NewFill);
        scroll(lv);
        // A new order reloads page 1 with 10 rows. The wait checks both the count and the new
        // first id, so it cannot pass on the old page.
        waitFor(() -> rows(lv) == 10 && "W014".equals(ids(lv).get(0)));
        assertEquals(Arrays.asList("W014", "W012", "W003"), ids(lv).subList(0, 3));
        tapInPopup(weekly, R.id.tvOrder, R.id.tvAe0044NewSure);
        waitFor(() -> rows(lv) == 10 && "W013".equals(ids(lv).get(0)));
        assertEquals(Arrays.asList("W013", "W009", "W006"), ids(lv).subList(0, 3));

        // The status filter is picked on its own screen and only shown in the drop-down; the list
        // is not reloaded yet.
        tapInPopup(weekly, R.id.tvFilter, R.id.llAe0044Status);
        AE004XFilterStatus status = follow(AE004XFilterStatus.class);
        click(status, R.id.tvAe004xNotSure);
        returnResult(weekly, status);
        assertEquals("未确认", popupText(R.id.tvAe0044Status));

        inPopup(R.id.llAe0044Date).performClick();
        AE0044FilterWeekly range = follow(AE0044FilterWeekly.class);
        Spinner from = (Spinner) range.findViewById(R.id.spReportWeeklyF);
        waitFor(() -> from.getAdapter() != null);
        // The week spinner offers 20 entries. Positions 3 and 4 appear as weeks 3 and 4 in the
        // drop-down text.
        assertEquals(20, from.getAdapter().getCount());
        from.setSelection(3);
        ((Spinner) range.findViewById(R.id.spReportWeeklyT)).setSelection(4);
        click(range, R.id.tvReportWeeklyOk);
        returnResult(weekly, range);
        assertEquals("2024年春季学期第3周 ~ 2024年春季学期第4周", popupText(R.id.tvAe0044Date));
        // After the range is chosen the list still holds its 10 unfiltered rows, which shows that
        // the choice waits for OK.
        settle();
        assertEquals(10, rows(lv));

        // OK applies both status and week range, keeping the newest-confirmed order: 6 unconfirmed
        // reports in the listed order.
        inPopup(R.id.tvAe0044Ok).performClick();
        waitFor(() -> rows(lv) == 6);
        assertEquals(Arrays.asList("W003", "W012", "W002", "W005", "W008", "W011"), ids(lv));
        assertEquals("未确认", rowText(lv, 5, R.id.tvAE0044PrcStatus));
    }

    /** Daily list: a begin and end date picked within the term; monthly: a month range. */
    @Test
    public void dateAndMonthFilters() throws Exception {
        signInCoach();
        AE0043 daily = start(AE0043.class, oneStudent(AE0043.class, "ST001", "S001"));
        ListView dl = (ListView) daily.findViewById(R.id.lvDailyList);
        waitFor(() -> rows(dl) == 4);
        tapInPopup(daily, R.id.tvFilter, R.id.llAe0043Date);
        // DatePickerDialog months are zero based, so month 2 is the third month, which the
        // drop-down text shows as 03.
        pickDate(2024, 2, 5);
        pickDate(2024, 2, 6);
        assertEquals("2024-03-05 ~ 2024-03-06", popupText(R.id.tvAe0043Date));
        inPopup(R.id.tvAe0043Ok).performClick();
        waitFor(() -> rows(dl) == 2);
        assertEquals(Arrays.asList("D003", "D002"), ids(dl));
        assertEquals("星期三", rowText(dl, 0, R.id.tvAE0043Week));

        AE0045 monthly = start(AE0045.class, oneStudent(AE0045.class, "ST001", "S001"));
        ListView ml = (ListView) monthly.findViewById(R.id.lvMonthlyList);
        waitFor(() -> rows(ml) == 2);
        tapInPopup(monthly, R.id.tvFilter, R.id.llAe0045Date);
        // The begin list holds the all item plus the term's six months.
        AlertDialog begin = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("全部", "2024-02", "2024-03", "2024-04", "2024-05", "2024-06", "2024-07"),
                Arrays.asList(Arrays.stream(shadowOf(begin).getItems()).map(String::valueOf).toArray()));
        // Begin item 3 is the fourth entry, 2024-04.
        shadowOf(begin).clickOnItem(3);
        AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
        // The end list then offers only that month onward (four months) plus the all item, which
        // makes 5 entries. End item 0 leaves the range open-ended, shown with the 以后 suffix.
        assertEquals(5, shadowOf(end).getItems().length);
        shadowOf(end).clickOnItem(0);
        assertEquals("2024-04以后", popupText(R.id.tvAe0045Date));
        inPopup(R.id.tvAe0045Ok).performClick();
        waitFor(() -> rows(ml) == 1);
        assertEquals("M002", ids(ml).get(0));
        assertEquals("2024年4月", rowText(ml, 0, R.id.tvAE0045PrcDay));
    }

    static void pickDate(int year, int month, int day) {
        // The latest dialog must be a DatePickerDialog. After OK, idling the looper runs the
        // date-set callback before the next pick or assertion.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
