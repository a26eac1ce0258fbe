/*
 * Robolectric tests of the home screen: each test signs in as admin or coach, starts the screen,
 * then checks which tiles respond, what the unread badge shows and how back exits. The unread
 * count is the static NotificationApplication.numOfNotReadNotices, set before each start so that
 * the new screen reads it.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.content.Intent;
import android.view.View;

import cn.com.fenlatro.xiaoqi.util.NotificationApplication;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends ScreenTestBase {

    /** An admin with "03" gets the release-position tile; the intern tile stays inactive. */
    @Test
    public void adminOpensReleasePosition() throws Exception {
        signInAdmin();
        AE0010 home = start(AE0010.class);
        // Checking for the absence of a listener proves the tile is inactive without depending on
        // what a stray click would start.
        assertFalse(home.findViewById(R.id.llInternStudent).hasOnClickListeners());
        click(home, R.id.llReleasePosition);
        started(AE0020.class);
    }

    /** A non-admin with "02" gets the intern tile and tab; position release stays inactive. */
    @Test
    public void coachOpensInterns() throws Exception {
        signInCoach();
        AE0010 home = start(AE0010.class);
        assertFalse(home.findViewById(R.id.llReleasePosition).hasOnClickListeners());
        click(home, R.id.llInternStudent);
        started(AE0040.class);
        click(home, R.id.llIntership);
        started(AE0040.class);
    }

    /** The unread badge shows the count, "99+" above 99, and hides at 0. */
    @Test
    public void unreadBadge() throws Exception {
        signInCoach();
        // The count is set before start because the badge is read when the screen opens, not
        // afterwards.
        NotificationApplication.numOfNotReadNotices = 7;
        AE0010 home = start(AE0010.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvMyNoticeNum).getVisibility());
        assertEquals("7", text(home, R.id.tvMyNoticeNum));
        assertEquals(View.GONE, home.findViewById(R.id.tvMyNoticeNum2).getVisibility());

        NotificationApplication.numOfNotReadNotices = 100;
        // Each count needs a freshly started screen; the earlier one would keep showing the old
        // badge.
        home = start(AE0010.class);
        assertEquals(View.GONE, home.findViewById(R.id.tvMyNoticeNum).getVisibility());
        // 100 is the first value above 99, so this hits the boundary where the second badge
        // replaces the number.
        assertEquals("99+", text(home, R.id.tvMyNoticeNum2));

        NotificationApplication.numOfNotReadNotices = 0;
        home = start(AE0010.class);
        assertEquals(View.GONE, home.findViewById(R.id.tvMyNoticeNum).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tvMyNoticeNum2).getVisibility());
    }

    /** Back once shows a hint; back twice opens login with exitFlg, which closes at once. */
    @Test
    public void backTwiceExits() throws Exception {
        signInCoach();
        AE0010 home = start(AE0010.class);
        home.onBackPressed();
        // The first back only hints, so nothing may have been started yet.
        assertNull(shadowOf(app()).getNextStartedActivity());
        home.onBackPressed();
        Intent exit = started(AE0080.class);
        assertTrue(exit.getBooleanExtra("exitFlg", false));
        // Starting the login screen with the same intent shows that exitFlg makes it finish at
        // once.
        assertTrue(start(AE0080.class, exit).isFinishing());
    }
}
