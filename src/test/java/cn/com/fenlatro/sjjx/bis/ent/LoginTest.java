/*
 * Robolectric tests of the login screen AE0080 against the stub back end, whose StubServer.calls
 * list records each request path. A login picks a school and a company through their chooser
 * screens, fills employee id and password, and is checked through the shared preferences, the push
 * tags and the home screen intent it starts. Other cases cover an https school address, the red
 * hints for empty fields, a refused password, and the automatic login from a stored token with its
 * refused case, which clears the session.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.common.user.dto.UserCmpDto;
import cn.com.fenlatro.sjjx.ws.WSHelper;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends ScreenTestBase {

    /** Picks the first school and the first company through their lists. */
    private AE0080 chooseSchoolAndCompany() {
        AE0080 login = start(AE0080.class);
        // The click is repeated inside waitFor until an activity start is queued, so the test does
        // not depend on when the screen first accepts it.
        waitFor(() -> {
            click(login, R.id.tvSelectSch);
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        AE0080ChooseSchool schools = follow(AE0080ChooseSchool.class);
        ListView lvSchool = schools.findViewById(R.id.lvSchoolNm);
        // Row 0 picks the first school; returnResult then hands the chooser's result back to the
        // login screen.
        shadowOf(lvSchool).performItemClick(0);
        returnResult(login, schools);
        assertEquals("东海职业技术学院", text(login, R.id.tvSelectSch));
        assertEquals("http://localhost", prefs().getString("serverUrl", null));

        waitFor(() -> {
            click(login, R.id.tvSelectCmp);
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        AE0080ChooseCmp companies = follow(AE0080ChooseCmp.class);
        ListView lvCmp = companies.findViewById(R.id.lvCmp);
        shadowOf(lvCmp).performItemClick(0);
        returnResult(login, companies);
        assertEquals("蓝桥软件有限公司", text(login, R.id.tvSelectCmp));
        return login;
    }

    /** School, company, id and password log in: the session is stored, tags set, home opens. */
    @Test
    public void loginStoresSessionAndOpensHome() {
        AE0080 login = chooseSchoolAndCompany();
        type(login, R.id.etEmpId, "a001");
        type(login, R.id.etPassword, "abc123");
        click(login, R.id.btnLogin);

        Intent home = started(AE0010.class);
        // Extra "3" is set on a manual login; the automatic login further down starts home without
        // it.
        assertTrue(home.getBooleanExtra("3", false));
        SharedPreferences sp = prefs();
        assertEquals("C-001", sp.getString("XQ_CMP_ID", null));
        // The id was typed as "a001", yet the stored value is expected in upper case.
        assertEquals("A001", sp.getString("XQ_EMP_ID", null));
        assertEquals("20240301090000", sp.getString("XQ_TIMESTAMP", null));
        assertFalse(sp.getString("XQ_TOKEN", "").isEmpty());
        UserCmpDto user = WSHelper.getResData(sp.getString("UserCmpDto", null), UserCmpDto.class);
        assertEquals("王建国", user.empNm);
        assertEquals("03", user.functionIdList.get(1).subCd);
        // Each tag is a prefix followed by the school id, the company id with its hyphen turned to
        // an underscore, and for the employee tag the employee id: S001 and C-001 give S001_C_001,
        // then S001_C_001_A001.
        assertEquals(new HashSet<>(Arrays.asList("企业S001_C_001", "员工S001_C_001_A001")),
                app().getSharedPreferences("JPushInterface", 0).getStringSet("tags", null));
    }

    /** A school whose server address names the secure scheme keeps it. */
    @Test
    public void secureSchoolAddressIsKept() {
        AE0080 login = start(AE0080.class);
        waitFor(() -> {
            click(login, R.id.tvSelectSch);
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        // The result is injected with request code 1 and a hand-made intent, so the school chooser
        // screen is never driven.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, 1,
                new Intent().putExtra("schId", "S009").putExtra("schNm", "安全学院").putExtra("schUrl", "https://[::1]"));
        assertEquals("https://[::1]", prefs().getString("serverUrl", null));
        // Nothing answers on the secure port of this machine, so the company list fails.
        waitFor(() -> "网络连接错误！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Login with every field empty turns the four hints red and sends nothing. */
    @Test
    public void emptyFieldsShowRedHintsAndSendNothing() {
        AE0080 login = start(AE0080.class);
        // Waiting for the school list request first makes it the one expected entry in the call
        // list below.
        waitFor(() -> StubServer.calls.contains("wc0010/initSch"));
        click(login, R.id.btnLogin);
        int red = login.getResources().getColor(R.color.red);
        assertEquals("学校不能为空", ((TextView) login.findViewById(R.id.tvSelectSch)).getHint().toString());
        assertEquals("企业不能为空", ((TextView) login.findViewById(R.id.tvSelectCmp)).getHint().toString());
        assertEquals("员工号不能为空", ((EditText) login.findViewById(R.id.etEmpId)).getHint().toString());
        assertEquals("密码不能为空", ((EditText) login.findViewById(R.id.etPassword)).getHint().toString());
        for (int id : new int[] { R.id.tvSelectSch, R.id.tvSelectCmp, R.id.etEmpId, R.id.etPassword }) {
            assertEquals(red, ((TextView) login.findViewById(id)).getCurrentHintTextColor());
        }
        // Once pending work has run, the call list must still hold only the school request, so an
        // empty login sends nothing.
        settle();
        assertEquals(Arrays.asList("wc0010/initSch"), StubServer.calls);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** A wrong password is refused with the back end's message and the user stays on login. */
    @Test
    public void wrongPasswordStaysOnLogin() {
        AE0080 login = chooseSchoolAndCompany();
        type(login, R.id.etEmpId, "A001");
        type(login, R.id.etPassword, "wrong1");
        click(login, R.id.btnLogin);
        waitFor(() -> "企业、用户名或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(app()).getNextStartedActivity());
        // A refused login must not store a token.
        assertNull(prefs().getString("XQ_TOKEN", null));
    }

    /** With a stored token the login screen goes straight home, which repeats loginByCmp. */
    @Test
    public void storedTokenLogsInAutomatically() throws Exception {
        signInAdmin();
        start(AE0080.class);
        Intent intent = started(AE0010.class);
        // The automatic path starts home without extra "3".
        assertFalse(intent.hasExtra("3"));
        settle();
        // Clearing the calls lets the wait below see only the loginByCmp that the home screen
        // repeats.
        StubServer.calls.clear();
        AE0010 home = start(AE0010.class, intent);
        waitFor(() -> StubServer.calls.contains("we0080/loginByCmp"));
        assertTrue(home.findViewById(R.id.llReleasePosition).hasOnClickListeners());
        waitFor(() -> app().getSharedPreferences("JPushInterface", 0).getStringSet("tags", null) != null);
        // These tags carry no school id, unlike those set by the manual login above.
        assertEquals(new HashSet<>(Arrays.asList("企业C_001", "员工C_001_A001")),
                app().getSharedPreferences("JPushInterface", 0).getStringSet("tags", null));
    }

    /** If the back end refuses the automatic login, the session is cleared and login opens. */
    @Test
    public void refusedAutomaticLoginClearsSession() throws Exception {
        signInAdmin();
        // Changing the stored password makes the repeated login fail at the back end.
        prefs().edit().putString("pwd", "changed").commit();
        Intent intent = new Intent(app(), AE0010.class).putExtra("4", true);
        start(AE0010.class, intent);
        started(AE0080.class);
        // The token, company id and user data must all be removed before login reopens.
        assertNull(prefs().getString("XQ_TOKEN", null));
        assertNull(prefs().getString("XQ_CMP_ID", null));
        assertNull(prefs().getString("UserCmpDto", null));
    }
}
