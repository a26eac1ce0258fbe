/*
 * Robolectric tests of the coach's intern screens against the stub server, whose StubServer.calls
 * records each call name it receives. Most tests sign in as coach, reach a screen through the home
 * tile or an explicit intent, and wait for rows or texts to appear. The tests check the extras of
 * each intent a button starts, and start some of those intents themselves to test the next screen.
 * Waits that count calls must read the count before the triggering tap, as move does, so that they
 * wait for that tap's reply.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.fenlatro.common.user.dto.UserCmpDto;
import cn.com.fenlatro.sjjx.ws.WSHelper;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coach's intern screens: list, search, student detail, sign calendar and attendance list. */
public class InternTest extends ScreenTestBase {

    /**
     * The cast is unchecked because the list rows come back as Object; a row that is not a map
     * fails with ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> row(ListView lv, int position) {
        return (Map<String, Object>) lv.getItemAtPosition(position);
    }

    private static int callCount(String call) {
        // Counts exact matches in the shared call log; after openInterns, for example,
        // "we0040/initBasicInfo" counts 1.
        return (int) StubServer.calls.stream().filter(call::equals).count();
    }

    /** Waits until the n-th call of that name has been answered and its reply handed to the screen. */
    private static void answered(String call, int n) {
        waitFor(() -> callCount(call) >= n);
        // The count only shows that the server got the call, so settle follows to let the screen
        // finish handling the reply before any assertion.
        settle();
    }

    /** Searches the intern list for the text through the magnifier's search screen. */
    private static void search(AE0040 list, String text) {
        click(list, R.id.ibAddOrEdit);
        AE9001 search = follow(AE9001.class);
        type(search, R.id.etSearchCon, text);
        click(search, R.id.ibSearch);
        // Handing the search screen's result back to the list is what makes the list reload with
        // the search text.
        returnResult(list, search);
    }

    /** The coach opens the intern tile on the home screen and waits for page 1. */
    private static AE0040 openInterns() {
        click(start(AE0010.class), R.id.llInternStudent);
        AE0040 list = follow(AE0040.class);
        // Ten rows is a full first page, so the wait ends only once page 1 is shown.
        waitFor(() -> rows(list.findViewById(R.id.lvBasic)) == 10);
        return list;
    }

    /** Page 1 holds 10 of the company's 24 interns; "load more" adds a page at a time and goes on the last. */
    @Test
    public void internListPagesAndOpensReports() throws Exception {
        signInCoach();
        AE0040 list = openInterns();
        ListView lv = list.findViewById(R.id.lvBasic);
        assertEquals("张伟", row(lv, 0).get("stuNm"));
        assertEquals("实习中", row(lv, 0).get("status"));
        tapFooterRow(lv);
        loadMore(lv);
        // 24 interns load as 10, then 20, then 24; the last page is short.
        waitFor(() -> rows(lv) == 20);
        // Row 11 is the second entry of the second page, so this shows the new page was appended
        // rather than replacing the first.
        assertEquals("孙悦", row(lv, 11).get("stuNm"));
        loadMore(lv);
        waitFor(() -> rows(lv) == 24);
        // After the short last page the footer is removed, so no further load is offered.
        assertEquals(0, lv.getFooterViewsCount());

        click(list, R.id.tbOneButton);
        Intent daily = started(AE0043.class);
        // From the list the reports open with "WORK" and the company's term; from a student's
        // detail they open with "STUDENT" instead.
        assertEquals("WORK", daily.getStringExtra("KEY_KBN"));
        assertEquals("20240226", daily.getStringExtra("termBeginDate"));
        assertEquals("20240705", daily.getStringExtra("termEndDate"));
        click(list, R.id.tbTwoButton);
        assertEquals("WORK", started(AE0044.class).getStringExtra("KEY_KBN"));
        click(list, R.id.tbThreeButton);
        Intent monthly = started(AE0045.class);
        assertEquals("WORK", monthly.getStringExtra("KEY_KBN"));
        assertEquals("20240705", monthly.getStringExtra("termEndDate"));
        click(list, R.id.tbFourButton);
        assertEquals("20240226", started(AE0049.class).getStringExtra("termBeginDate"));
    }

    /** A company without daily and monthly reports hides those entries on the list and the detail. */
    @Test
    public void reportFlagsHideEntries() throws Exception {
        UserCmpDto user = signInCoach();
        user.dailyRptSubmitFlg = "0";
        user.monthlyRptSubmitFlg = "0";
        // Changing the returned object alone does not reach the screen; it is written back as JSON
        // under "UserCmpDto" before the screen starts.
        prefs().edit().putString("UserCmpDto", WSHelper.toJsonStr(user)).commit();
        AE0040 list = start(AE0040.class);
        // The dividers must hide together with their buttons, or a stray divider would remain
        // between the visible entries.
        for (int id : new int[] { R.id.tbOneButton, R.id.headLeftDivider, R.id.tbThreeButton, R.id.headRightDivider }) {
            assertEquals(View.GONE, list.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, list.findViewById(R.id.tbTwoButton).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tbFourButton).getVisibility());

        // No student extras are given, because only the layout's visibility is checked here.
        AE0041 detail = start(AE0041.class);
        for (int id : new int[] { R.id.btWe41_Daily, R.id.dailyLine, R.id.btWe41_Monthly, R.id.monthlyLine }) {
            assertEquals(View.GONE, detail.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btWe41_Weekly).getVisibility());
    }

    /** The magnifier opens the search; empty text is refused, back changes nothing, a name filters. */
    @Test
    public void searchListsMatchingInterns() throws Exception {
        signInCoach();
        AE0040 list = openInterns();
        ListView lv = list.findViewById(R.id.lvBasic);

        click(list, R.id.ibAddOrEdit);
        AE9001 search = follow(AE9001.class);
        // The search field is still empty here, so the tap must be refused and the screen must
        // stay open.
        click(search, R.id.ibSearch);
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());
        search.onBackPressed();
        returnResult(list, search);
        // Still one call after back, so leaving the search without text did not reload the list.
        assertEquals(1, callCount("we0040/initBasicInfo"));

        search(list, "王");
        waitFor(() -> rows(lv) == 1);
        assertEquals("王芳", row(lv, 0).get("stuNm"));
        // A single match fits in one page, so no footer appears.
        assertEquals(0, lv.getFooterViewsCount());

        // A search with two pages: "load more" brings the search's second page.
        search(list, "司马");
        // 12 matches load as 10 and then 2.
        waitFor(() -> rows(lv) == 10);
        loadMore(lv);
        waitFor(() -> rows(lv) == 12);
        // Every name must match, which shows that the second page came from the search and not
        // from the full list.
        for (int i = 0; i < 12; i++) {
            assertTrue(row(lv, i).get("stuNm").toString().startsWith("司马"));
        }
        assertEquals(0, lv.getFooterViewsCount());

        search(list, "欧阳");
        waitFor(() -> list.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        // The empty-result text repeats the searched name, and the list itself is hidden.
        assertEquals("没有找到姓名含“欧阳”的实习生", text(list, R.id.tvNoData));
        assertEquals(View.GONE, lv.getVisibility());
    }

    /** A row opens the student's details; its buttons open the calendar and the student's reports. */
    @Test
    public void studentDetailOpensCalendarAndReports() throws Exception {
        signInCoach();
        AE0040 list = openInterns();
        shadowOf((ListView) list.findViewById(R.id.lvBasic)).performItemClick(0);
        Intent intent = started(AE0041.class);
        // Row 0 is 张伟, so the extras carry that student's ID and school ID.
        assertEquals("ST001", intent.getStringExtra("KEY_STU_ID"));
        assertEquals("S001", intent.getStringExtra("KEY_SCH_ID"));
        // started only yields the intent; the detail screen is then started with it to check what
        // it loads.
        AE0041 detail = start(AE0041.class, intent);
        waitFor(() -> text(detail, R.id.tv_We041_StuName).equals("张伟"));
        assertEquals("东海职业技术学院", text(detail, R.id.tv_We0041_SchName));
        assertEquals("软件1班", text(detail, R.id.tv_We0041_ClassName));
        assertEquals("李晓梅", text(detail, R.id.tv_We0041_Persons));
        assertEquals("2024-03-01~2024-06-30", text(detail, R.id.tv_We0041_Time_Reserved));
        // The real period has no end date while the internship is still running.
        assertEquals("2024-03-04~", text(detail, R.id.tv_We0041_Time_Real));
        assertEquals(View.GONE, detail.findViewById(R.id.llStopReason).getVisibility());

        click(detail, R.id.btWe41_WorkTime);
        assertEquals("ST001", started(AE0042.class).getStringExtra("KEY_STU_ID"));
        click(detail, R.id.btWe41_Daily);
        Intent daily = started(AE0043.class);
        assertEquals("STUDENT", daily.getStringExtra("KEY_KBN"));
        assertEquals("S001", daily.getStringExtra("KEY_SCH_ID"));
        assertEquals("20240226", daily.getStringExtra("termBeginDate"));
        click(detail, R.id.btWe41_Weekly);
        assertEquals("ST001", started(AE0044.class).getStringExtra("KEY_STU_ID"));
        click(detail, R.id.btWe41_Monthly);
        assertEquals("20240705", started(AE0045.class).getStringExtra("termEndDate"));
    }

    /** A stopped internship shows its reason; a student the company does not have shows the refusal. */
    @Test
    public void studentDetailStopReasonAndUnknownStudent() throws Exception {
        signInCoach();
        // ST012 at S002 is a stopped internship; the same ID with S001 is a student the company
        // does not have.
        Intent intent = new Intent(app(), AE0041.class).putExtra("KEY_STU_ID", "ST012").putExtra("KEY_SCH_ID", "S002");
        AE0041 detail = start(AE0041.class, intent);
        waitFor(() -> text(detail, R.id.tvStopReason).equals("个人原因提前结束实习"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llStopReason).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lyStatusDivider).getVisibility());
        assertEquals("已终止", text(detail, R.id.tvPrcStatus));

        intent.putExtra("KEY_SCH_ID", "S001");
        AE0041 unknown = start(AE0041.class, intent);
        waitFor(() -> "没有找到该实习生".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the name field stays empty.
        assertEquals("", text(unknown, R.id.tv_We041_StuName));
    }

    /** The day cell of the calendar's shown month, as its adapter draws it. */
    private static TextView day(AE0042 calendar, int day) {
        // The flipper's first child is the grid of the shown month; its items are the day numbers
        // as Integers.
        GridView grid = (GridView) ((ViewGroup) calendar.findViewById(R.id.flipper)).getChildAt(0);
        // The cell is found by its value, not its position, because the month's first weekday
        // shifts where each day sits.
        for (int i = 0; i < grid.getCount(); i++) {
            if (Integer.valueOf(day).equals(grid.getItemAtPosition(i))) {
                // getView with no recycled view builds the cell exactly as the adapter draws it,
                // whether or not it is on screen.
                return grid.getAdapter().getView(i, null, grid).findViewById(R.id.tvtext);
            }
        }
        throw new AssertionError("no day " + day);
    }

    /** Taps a month arrow and waits for that month's records. */
    private static void move(AE0042 calendar, int arrow) {
        // The target is read before the tap, so the wait is for this tap's reply; read afterwards
        // it could already include the reply and then wait for one more call that never comes.
        int n = callCount("we0040/getSignHistory") + 1;
        click(calendar, arrow);
        answered("we0040/getSignHistory", n);
    }

    private static Integer mark(AE0042 calendar, int dayOfMonth) {
        View cell = day(calendar, dayOfMonth);
        // A cell with no background has no record; otherwise the drawable's source resource shows
        // which status colour it was given.
        return cell.getBackground() == null ? null : shadowOf(cell.getBackground()).getCreatedFromResId();
    }

    /** The calendar marks each sign record by its status; months load as the user moves; a day opens its record. */
    @Test
    public void signCalendarShowsMonthsAndOpensDay() throws Exception {
        signInCoach();
        Intent intent = new Intent(app(), AE0041.class).putExtra("KEY_STU_ID", "ST001").putExtra("KEY_SCH_ID", "S001");
        click(start(AE0041.class, intent), R.id.btWe41_WorkTime);
        AE0042 calendar = follow(AE0042.class);
        answered("we0040/getSignHistory", 1);
        // The calendar opens on this month; the records are of March to May 2024.
        for (long i = YearMonth.of(2024, 3).until(YearMonth.now(), ChronoUnit.MONTHS); i > 0; i--) {
            move(calendar, R.id.prevMonth);
        }
        assertEquals("2024年3月", text(calendar, R.id.currentMonth));
        // Days 4, 6 and 12 carry the three different status colours; day 9 has no record.
        assertEquals(R.drawable.calendar_green_corner, (int) mark(calendar, 4));
        assertEquals(R.drawable.calendar_blue_corner, (int) mark(calendar, 6));
        assertEquals(R.drawable.calendar_red_corner, (int) mark(calendar, 12));
        assertNull(mark(calendar, 9));

        move(calendar, R.id.nextMonth);
        assertEquals("2024年4月", text(calendar, R.id.currentMonth));
        assertEquals(R.drawable.calendar_blue_corner, (int) mark(calendar, 2));
        assertNull(mark(calendar, 6));

        // Going back to March is needed because the day to open, the 6th, is in that month.
        move(calendar, R.id.prevMonth);
        GridView grid = (GridView) ((ViewGroup) calendar.findViewById(R.id.flipper)).getChildAt(0);
        for (int i = 0; i < grid.getCount(); i++) {
            if (Integer.valueOf(6).equals(grid.getItemAtPosition(i))) {
                shadowOf(grid).performItemClick(i);
            }
        }
        Intent dayIntent = started(AE004A.class);
        // workDate is passed as yyyyMMdd, without dashes.
        assertEquals("20240306", dayIntent.getStringExtra("workDate"));
        AE004A sign = start(AE004A.class, dayIntent);
        waitFor(() -> text(sign, R.id.tvBeginDate).length() > 0);
        assertEquals("2024-03-06", text(sign, R.id.tvWorkTime));
        assertEquals("08:41", text(sign, R.id.tvBeginDate));
        assertEquals("蓝桥软件研发中心（张江路88号）", text(sign, R.id.tvCheckinPosNm));
        // The record has only a check-in, so the end time stays empty.
        assertEquals("", text(sign, R.id.tvEndDate));
    }

    /**
     * The attendance list pages the interns' sign records; its filter reloads with the chosen status
     * and work dates.
     */
    @Test
    public void attendanceListPagesAndFilters() throws Exception {
        signInCoach();
        click(openInterns(), R.id.tbFourButton);
        AE0049 attendance = follow(AE0049.class);
        ListView lv = attendance.findViewById(R.id.lvWorkTimeList);
        waitFor(() -> rows(lv) == 10);
        LocalDate newest = LocalDate.of(2024, 5, 7);
        assertEquals(newest.toString(), row(lv, 0).get("workDate"));
        // getValue runs from 1 for Monday to 7 for Sunday, so minus one indexes the seven
        // characters; a Tuesday gives index 1, "二".
        assertEquals("星期" + "一二三四五六日".charAt(newest.getDayOfWeek().getValue() - 1), row(lv, 0).get("week"));
        assertEquals("张伟", row(lv, 0).get("stuNm"));
        tapFooterRow(lv);
        loadMore(lv);
        waitFor(() -> rows(lv) == 20);
        loadMore(lv);
        // 25 records load as 10, 20 and then 25.
        waitFor(() -> rows(lv) == 25);
        assertEquals(0, lv.getFooterViewsCount());

        shadowOf(lv).performItemClick(0);
        Intent day = started(AE004A.class);
        // The row shows the date with dashes, while the intent carries it in BASIC_ISO_DATE form
        // without them.
        assertEquals(newest.format(DateTimeFormatter.BASIC_ISO_DATE), day.getStringExtra("workDate"));
        assertEquals("ST001", day.getStringExtra("KEY_STU_ID"));

        click(attendance, R.id.tvFilter);
        // The filter is a popup window, so its views are reached through its content view.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.llAe0049FilterWorkStatus).performClick();
        AE0049FilterSign filter = follow(AE0049FilterSign.class);
        click(filter, R.id.tvAe0049NotSign);
        returnResult(attendance, filter);
        TextView status = popup.getContentView().findViewById(R.id.tvAe0049FilterWorkStatus);
        // Choosing a status updates the popup's label at once, before any reload.
        assertEquals("未打卡", status.getText().toString());

        popup.getContentView().findViewById(R.id.llAe0049FilterWorkStatus).performClick();
        filter = follow(AE0049FilterSign.class);
        // Reopening the status screen marks the current choice, not "all".
        assertEquals(View.VISIBLE, filter.findViewById(R.id.ivAe0049NotSignMark).getVisibility());
        assertEquals(View.INVISIBLE, filter.findViewById(R.id.ivAe0049AllMark).getVisibility());
        filter.onBackPressed();
        returnResult(attendance, filter);
        // Back from the status screen keeps the earlier choice.
        assertEquals("未打卡", status.getText().toString());

        popup.getContentView().findViewById(R.id.tvAe0049Ok).performClick();
        assertFalse(popup.isShowing());
        // OK closes the popup and reloads with the status, leaving 5 unsigned records.
        waitFor(() -> rows(lv) == 5);
        for (int i = 0; i < 5; i++) {
            assertTrue(row(lv, i).containsValue("未打卡"));
        }

        // The work dates within the term, with the status: the one day of April not signed.
        click(attendance, R.id.tvFilter);
        popup.getContentView().findViewById(R.id.llAe0049FilterWorkDate).performClick();
        // The months passed here are zero-based, as the label shows: 3 gives April. The start date
        // is picked first, then the end date.
        ReportListTest.pickDate(2024, 3, 1);
        ReportListTest.pickDate(2024, 3, 30);
        assertEquals("2024-04-01 至 2024-04-30",
                ((TextView) popup.getContentView().findViewById(R.id.tvAe0049FilterWorkDate)).getText().toString());
        popup.getContentView().findViewById(R.id.tvAe0049Ok).performClick();
        // The status filter still applies, so the April range leaves the one unsigned day.
        waitFor(() -> rows(lv) == 1);
        assertEquals("2024-04-02", row(lv, 0).get("workDate"));

        // The work dates alone: April's six days.
        click(attendance, R.id.tvFilter);
        popup.getContentView().findViewById(R.id.llAe0049FilterWorkStatus).performClick();
        filter = follow(AE0049FilterSign.class);
        // Setting the status back to all keeps the dates, so April's six records come back.
        click(filter, R.id.tvAe0049All);
        returnResult(attendance, filter);
        popup.getContentView().findViewById(R.id.tvAe0049Ok).performClick();
        waitFor(() -> rows(lv) == 6);
        assertEquals("2024-04-03", row(lv, 0).get("workDate"));
        // Row 0 holds the latest date and row 5 the earliest, so the rows are newest first.
        assertEquals("2024-04-01", row(lv, 5).get("workDate"));
    }
}
