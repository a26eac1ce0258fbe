/*
 * Drives the report detail screens under Robolectric against the stub back end, with each test
 * signed in as coach. A detail is opened either by tapping a list row or by building its intent
 * directly with detail(), and the tests then assert on views, toasts, dialogs and the intents the
 * screen starts. confirm() passes through the confirmation dialog and idles the main looper, so
 * work the dialog posts runs before any assertion. nextOutside() drains the app's queue of started
 * activities until an intent with the wanted action turns up, which skips in-app screens started
 * earlier. The expected texts, ids and URLs come from the stub data.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import cn.com.fenlatro.sjjx.photoaibum.ShowBigPicDL;
import cn.com.fenlatro.sjjx.util.FileUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import static cn.com.fenlatro.sjjx.bis.ent.ReportListTest.ids;
import static cn.com.fenlatro.sjjx.bis.ent.ReportListTest.oneStudent;
import static cn.com.fenlatro.sjjx.bis.ent.ReportListTest.rowText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Report details: comment and confirm, pictures and files, share. */
public class ReportDetailTest extends ScreenTestBase {

    /** The detail as a list row opens it. */
    private static <T extends Activity> T detail(Class<T> cls, String rptId, String confirmFlg) {
        // Sets the same extras a list row passes on: report id, school S001, confirm flag and the
        // STUDENT kind. The confirm flag decides how the screen opens; commentAndConfirm reopens a
        // report with the confirmed flag and checks that it is read-only.
        return start(cls, new Intent(app(), cls).putExtra("KEY_RPT_ID", rptId).putExtra("KEY_SCH_ID", "S001")
                .putExtra("cmpConfirmFlg", confirmFlg).putExtra("KEY_KBN", "STUDENT"));
    }

    /** Taps confirm and the dialog's OK. */
    private static void confirm(Activity screen) {
        click(screen, R.id.btnAddOrEdit);
        // The dialog is read right after the click, so the button must open it at once. The
        // message check makes sure the latest dialog is the confirm prompt and not one left over
        // from an earlier step.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要确认该报告吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the OK handler posted to the main thread, so toasts
        // and finish state can be checked right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next started intent that is not a screen of this app. */
    private static Intent nextOutside(String action) {
        // A one-element array carries the match out of the lambda, because captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(app()).getNextStartedActivity();
            // Intents with another action are taken off the queue and dropped. If none matches,
            // next ends up null, the condition is false and the wait goes on.
            while (next != null && !action.equals(next.getAction())) {
                next = shadowOf(app()).getNextStartedActivity();
            }
            found[0] = next;
            return next != null;
        });
        return found[0];
    }

    /**
     * From a student's list, each kind of report is opened, rated and commented, and confirmed:
     * the list reloads with it confirmed, and reopened it is read-only with the saved comment. For
     * the daily one, no stars or no comment is refused first.
     */
    @Test
    public void commentAndConfirm() throws Exception {
        signInCoach();
        // Each row holds: list screen, list view, detail screen, the report's row position and
        // expected id, then the detail's star bar and comment field, the list's status text, the
        // saved-comment text, and the content text whose filling-in marks a loaded detail.
        Object[][] kinds = {
                { AE0043.class, R.id.lvDailyList, AE0046.class, 2, "D002", R.id.rbAE0046MyRemarkStar,
                        R.id.tvAE0046MyRemark, R.id.tvAE0043PrcStatus, R.id.tvAE0046CmpRemarkDone, R.id.tvAE0046PrcComment },
                { AE0044.class, R.id.lvWeeklyList, AE0047.class, 1, "W002", R.id.rbAE0047MyRemarkStar,
                        R.id.tvAE0047MyRemark, R.id.tvAE0044PrcStatus, R.id.tvAE0047CmpRemarkDone, R.id.tvAE0047PrcComment },
                { AE0045.class, R.id.lvMonthlyList, AE0048.class, 0, "M002", R.id.rbAE0048MyRemarkStar,
                        R.id.tvAE0048MyRemark, R.id.tvAE0045PrcStatus, R.id.tvAE0048CmpRemarkDone, R.id.tvAE0048PrcComment } };
        for (Object[] k : kinds) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> listCls = (Class<? extends Activity>) k[0];
            @SuppressWarnings("unchecked")
            Class<? extends Activity> detailCls = (Class<? extends Activity>) k[2];
            int pos = (Integer) k[3];
            Activity list = start(listCls, oneStudent(listCls, "ST001", "S001"));
            ListView lv = (ListView) list.findViewById((Integer) k[1]);
            // Needs pos + 1 rows before reading the id at pos, for example 3 rows for the daily
            // report at position 2.
            waitFor(() -> rows(lv) > pos);
            assertEquals(k[4], ids(lv).get(pos));
            shadowOf(lv).performItemClick(pos);
            Activity detail = follow(detailCls);
            waitFor(() -> !text(detail, (Integer) k[9]).isEmpty());
            RatingBar stars = (RatingBar) detail.findViewById((Integer) k[5]);
            EditText comment = (EditText) detail.findViewById((Integer) k[6]);

            // Only the daily detail checks the refusals. Confirming with no stars gives a toast;
            // with stars but an empty comment, the field's hint turns red. The screen must stay
            // open after both.
            if (detailCls == AE0046.class) {
                assertEquals("2024-03-05", text(detail, R.id.tvAE0046Date));
                confirm(detail);
                assertEquals("评星不能为空", ShadowToast.getTextOfLatestToast());
                stars.setRating(4);
                confirm(detail);
                assertEquals("评语不能为空", comment.getHint().toString());
                assertEquals(detail.getColor(R.color.red), comment.getCurrentHintTextColor());
                assertFalse(detail.isFinishing());
            } else {
                stars.setRating(4);
            }
            comment.setText("认真负责，按时提交");
            confirm(detail);
            waitFor(detail::isFinishing);
            // Hands the finished detail's result back to the list, whose row at pos must then show
            // the confirmed status.
            returnResult(list, detail);
            waitFor(() -> rows(lv) > pos && "已确认".equals(rowText(lv, pos, (Integer) k[7])));

            // Reopened with the confirmed flag, the report must show the saved comment and 4
            // stars, hide the confirm button and comment field, and show the agree-time row.
            Activity again = detail(detailCls, (String) k[4], "已确认");
            waitFor(() -> again.findViewById((Integer) k[8]).getVisibility() == View.VISIBLE);
            assertEquals("认真负责，按时提交", text(again, (Integer) k[8]));
            assertEquals(4f, ((RatingBar) again.findViewById((Integer) k[5])).getRating(), 0f);
            assertEquals(View.GONE, again.findViewById(R.id.btnAddOrEdit).getVisibility());
            assertEquals(View.GONE, again.findViewById((Integer) k[6]).getVisibility());
            assertEquals(View.VISIBLE, again.findViewById(R.id.llCmpAgreeTime).getVisibility());
        }
    }

    /** A report confirmed meanwhile on another screen: the back end refuses, the screen stays. */
    @Test
    public void confirmRefusedWhenAlreadyConfirmed() throws Exception {
        signInCoach();
        // Both screens load the same unconfirmed report. The first confirm succeeds and closes its
        // screen, so the second confirm reaches the back end after the report is already
        // confirmed.
        AE0046 first = detail(AE0046.class, "D003", "未确认");
        AE0046 second = detail(AE0046.class, "D003", "未确认");
        for (AE0046 screen : new AE0046[] { first, second }) {
            waitFor(() -> !text(screen, R.id.tvAE0046PrcComment).isEmpty());
            ((RatingBar) screen.findViewById(R.id.rbAE0046MyRemarkStar)).setRating(3);
            type(screen, R.id.tvAE0046MyRemark, "继续努力");
            confirm(screen);
            if (screen == first) {
                waitFor(first::isFinishing);
            }
        }
        // The refusal arrives as a toast, and the second screen must remain open.
        waitFor(() -> "该日报已确认".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
    }

    /**
     * A daily report's pictures, video and file: a picture opens ShowBigPicDL, which downloads and
     * shows it; the video opens by its URL; the file downloads and opens in the viewer.
     */
    @Test
    public void picturesVideoAndFiles() throws Exception {
        signInCoach();
        // Registers the pdf and mp4 extensions in the shadow MIME map, so the types asserted on
        // the view intents below can be resolved.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        AE0046 detail = detail(AE0046.class, "D002", "未确认");
        GridView grid = (GridView) detail.findViewById(R.id.gridView1);
        ListView files = (ListView) detail.findViewById(R.id.lvAE0046Attachment);
        // The grid adapter being set marks a loaded detail. For D002 the stub data gives two grid
        // items, a picture and a video, plus one attachment.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals("执行登录模块测试，记录缺陷3个。", text(detail, R.id.tvAE0046PrcComment));
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(1, files.getAdapter().getCount());
        assertEquals("工作计划.pdf", rowText(files, 0, R.id.tvAE004xFileNm));

        // Position 0 is the picture. Its full URL goes in the path extra, and ShowBigPicDL is then
        // started with that intent to check the download.
        grid.performItemClick(null, 0, 0);
        Intent big = started(ShowBigPicDL.class);
        assertEquals("http://localhost:8980/docs/rpt/pic/d002_1.png", big.getStringExtra("path"));
        ShowBigPicDL pic = start(ShowBigPicDL.class, big);
        ImageView iv = (ImageView) pic.findViewById(R.id.ivBigPic);
        waitFor(() -> iv.getDrawable() != null);
        // The copy in the temp image folder must equal the stub server's file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/docs/rpt/pic/d002_1.png")),
                Files.readAllBytes(Paths.get(FileUtil.getTempImagePath("we0040") + "d002_1.png")));

        // Position 1 is the video. It is opened by an outside ACTION_VIEW intent on its URL with
        // the mp4 type, not downloaded.
        grid.performItemClick(null, 1, 1);
        Intent video = nextOutside(Intent.ACTION_VIEW);
        assertEquals("http://localhost:8980/docs/rpt/video/d002_v.mp4", video.getDataString());
        assertEquals("video/mp4", video.getType());

        // The attachment is first saved to the temp doc folder under its display name, then opened
        // from that local path.
        files.performItemClick(null, 0, 0);
        Intent file = nextOutside(Intent.ACTION_VIEW);
        String local = FileUtil.getTempDocPath("we0040") + "工作计划.pdf";
        assertEquals(local, file.getData().getPath());
        assertEquals("application/pdf", file.getType());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/docs/rpt/file/d002_plan.pdf")),
                Files.readAllBytes(Paths.get(local)));
    }

    /**
     * A confirmed report of each kind shows the share button; it hands the back end's URL, the
     * title and the text to the share chooser.
     */
    @Test
    public void shareConfirmedReports() throws Exception {
        signInCoach();
        // Each row holds: detail screen, confirmed report id, share subject, the share path
        // segment, and the report text that comes before the URL.
        Object[][] kinds = {
                { AE0046.class, "D001", "日报：2024-03-04", "rptDaily", "熟悉测试流程，阅读需求文档，编写登录模块测试用例。" },
                { AE0047.class, "W001", "周报：第2周", "rptWeek", "完成登录模块功能测试，提交缺陷单5个。" },
                { AE0048.class, "M001", "月报：2024年3月", "rptMonth", "三月份完成登录和注册模块的测试，学会了编写测试用例。" } };
        for (Object[] k : kinds) {
            @SuppressWarnings("unchecked")
            Activity detail = detail((Class<? extends Activity>) k[0], (String) k[1], "已确认");
            // The share button uses the ibAddOrEdit id. It becoming visible marks the confirmed
            // detail as loaded.
            waitFor(() -> detail.findViewById(R.id.ibAddOrEdit).getVisibility() == View.VISIBLE);
            click(detail, R.id.ibAddOrEdit);
            Intent chooser = nextOutside(Intent.ACTION_CHOOSER);
            // The chooser carries the send intent in EXTRA_INTENT. This typed getParcelableExtra
            // overload needs API 33 or later.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            String url = "http://localhost:8980/share/" + k[3] + "?rptId=" + k[1];
            assertEquals(k[2], send.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals(k[4] + "\n" + url, send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }
}
