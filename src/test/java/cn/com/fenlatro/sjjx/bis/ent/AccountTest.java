package cn.com.fenlatro.sjjx.bis.ent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.common.user.dto.UserCmpDto;
import cn.com.fenlatro.sjjx.ent.dto.we0100.We0100EmpInfoDto;
import cn.com.fenlatro.sjjx.util.FileUtil;
import cn.com.fenlatro.sjjx.ws.WSHelper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account and "me": password reset, about, feedback, my information, profile, password, cache, log out. */
public class AccountTest extends ScreenTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The gallery: answers the picked picture's file path in MediaStore's DATA column. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            cursor.addRow(new Object[] { path });
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Login screen with the first school picked, which enables the agreement and forgot links. */
    private AE0080 loginWithSchool() {
        AE0080 login = start(AE0080.class);
        waitFor(() -> {
            click(login, R.id.tvSelectSch);
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        AE0080ChooseSchool schools = follow(AE0080ChooseSchool.class);
        shadowOf((ListView) schools.findViewById(R.id.lvSchoolNm)).performItemClick(0);
        returnResult(login, schools);
        return login;
    }

    /** The school's server, as picking the school on the login screen sets it. */
    private static void useSchoolServer() {
        prefs().edit().putString("serverUrl", "http://localhost").commit();
    }

    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static String hint(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getHint());
    }

    private static int hintColor(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentHintTextColor();
    }

    /** The file the picture shown in the view was decoded from. */
    private static String shownFile(Activity a, int id) {
        if (!(((ImageView) a.findViewById(id)).getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bmp = ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
        while (shadowOf(bmp).getCreatedFromBitmap() != null) {
            bmp = shadowOf(bmp).getCreatedFromBitmap();
        }
        return shadowOf(bmp).getCreatedFromPath();
    }

    /** AE0070 -> AE0100 (loaded) -> edit, returning the three screens. */
    private Activity[] openProfileEdit() {
        AE0070 me = start(AE0070.class);
        click(me, R.id.llUserInfo);
        AE0100 info = follow(AE0100.class);
        waitFor(() -> !text(info, R.id.tvPosition).isEmpty());
        click(info, R.id.ibAddOrEdit);
        return new Activity[] { me, info, follow(AE0101.class) };
    }

    /** Answers the gallery pick of the profile edit screen with the file. */
    private static void pick(AE0101 edit, File file) {
        click(edit, R.id.llUserPhoto);
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        Gallery.path = file.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(edit).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        click(loginWithSchool(), R.id.tvForgetPass);
        AE0081 sms = follow(AE0081.class);
        type(sms, R.id.etPhoneNumber, "13800000002");
        click(sms, R.id.bConfremButton);
        waitFor(() -> text(sms, R.id.bConfremButton).endsWith("\u79d2\u540e\u91cd\u65b0\u83b7\u53d6"));
        type(sms, R.id.etNumber, StubServer.smsSent.get("13800000002"));
        click(sms, R.id.btnNextStep);
        AE0082 pwd = follow(AE0082.class);
        type(pwd, R.id.etpassword1, "newpw88");
        type(pwd, R.id.etpassword2, "newpw88");
        click(pwd, R.id.btnFinish);
        started(AE0080.class);
        assertEquals("李晓梅", signIn("C-001", "E002", "newpw88").empNm);
    }

    @Test
    public void forgotPasswordRefusals() {
        useSchoolServer();
        AE0081 sms = start(AE0081.class);
        click(sms, R.id.bConfremButton);
        assertEquals("手机号码不能为空", hint(sms, R.id.etPhoneNumber));
        assertEquals(sms.getResources().getColor(R.color.red), hintColor(sms, R.id.etPhoneNumber));
        settle();
        assertTrue(StubServer.calls.isEmpty());

        type(sms, R.id.etPhoneNumber, "13900000000");
        click(sms, R.id.bConfremButton);
        waitFor(() -> "该手机号码未注册".equals(hint(sms, R.id.etPhoneNumber)));
        assertEquals("", text(sms, R.id.etPhoneNumber));

        // A request that fails leaves the button to ask again.
        prefs().edit().remove("serverUrl").commit();
        type(sms, R.id.etPhoneNumber, "13800000002");
        click(sms, R.id.bConfremButton);
        waitFor(() -> "网络连接错误！".equals(toast()));
        useSchoolServer();
        click(sms, R.id.bConfremButton);
        waitFor(() -> text(sms, R.id.bConfremButton).endsWith("\u79d2\u540e\u91cd\u65b0\u83b7\u53d6"));
        type(sms, R.id.etNumber, StubServer.smsSent.get("13800000002").equals("123456") ? "654321" : "123456");
        click(sms, R.id.btnNextStep);
        assertEquals("验证码不正确", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        AE0082 pwd = start(AE0082.class, new Intent(app(), AE0082.class).putExtra("mobilePhoneNo", "13800000002"));
        type(pwd, R.id.etpassword1, "ab12");
        click(pwd, R.id.btnFinish);
        assertEquals("新密码格式不正确", toast());
        type(pwd, R.id.etpassword1, "abc123");
        type(pwd, R.id.etpassword2, "abc124");
        click(pwd, R.id.btnFinish);
        assertEquals("两次输入的密码不一致", toast());
        settle();
        assertFalse(StubServer.calls.contains("we0080/setNewPassword"));
    }

    @Test
    public void aboutUsAndServiceAgreement() throws Exception {
        click(loginWithSchool(), R.id.tvProtocol);
        AE0072 agreement = follow(AE0072.class);
        assertEquals("服务协议", text(agreement, R.id.tvTitle));
        waitFor(() -> text(agreement, R.id.tvAboutUs).startsWith("服务协议\n一、用户应妥善保管"));

        signInAdmin();
        click(start(AE0070.class), R.id.tvAbout);
        AE0072 about = follow(AE0072.class);
        assertEquals("关于我们", text(about, R.id.tvTitle));
        waitFor(() -> text(about, R.id.tvAboutUs).startsWith("校企系统连接学校与企业"));
    }

    /** A flag the back end has no text for shows the no-data text, centred. */
    @Test
    public void aboutWithoutTextShowsNoData() {
        useSchoolServer();
        AE0072 about = start(AE0072.class, new Intent(app(), AE0072.class).putExtra("AboutFlg", "3"));
        waitFor(() -> "暂无服务协议内容".equals(text(about, R.id.tvAboutUs)));
        about.findViewById(R.id.llActivity).requestLayout();
        idleFor(100);
        assertEquals(Gravity.CENTER, ((TextView) about.findViewById(R.id.tvAboutUs)).getGravity());
    }

    @Test
    public void feedbackIsSent() throws Exception {
        signInCoach();
        settle();
        StubServer.calls.clear();
        click(start(AE0070.class), R.id.tvFeedback);
        AE0071 feedback = follow(AE0071.class);
        click(feedback, R.id.btnAddOrEdit);
        int red = feedback.getResources().getColor(R.color.red);
        assertEquals("反馈内容不能为空", hint(feedback, R.id.etFeedbackWords));
        assertEquals("联系方式不能为空", hint(feedback, R.id.etContract));
        assertEquals(red, hintColor(feedback, R.id.etFeedbackWords));
        assertEquals(red, hintColor(feedback, R.id.etContract));
        settle();
        assertTrue(StubServer.calls.isEmpty());

        type(feedback, R.id.etFeedbackWords, "周报列表希望能按学生筛选");
        type(feedback, R.id.etContract, "13800000002");
        click(feedback, R.id.btnAddOrEdit);
        waitFor(feedback::isFinishing);
        assertEquals(Collections.singletonList("we0070/feedback"), StubServer.calls);
    }

    @Test
    public void myInformation() throws Exception {
        signInAdmin();
        AE0070 me = start(AE0070.class);
        assertEquals("王建国（\u7ba1\u7406\u5458）", text(me, R.id.tvUserInfoNm));
        waitFor(() -> new File(FileUtil.getCacheRootPath(), "a001.png").getPath().equals(shownFile(me, R.id.ivUserInfo)));

        click(me, R.id.llUserInfo);
        AE0100 info = follow(AE0100.class);
        waitFor(() -> "人事经理".equals(text(info, R.id.tvPosition)));
        assertEquals("王建国（\u7ba1\u7406\u5458）", text(info, R.id.tvName));
        assertEquals("A001", text(info, R.id.tvEmpId));
        assertEquals("13800000001", text(info, R.id.tvMobileNo));
        assertEquals("10001", text(info, R.id.tvQQ));
        assertEquals("wjg_hr", text(info, R.id.tvWeChat));

        click(info, R.id.ibAddOrEdit);
        We0100EmpInfoDto dto = (We0100EmpInfoDto) started(AE0101.class).getSerializableExtra("empInfo");
        assertEquals("王建国", dto.name);
        assertEquals("2000000", dto.ulMaxImgSize);
    }

    @Test
    public void profileEditWithPhoto() throws Exception {
        signInCoach();
        Activity[] screens = openProfileEdit();
        AE0101 edit = (AE0101) screens[2];
        assertEquals("实习指导", text(edit, R.id.etPosition));
        type(edit, R.id.etPosition, "实习主管");
        type(edit, R.id.etMobileNo, "13912345678");
        type(edit, R.id.etQQId, "20002");
        type(edit, R.id.etWeChatId, "lxm_new");
        File photo = tmp.newFile("me.png");
        Files.copy(Paths.get("stubs/server/files/docs/photo/e002.png"), photo.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        pick(edit, photo);
        assertEquals(photo.getPath(), shownFile(edit, R.id.ivChgThumb));
        click(edit, R.id.btnAddOrEdit);
        waitFor(edit::isFinishing);

        returnResult(screens[1], edit);
        assertEquals("实习主管", text(screens[1], R.id.tvPosition));
        assertEquals("13912345678", text(screens[1], R.id.tvMobileNo));
        assertEquals("20002", text(screens[1], R.id.tvQQ));
        assertEquals("lxm_new", text(screens[1], R.id.tvWeChat));
        screens[1].onBackPressed();
        returnResult(screens[0], screens[1]);
        assertEquals(photo.getPath(), shownFile(screens[0], R.id.ivUserInfo));

        // The back end kept the fields and the photo, and the session goes on with the new stamp.
        AE0100 again = start(AE0100.class);
        waitFor(() -> "实习主管".equals(text(again, R.id.tvPosition)));
        UserCmpDto user = signInCoach();
        try (InputStream in = new URL("http://localhost:8980" + user.photoPath).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void profileEditRefusals() throws Exception {
        signInCoach();
        AE0101 edit = (AE0101) openProfileEdit()[2];
        settle();
        StubServer.calls.clear();
        type(edit, R.id.etMobileNo, "1391234");
        click(edit, R.id.btnAddOrEdit);
        assertEquals("手机号码不正确", toast());
        settle();
        assertTrue(StubServer.calls.isEmpty());

        // An item the gallery cannot resolve keeps the photo as it was.
        click(edit, R.id.llUserPhoto);
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://nothing/images/1")));
        // A picture that can no longer be read fails its upload with a message, and nothing is sent.
        File gone = tmp.newFile("gone.png");
        pick(edit, gone);
        assertTrue(gone.delete());
        type(edit, R.id.etMobileNo, "13912345678");
        click(edit, R.id.btnAddOrEdit);
        waitFor(() -> "头像设置失败，请稍后再试".equals(toast()));
        assertFalse(edit.isFinishing());
        assertTrue(StubServer.calls.isEmpty());

        File big = tmp.newFile("big.png");
        Files.write(big.toPath(), new byte[2000000]);
        pick(edit, big);
        assertEquals("文件大小不能超过2MB", toast());
        type(edit, R.id.etMobileNo, "13912345678");
        click(edit, R.id.btnAddOrEdit);
        waitFor(edit::isFinishing);
        assertNull(prefs().getString("XQ_LOCAL_HEAD_PHOTO", null));
        assertEquals("13912345678",
                WSHelper.getResData(prefs().getString("UserCmpDto", null), UserCmpDto.class).mobileNo);
    }

    @Test
    public void changePassword() throws Exception {
        signInCoach();
        click(openProfileEdit()[2], R.id.tvEditPwd);
        AE0102 pwd = follow(AE0102.class);
        type(pwd, R.id.etOldPwd, "pass22");
        type(pwd, R.id.etNewPwd, "pass33");
        type(pwd, R.id.etConfirmPwd, "pass33");
        click(pwd, R.id.btnAddOrEdit);
        started(AE0080.class);
        assertNull(prefs().getString("XQ_TOKEN", null));
        assertNull(prefs().getString("UserCmpDto", null));
        assertEquals("李晓梅", signIn("C-001", "E002", "pass33").empNm);
    }

    @Test
    public void changePasswordRefusals() throws Exception {
        signInCoach();
        settle();
        StubServer.calls.clear();
        AE0102 pwd = start(AE0102.class);
        click(pwd, R.id.btnAddOrEdit);
        assertEquals("旧密码不能为空", hint(pwd, R.id.etOldPwd));
        assertEquals("新密码不能为空", hint(pwd, R.id.etNewPwd));
        assertEquals("确认密码不能为空", hint(pwd, R.id.etConfirmPwd));
        assertEquals(pwd.getResources().getColor(R.color.red), hintColor(pwd, R.id.etConfirmPwd));

        String[][] cases = { { "pass22", "p#1", "p#1", "新密码格式不正确" },
                { "pass22", "pass33", "p#1", "确认密码格式不正确" },
                { "pass22", "pass33", "pass44", "两次输入的密码不一致" },
                { "pass22", "pass22", "pass22", "新密码不能与旧密码相同" } };
        for (String[] c : cases) {
            type(pwd, R.id.etOldPwd, c[0]);
            type(pwd, R.id.etNewPwd, c[1]);
            type(pwd, R.id.etConfirmPwd, c[2]);
            click(pwd, R.id.btnAddOrEdit);
            assertEquals(c[3], toast());
        }
        settle();
        assertTrue(StubServer.calls.isEmpty());

        // The back end checks the old password; the session stays.
        type(pwd, R.id.etOldPwd, "wrong1");
        type(pwd, R.id.etNewPwd, "pass33");
        type(pwd, R.id.etConfirmPwd, "pass33");
        click(pwd, R.id.btnAddOrEdit);
        waitFor(() -> "旧密码不正确".equals(toast()));
        assertNotNull(prefs().getString("XQ_TOKEN", null));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void clearCacheAndLogOut() throws Exception {
        signInAdmin();
        AE0070 me = start(AE0070.class);
        File cached = new File(FileUtil.getCacheRootPath(), "a001.png");
        waitFor(cached::isFile);
        click(me, R.id.tvClearCache);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要清除缓存吗？", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !cached.exists());
        assertEquals("清除缓存成功", toast());

        click(me, R.id.tvExit);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出登录吗？", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        started(AE0080.class);
        assertNull(prefs().getString("XQ_TOKEN", null));
        assertNull(prefs().getString("XQ_CMP_ID", null));
        assertTrue(app().getSharedPreferences("JPushInterface", 0).getStringSet("tags", null).isEmpty());
    }
}
