package cn.com.fenlatro.sjjx.bis.ent;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.common.user.dto.UserCmpDto;
import cn.com.fenlatro.sjjx.activity.BaseActivity;
import cn.com.fenlatro.sjjx.ws.WSHelper;
import cn.com.fenlatro.xiaoqi.util.NotificationApplication;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: the stand-in back end with fresh data for each test, and helpers to
 * wait for web replies, follow the screens an activity opens and hand results back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    /** Tasks handed to the app's worker pool (web calls, uploads, downloads) that have not ended. */
    private static final AtomicInteger busy = new AtomicInteger();
    /** The app's worker pool, of the same size, counting those tasks. */
    private static final ExecutorService countedPool = new ThreadPoolExecutor(5, 5, 0, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>()) {
        @Override
        public void execute(Runnable task) {
            busy.incrementAndGet();
            super.execute(task);
        }

        @Override
        protected void afterExecute(Runnable task, Throwable thrown) {
            busy.decrementAndGet();
        }
    };

    @Before
    public void startBackEnd() throws Exception {
        BaseActivity.asyncThreadPool = countedPool;
        StubServer.start();
        StubServer.reset();
        NotificationApplication.numOfNotReadNotices = 0;
    }

    /** Each test ends only when the replies it started have come back. */
    @After
    public void awaitReplies() {
        settle();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /** Runs the main looper until the condition holds; web replies arrive on it. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met within 10 s");
    }

    /**
     * Like waitFor, but handles what the main looper holds one task at a time, so that the screen
     * can be caught between one reply and the next.
     */
    protected static void waitForStep(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    /**
     * Waits until every task handed to the app's worker pool has ended and the main looper has
     * handled what they posted: each request sent so far has reached the back end and its reply
     * the screen.
     */
    protected static void settle() {
        do {
            waitFor(() -> busy.get() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (busy.get() > 0);
    }

    /** Lets the screen's timers run for the given time. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app(), cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits until a screen is started for the class, and returns its intent. */
    protected static Intent started(Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(app()).getNextStartedActivity();
            while (next != null && !next.getComponent().getClassName().equals(cls.getName())) {
                next = shadowOf(app()).getNextStartedActivity();
            }
            found[0] = next;
            return next != null;
        });
        return found[0];
    }

    /** Waits for the screen the class names to be started, then creates it from that intent. */
    protected static <T extends Activity> T follow(Class<T> cls) {
        return start(cls, started(cls));
    }

    /** Hands the result the finished screen set back to the caller that started it for a result. */
    protected static void returnResult(Activity caller, Activity finished) {
        assertEquals(true, finished.isFinishing());
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Rows of a list, without its "load more" footer. */
    protected static int rows(ListView lv) {
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getFooterViewsCount();
    }

    /** Taps the list's "load more" footer. */
    protected static void loadMore(ListView lv) {
        assertEquals(1, lv.getFooterViewsCount());
        lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).findViewById(R.id.btnLoadData).performClick();
    }

    /** Taps the list's "load more" footer row outside its button. */
    protected static void tapFooterRow(ListView lv) {
        int pos = lv.getAdapter().getCount() - 1;
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    /** Scrolls the list by half its height at once, as a finger does before a reply is handled. */
    protected static void scroll(ListView lv) {
        lv.scrollListBy(lv.getHeight() / 2);
    }

    /** A view of the popup window opened last. */
    protected static View inPopup(int id) {
        return shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Signs in through the back end's loginByCmp and stores the session as AE0080 does, with the
     * school's server as the serverUrl preference.
     */
    protected static UserCmpDto signIn(String cmpId, String empId, String password) throws Exception {
        JsonObject param = new JsonObject();
        param.addProperty("cmpId", cmpId);
        param.addProperty("empId", empId);
        param.addProperty("password", password);
        HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:8980/we0080/loginByCmp").openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(param.toString().getBytes(StandardCharsets.UTF_8));
        }
        String body;
        try (InputStream in = conn.getInputStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String data = JsonParser.parseString(body).getAsJsonObject().get("FT-XIAOQI_WS_DATA").getAsString();
        UserCmpDto user = WSHelper.getResData(data, UserCmpDto.class);
        prefs().edit().putString("serverUrl", "http://localhost").putString("XQ_CMP_ID", cmpId)
                .putString("XQ_EMP_ID", empId).putString("XQ_TIMESTAMP", user.updateDt)
                .putString("XQ_TOKEN", user.appTokenKey).putString("XQ_HEAD_PHOTO", user.photoPath)
                .putString("pwd", password).putString(UserCmpDto.class.getSimpleName(), data).commit();
        return user;
    }

    /** The admin of company C-001, with the release-position function "03". */
    protected static UserCmpDto signInAdmin() throws Exception {
        return signIn("C-001", "A001", "abc123");
    }

    /** The intern coach of company C-001, with the intern function "02". */
    protected static UserCmpDto signInCoach() throws Exception {
        return signIn("C-001", "E002", "pass22");
    }
}
