/*
 * Robolectric tests of push notices for a signed-in user. push sends the same broadcast the push
 * service delivers and runs the main looper, so the receiver has already stored the notice in the
 * Notice database, raised the unread count in NotificationApplication and posted notification 99
 * by the time the call returns. The tests then follow a tap through EmpTemp into the notice list
 * AE0090, check the unread badges on the me screen AE0070, delete rows through a confirm dialog,
 * and show that one user's notices are kept apart from another's.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.util.EmpTemp;
import cn.com.fenlatro.xiaoqi.util.NotificationApplication;
import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push notices: stored, notified and counted; the unread badges; the notice list. */
public class NoticeTest extends ScreenTestBase {

    /** A message as the push service delivers it: the broadcast to the app's receiver. */
    private static void push(String title, String message) {
        // Setting both the category and the package to the app's own package directs the broadcast
        // to the app's receiver.
        app().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory(app().getPackageName()).setPackage(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, title).putExtra(JPushInterface.EXTRA_MESSAGE, message));
        // Idling the main looper runs the receiver now, so the callers can assert at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NotificationManager notifications() {
        return app().getSystemService(NotificationManager.class);
    }

    /** Title and text the notification shows. */
    private static List<String> shown(Notification n) {
        // contentView holds RemoteViews, which are inflated here into a throwaway FrameLayout so
        // the title and content views can be read.
        View v = n.contentView.apply(app(), new FrameLayout(app()));
        return Arrays.asList(((TextView) v.findViewById(R.id.tvTitle)).getText().toString(),
                ((TextView) v.findViewById(R.id.tvContent)).getText().toString());
    }

    /** The list's rows as title, content and time, top first. */
    private static List<List<String>> rows(AE0090 list) {
        ListView lv = list.findViewById(R.id.lvNotice);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Passing a null convertView makes the adapter bind a fresh row for each index.
            View row = lv.getAdapter().getView(i, null, lv);
            rows.add(Arrays.asList(((TextView) row.findViewById(R.id.tvNoticeTitle)).getText().toString(),
                    ((TextView) row.findViewById(R.id.tvNoticeContent)).getText().toString(),
                    ((TextView) row.findViewById(R.id.tvCreateDt)).getText().toString()));
        }
        return rows;
    }

    private static void delete(AE0090 list, int row, int button) {
        ListView lv = list.findViewById(R.id.lvNotice);
        // The delete button is clicked on a row bound only for this call, so its listener has to
        // be wired in getView.
        lv.getAdapter().getView(row, null, lv).findViewById(R.id.ibDel).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除吗？", shadowOf(dialog).getMessage());
        // The button argument chooses the outcome, BUTTON_NEGATIVE to cancel and BUTTON_POSITIVE
        // to delete; the idle that follows lets the deletion and the list refresh run.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushIsStoredNotifiedAndCounted() throws Exception {
        signInAdmin();
        push("面试安排", "明天上午十点面试张伟");
        assertEquals(1, NotificationApplication.numOfNotReadNotices);
        assertEquals(1, shadowOf(notifications()).size());
        assertEquals(Arrays.asList("面试安排", "明天上午十点面试张伟"), shown(shadowOf(notifications()).getNotification(99)));
        // The admin's notices sit in their own table, named from the company id with an underscore
        // for the hyphen followed by the employee id.
        try (SQLiteDatabase db = app().openOrCreateDatabase("Notice", 0, null);
                Cursor c = db.rawQuery("select title, content, createDt from eC_001A001", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("面试安排", c.getString(0));
            assertEquals("明天上午十点面试张伟", c.getString(1));
            // The stored time is 14 digits, while the list shows it reformatted with dashes and a
            // colon.
            assertTrue(c.getString(2).matches("\\d{14}"));
        }

        push("周报提醒", "请确认本周周报");
        assertEquals(2, NotificationApplication.numOfNotReadNotices);
        // The second push replaces notification 99 rather than adding a second one, and it shows a
        // summary with the unread count instead of the message.
        assertEquals(1, shadowOf(notifications()).size());
        Notification n = shadowOf(notifications()).getNotification(99);
        assertEquals(Arrays.asList("校企系统", "您有2条未读消息"), shown(n));

        // A tap opens the notice list through EmpTemp, which resets the count.
        n.contentIntent.send();
        follow(EmpTemp.class);
        assertEquals(0, NotificationApplication.numOfNotReadNotices);
        AE0090 list = follow(AE0090.class);
        // Opening the notice list cancels the notification.
        assertEquals(0, shadowOf(notifications()).size());
        List<List<String>> rows = rows(list);
        // The newest notice is listed first.
        assertEquals(Arrays.asList("周报提醒", "面试安排"), Arrays.asList(rows.get(0).get(0), rows.get(1).get(0)));
        assertTrue(rows.get(0).get(2).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
    }

    @Test
    public void meBadgesShowTheCountAndTheNoticeRowResetsIt() throws Exception {
        signInCoach();
        // With 100 unread, the views ending in 2 show "99+" and the plain count views are hidden.
        NotificationApplication.numOfNotReadNotices = 100;
        AE0070 me = start(AE0070.class);
        assertEquals("99+", text(me, R.id.tvMyNoticeNum2));
        assertEquals("99+", text(me, R.id.tvNoticeNum2));
        assertEquals(View.GONE, me.findViewById(R.id.tvMyNoticeNum).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.tvNoticeNum).getVisibility());

        NotificationApplication.numOfNotReadNotices = 0;
        push("签到提醒", "王芳今日未签到");
        push("月报提醒", "请确认三月月报");
        ActivityController<AE0070> controller = Robolectric.buildActivity(AE0070.class).setup();
        me = controller.get();
        // With 2 unread, the plain views show the number and the views ending in 2 are hidden.
        assertEquals("2", text(me, R.id.tvMyNoticeNum));
        assertEquals("2", text(me, R.id.tvNoticeNum));
        assertEquals(View.GONE, me.findViewById(R.id.tvNoticeNum2).getVisibility());

        click(me, R.id.rlNotice);
        follow(EmpTemp.class);
        AE0090 list = follow(AE0090.class);
        // The list gets the count as "clearUnread" before EmpTemp resets it to zero.
        assertEquals(2, list.getIntent().getIntExtra("clearUnread", 0));
        assertEquals(0, NotificationApplication.numOfNotReadNotices);
        assertEquals("月报提醒", rows(list).get(0).get(0));

        // Running the paused activity through restart and resume refreshes the badges; with the
        // count at 0, all four must be hidden.
        controller.pause().stop().restart().start().resume();
        for (int id : new int[] { R.id.tvMyNoticeNum, R.id.tvMyNoticeNum2, R.id.tvNoticeNum, R.id.tvNoticeNum2 }) {
            assertEquals(View.GONE, me.findViewById(id).getVisibility());
        }
    }

    @Test
    public void noticeIsDeletedAfterTheConfirm() throws Exception {
        signInAdmin();
        push("面试安排", "明天上午十点面试张伟");
        push("周报提醒", "请确认本周周报");
        AE0090 list = start(AE0090.class);
        delete(list, 0, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, rows(list).size());
        // Row 0 is the newer notice, so deleting it leaves the older one on top.
        delete(list, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals("面试安排", rows(list).get(0).get(0));
        assertEquals(1, rows(list).size());
        delete(list, 0, DialogInterface.BUTTON_POSITIVE);
        // Once the last notice is gone, the empty text replaces the list.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvNull).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.lvNotice).getVisibility());
    }

    /** Each user has a table of their own: another user's list shows the empty text. */
    @Test
    public void anotherUserSeesNoNotices() throws Exception {
        signInAdmin();
        push("面试安排", "明天上午十点面试张伟");
        signInCoach();
        AE0090 list = start(AE0090.class);
        // The coach reads a different table, so the admin's notice does not appear.
        assertEquals(0, rows(list).size());
        assertEquals("暂无通知", text(list, R.id.tvNull));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvNull).getVisibility());
    }
}
