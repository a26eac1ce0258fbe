package cn.com.fenlatro.sjjx.bis.ent;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class PositionTest extends ScreenTestBase {

    /** Row i of a list as its adapter binds it. */
    static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The admin reaches the positions list through the home screen's release-position tile. */
    static AE0020 openPositions() {
        AE0010 home = start(AE0010.class);
        click(home, R.id.llReleasePosition);
        AE0020 jobs = follow(AE0020.class);
        ListView lv = jobs.findViewById(R.id.lvReleasePosition);
        waitFor(() -> rows(lv) > 0 || jobs.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        return jobs;
    }

    /** Page 1 first; "load more" appends page 2 and goes away on the last page. */
    @Test
    public void positionsListPages() throws Exception {
        signInAdmin();
        ListView lv = openPositions().findViewById(R.id.lvReleasePosition);
        assertEquals(10, rows(lv));
        assertEquals(1, lv.getFooterViewsCount());
        tapFooterRow(lv);
        View first = row(lv, 0);
        assertEquals("Java开发实习生", text(first, R.id.tvPositionNm));
        assertEquals("有效期2024/03/18", text(first, R.id.tvTermOfValidity));
        assertEquals("已投递3", text(first, R.id.tvSendedResumeCount));
        assertEquals(View.GONE, first.findViewById(R.id.tvAs0030Overdue).getVisibility());

        loadMore(lv);
        waitFor(() -> rows(lv) == 12);
        assertEquals(0, lv.getFooterViewsCount());
        assertEquals("实施顾问助理", text(row(lv, 11), R.id.tvPositionNm));
    }

    /** A company with no open position shows the back end's no-data text instead of the list. */
    @Test
    public void emptyCompanyShowsNoData() throws Exception {
        signIn("C-002", "A101", "abc123");
        AE0020 jobs = openPositions();
        assertEquals("暂无在招职位", text(jobs, R.id.tvNoData));
        assertEquals(View.GONE, jobs.findViewById(R.id.lvReleasePosition).getVisibility());
    }

    /** A position past its end date carries the overdue badge. */
    @Test
    public void overduePositionIsMarked() throws Exception {
        signInAdmin();
        ListView lv = openPositions().findViewById(R.id.lvReleasePosition);
        View row = row(lv, 5);
        assertEquals("客服专员", text(row, R.id.tvPositionNm));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvAs0030Overdue).getVisibility());
    }

    /** Cancel keeps the position; OK closes it and the list reloads from page 1 without it. */
    @Test
    public void closePosition() throws Exception {
        signInAdmin();
        ListView lv = openPositions().findViewById(R.id.lvReleasePosition);
        loadMore(lv);
        waitFor(() -> rows(lv) == 12);

        row(lv, 0).findViewById(R.id.ivAe0020Delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要关闭该职位吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(StubServer.calls.contains("we0020/closePosition"));

        row(lv, 0).findViewById(R.id.ivAe0020Delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The close reply empties the list and asks for page 1 again; the list scrolls before that reply.
        waitForStep(() -> rows(lv) == 0);
        scroll(lv);
        waitFor(() -> rows(lv) == 10 && !"Java开发实习生".equals(text(row(lv, 0), R.id.tvPositionNm)));
        assertEquals("软件测试实习生", text(row(lv, 0), R.id.tvPositionNm));
        assertEquals(1, lv.getFooterViewsCount());
        loadMore(lv);
        waitFor(() -> rows(lv) == 11);
        assertEquals(0, lv.getFooterViewsCount());
    }

    /** A row opens the details; share asks for the URL and hands title, text and URL to the chooser. */
    @Test
    public void positionDetailAndShare() throws Exception {
        signInAdmin();
        ListView lv = openPositions().findViewById(R.id.lvReleasePosition);
        shadowOf(lv).performItemClick(0);
        Intent open = started(AE0021.class);
        assertEquals("J001", open.getStringExtra("jobId"));
        AE0021 detail = start(AE0021.class, open);
        waitFor(() -> text(detail, R.id.tvJobNm).length() > 0);
        assertEquals("Java开发实习生", text(detail, R.id.tvJobNm));
        assertEquals("发布于2024/03/18", text(detail, R.id.tvReleaseDate));
        assertEquals("3", text(detail, R.id.tvSendCount));
        assertEquals("128", text(detail, R.id.tvBrowseTimes));
        assertEquals("2024/03/18 ~ 2030/12/31", text(detail, R.id.tvTermOfValidity));
        assertEquals("江苏省南京市", text(detail, R.id.tvWorkProCity));
        assertEquals("5人", text(detail, R.id.tvRecruitCnt));
        assertEquals("技术开发", text(detail, R.id.tvJobType));
        assertEquals("蓝桥软件有限公司", text(detail, R.id.tvCmpNm));
        assertEquals("100-499人", text(detail, R.id.tvCmpScale));

        click(detail, R.id.ibAddOrEdit);
        Intent[] chooser = new Intent[1];
        waitFor(() -> (chooser[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Java开发实习生", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String url = "http://localhost:8980/share/job?jobId=J001";
        assertEquals(text(detail, R.id.tvJobDescribe) + "\n" + url, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
