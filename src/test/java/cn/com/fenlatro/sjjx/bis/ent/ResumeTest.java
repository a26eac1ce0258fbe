/*
 * Covers the admin's resume list and resume detail screens under Robolectric against the stub back
 * end. Every test starts with openResumes(). It signs in as admin, taps the positions list's
 * top-right button, and builds the list from the intent that tap started, through an
 * ActivityController that is kept so a test can replay the screen's lifecycle. search() and
 * pickFilter() open a child screen with follow(), act on it, and hand its result back with
 * returnResult(). Order and filter choices are tapped in the latest popup window through
 * clickInPopup().
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static cn.com.fenlatro.sjjx.bis.ent.PositionTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResumeTest extends ScreenTestBase {

    /**
     * Kept so that openedResumeBecomesRead can pause and resume this same list screen.
     */
    private ActivityController<AE0022> controller;
    private AE0022 resumes;
    private ListView lv;

    /** The admin opens the resumes from the positions list's top-right button. */
    private void openResumes() throws Exception {
        signInAdmin();
        click(PositionTest.openPositions(), R.id.ibAddOrEdit);
        // Building from the intent the positions list started gives the list screen exactly the
        // extras that tap sent.
        controller = Robolectric.buildActivity(AE0022.class, started(AE0022.class)).setup();
        resumes = controller.get();
        lv = resumes.findViewById(R.id.lvResume);
        // Every test therefore starts from a loaded first page.
        waitFor(() -> rows(lv) > 0);
    }

    /** Student names of the rows, in order. */
    private String names() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows(lv); i++) {
            // Names are joined with commas and no leading comma; two rows give "A,B", the form
            // waitForNames compares against.
            names.append(i == 0 ? "" : ",").append(PositionTest.text(row(lv, i), R.id.tvStu));
        }
        return names.toString();
    }

    /** Waits for the list to show exactly these students. */
    private void waitForNames(String expected) {
        waitFor(() -> expected.equals(names()));
    }

    private void search(String text) {
        click(resumes, R.id.etSearch);
        AE9001 search = follow(AE9001.class);
        type(search, R.id.etSearchCon, text);
        click(search, R.id.ibSearch);
        returnResult(resumes, search);
    }

    /** Taps a view of the popup the last tap opened. */
    private static void clickInPopup(int id) {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        // Asserting isShowing keeps the test from tapping a popup left over from an earlier step.
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(id).performClick();
    }

    /** Picks row pos of a filter screen and hands its result back to the resumes list. */
    private <T extends CmpBaseActivity> T pickFilter(Class<T> cls, int listId, int pos) {
        T filter = follow(cls);
        ListView list = filter.findViewById(listId);
        // Waits for more than one item so that positions such as 2 exist before the click.
        waitFor(() -> list.getAdapter().getCount() > 1);
        shadowOf(list).performItemClick(pos);
        // Only the popup text changes here; the list reloads when the caller taps the popup's OK.
        returnResult(resumes, filter);
        return filter;
    }

    /** Newest first, 10 a page; "load more" appends the rest. */
    @Test
    public void resumesListPages() throws Exception {
        openResumes();
        assertEquals(10, rows(lv));
        View first = row(lv, 0);
        assertEquals("吴敏", PositionTest.text(first, R.id.tvStu));
        assertEquals("Android开发实习生", PositionTest.text(first, R.id.tvPositionNm));
        assertEquals("南山工程学院", PositionTest.text(first, R.id.tvSch));
        assertEquals("2024/03/20", PositionTest.text(first, R.id.tvResumeSendDate));
        tapFooterRow(lv);
        // There are 13 resumes in all: 10 on the first page plus 3 from load more, after which the
        // footer is gone.
        loadMore(lv);
        waitFor(() -> rows(lv) == 13);
        assertEquals(0, lv.getFooterViewsCount());
    }

    /** The search screen refuses empty text; a name lists only that student's resumes. */
    @Test
    public void searchResumes() throws Exception {
        openResumes();
        click(resumes, R.id.etSearch);
        AE9001 search = follow(AE9001.class);
        // Searching with empty text must give a toast and leave the search screen open.
        click(search, R.id.ibSearch);
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());
        type(search, R.id.etSearchCon, "张伟");
        click(search, R.id.ibSearch);
        returnResult(resumes, search);
        waitForNames("张伟");
    }

    /** Position names are searched too; no match shows the back end's no-data text. */
    @Test
    public void searchByPositionAndNoMatch() throws Exception {
        openResumes();
        // The search text matches position names as well as student names, giving two resumes.
        search("软件测试");
        waitForNames("李娜,陈静");
        search("无此人");
        waitFor(() -> resumes.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals("没有符合条件的简历", text(resumes, R.id.tvNoData));
        assertEquals(View.GONE, lv.getVisibility());
    }

    /** Order by school puts the first school's resumes first; newest sent puts date first again. */
    @Test
    public void orderResumes() throws Exception {
        openResumes();
        click(resumes, R.id.tvOrder);
        clickInPopup(R.id.tvOrderSch);
        scroll(lv);
        // Ordering by school reloads the list, so the test waits for the new first row and then
        // checks its school.
        waitFor(() -> names().startsWith("张伟,"));
        assertEquals("东海职业技术学院", PositionTest.text(row(lv, 0), R.id.tvSch));

        click(resumes, R.id.tvOrder);
        clickInPopup(R.id.tvSendNewest);
        waitFor(() -> names().startsWith("吴敏,"));
    }

    /** Filter by job type, then also by trade class; each applies on OK. */
    @Test
    public void filterResumes() throws Exception {
        openResumes();
        click(resumes, R.id.tvFilter);
        clickInPopup(R.id.llAe0023JobType);
        // Job-type position 2 only sets the popup text; OK then narrows the list to four resumes.
        pickFilter(AE0022FilterJobType.class, R.id.lvJobType, 2);
        assertEquals("测试运维", PositionTest.text(shadowOf(app()).getLatestPopupWindow().getContentView(),
                R.id.tvAe0023JobType));
        clickInPopup(R.id.tvAe0023Ok);
        waitForNames("李娜,徐浩,陈静,赵磊");

        click(resumes, R.id.tvFilter);
        clickInPopup(R.id.llAe0023Cls2);
        // The trade-class filter is applied together with the job type, narrowing the four resumes
        // to two.
        pickFilter(AE0022FilterCls2.class, R.id.lvCls2, 2);
        clickInPopup(R.id.tvAe0023Ok);
        waitForNames("徐浩,赵磊");
    }

    /**
     * A filter screen marks the current choice; back changes nothing, and "all" drops the filter.
     */
    @Test
    public void filterCurrentBackAndAll() throws Exception {
        openResumes();
        click(resumes, R.id.tvFilter);
        clickInPopup(R.id.llAe0023JobType);
        pickFilter(AE0022FilterJobType.class, R.id.lvJobType, 2);

        clickInPopup(R.id.llAe0023JobType);
        AE0022FilterJobType again = follow(AE0022FilterJobType.class);
        ListView list = again.findViewById(R.id.lvJobType);
        waitFor(() -> list.getAdapter().getCount() == 4);
        // The reopened screen marks the current choice at row 2 and leaves row 0 unmarked. Back
        // then returns without changing the popup text.
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.ivAe0020JobType).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.ivAe0020JobType).getVisibility());
        again.onBackPressed();
        returnResult(resumes, again);
        assertEquals("测试运维", PositionTest.text(shadowOf(app()).getLatestPopupWindow().getContentView(),
                R.id.tvAe0023JobType));

        clickInPopup(R.id.llAe0023JobType);
        // Row 0 is the all item. It clears the job-type filter, so OK restores the full first page
        // in newest-sent order.
        pickFilter(AE0022FilterJobType.class, R.id.lvJobType, 0);
        assertEquals("全部", PositionTest.text(shadowOf(app()).getLatestPopupWindow().getContentView(),
                R.id.tvAe0023JobType));
        clickInPopup(R.id.tvAe0023Ok);
        waitFor(() -> rows(lv) == 10 && names().startsWith("吴敏,"));
    }

    /** Delete asks first; OK removes the resume and the list reloads without it. */
    @Test
    public void deleteResume() throws Exception {
        openResumes();
        // The first row's delete icon asks for confirmation. After OK the list reloads starting
        // with the next resume, and load more then reaches 12 of the former 13.
        row(lv, 0).findViewById(R.id.ivAe0023Delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除该简历吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> names().startsWith("张伟,"));
        loadMore(lv);
        waitFor(() -> rows(lv) == 12);
    }

    /** A row opens the resume with the student's details and photo; its entries open their lists. */
    @Test
    public void resumeDetail() throws Exception {
        openResumes();
        shadowOf(lv).performItemClick(1);
        AE0023 detail = follow(AE0023.class);
        waitFor(() -> "张伟".equals(text(detail, R.id.tvName)));
        assertEquals("应聘职位：Java开发实习生", text(detail, R.id.tvPositionName));
        assertEquals("东海职业技术学院", text(detail, R.id.tvSchNm));
        assertEquals("男", text(detail, R.id.tvSexKind));
        assertEquals("江苏省南京市", text(detail, R.id.tvDomicile));
        assertEquals("英语掌握程度良好，读写能力熟练，听说能力一般\n日语掌握程度入门，读写能力一般，听说能力较差",
                text(detail, R.id.tvLanguage));
        assertEquals("共2条", text(detail, R.id.tvEduExperience));
        assertEquals("东海职业技术学院", text(detail, R.id.tvEduSchName));
        assertEquals("共2条", text(detail, R.id.tvWorkExperience));
        assertEquals("扬州数码科技有限公司", text(detail, R.id.tvCompanyName));
        // The photo counts as shown once the image is no longer drawn from the default head
        // picture resource.
        waitFor(() -> shadowOf(((android.widget.ImageView) detail.findViewById(R.id.ivResumeImg)).getDrawable())
                .getCreatedFromResId() != R.drawable.common_default_head_pic);

        // Each entry row opens a list of the two entries shown in the detail's count.
        click(detail, R.id.llEduExperience);
        AE0023EduExp edu = follow(AE0023EduExp.class);
        ListView eduList = edu.findViewById(R.id.lvEduExp);
        assertEquals(2, eduList.getAdapter().getCount());
        assertEquals("扬州市第一中学", PositionTest.text(row(eduList, 1), R.id.tvEduSchName));
        click(detail, R.id.llWorkExperience);
        AE0023WorkExp work = follow(AE0023WorkExp.class);
        assertEquals(2, ((ListView) work.findViewById(R.id.lvWorkExp)).getAdapter().getCount());
    }

    /** Without education or work entries, or without the resume, those rows open nothing. */
    @Test
    public void emptyEntriesOpenNothing() throws Exception {
        openResumes();
        shadowOf(lv).performItemClick(2);
        AE0023 detail = follow(AE0023.class);
        waitFor(() -> "刘洋".equals(text(detail, R.id.tvName)));
        assertEquals("共0条", text(detail, R.id.tvEduExperience));
        click(detail, R.id.llEduExperience);
        click(detail, R.id.llWorkExperience);
        // With no entries, neither row starts a screen, so the started-activity queue stays empty.
        assertNull(shadowOf(app()).getNextStartedActivity());

        // A resume id the back end does not know gives a toast, and the entry rows still open
        // nothing.
        AE0023 gone = start(AE0023.class, new Intent(app(), AE0023.class).putExtra("resumeId", "R999")
                .putExtra("jobId", "J001"));
        waitFor(() -> "该简历不存在".equals(ShadowToast.getTextOfLatestToast()));
        click(gone, R.id.llEduExperience);
        click(gone, R.id.llWorkExperience);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** An unread resume gets the read mark once opened, shown when the list comes back. */
    @Test
    public void openedResumeBecomesRead() throws Exception {
        openResumes();
        // Before anything is opened, row 1 already carries the read mark and row 2 does not.
        assertEquals(View.VISIBLE, row(lv, 1).findViewById(R.id.tvReaded).getVisibility());
        assertEquals(View.INVISIBLE, row(lv, 2).findViewById(R.id.tvReaded).getVisibility());
        shadowOf(lv).performItemClick(2);
        Intent open = started(AE0023.class);
        assertEquals("R002", open.getStringExtra("resumeId"));
        AE0023 detail = start(AE0023.class, open);
        waitFor(() -> "刘洋".equals(text(detail, R.id.tvName)));
        // Drives the list screen through pause, stop, restart, start and resume. After that, the
        // 10-row list must show the read mark on row 2.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> rows(lv) == 10 && row(lv, 2).findViewById(R.id.tvReaded).getVisibility() == View.VISIBLE);
    }
}
