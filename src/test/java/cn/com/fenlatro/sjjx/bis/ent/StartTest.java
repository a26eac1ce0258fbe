/*
 * Checks the launch sequence on the main looper's clock: nothing has started by 1.9 s, AdActivity
 * has started by 2.1 s, and AE0080 has started 3.1 s later, with each earlier screen finishing.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends ScreenTestBase {

    /** The launcher shows the splash, then the ad, then the login screen. */
    @Test
    public void splashThenAdThenLogin() {
        SplashActivity splash = start(SplashActivity.class);
        idleFor(1900);
        assertNull(shadowOf(app()).peekNextStartedActivity());
        idleFor(200);
        AdActivity ad = follow(AdActivity.class);
        assertTrue(splash.isFinishing());
        idleFor(3100);
        follow(AE0080.class);
        assertTrue(ad.isFinishing());
    }
}
