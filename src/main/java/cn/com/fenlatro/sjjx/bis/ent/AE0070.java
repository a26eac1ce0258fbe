/*
 * Shows the enterprise user's personal page: name, head photo, unread-notice badges, a bottom tab
 * bar, and entries for feedback, about, notices, cache clearing, profile editing and exit.
 * onIcCreate runs initView to bind views and start the head-photo load, then initData to fill the
 * badges and name, then setOnClickListener to wire taps. Each tap in onClick either opens another
 * activity or shows a confirmation dialog. The unread count comes from the static
 * NotificationApplication.numOfNotReadNotices and is read again on creation and on every
 * onRestart. onResume resets the tab bar so this page's tab is highlighted whenever the page comes
 * back to the front.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.common.user.dto.UserCmpDto;
import cn.com.fenlatro.common.user.dto.UserFunctionId;
import cn.com.fenlatro.sjjx.constants.modules.AE007xConst;
import cn.com.fenlatro.sjjx.util.FileUtil;
import cn.com.fenlatro.sjjx.util.ImageUtil;
import cn.com.fenlatro.sjjx.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.EmpTemp;
import cn.com.fenlatro.xiaoqi.util.NotificationApplication;

import java.util.List;

/**
 * 企业端个人信息页面
 */
@SuppressLint("InflateParams")
public class AE0070 extends CmpBaseActivity implements AE007xConst {

    private ImageButton mibBackOrMenu;

    private ImageButton mibAddOrEdit;

    private TextView mtvTitle;

    private ImageView mivUserInfo;

    private TextView mtvUserInfoNm;

    private LinearLayout mllUserInfo;

    private RelativeLayout mrlNotice;

    private TextView mtvClearCache;

    private TextView mtvFeedback;

    private TextView mtvAbout;

    /**
     * Shows the unread count when it is 1 to 99; above that mtvNoticeNum2 takes over with "99+".
     * setRedPoint keeps at most one of the pair visible.
     */
    private TextView mtvNoticeNum;

    private TextView mtvNoticeNum2;

    /**
     * A second badge pair driven by the same count as mtvNoticeNum and mtvNoticeNum2, with the
     * same split between 1 to 99 and "99+".
     */
    private TextView mtvMyNoticeNum;

    private TextView mtvMyNoticeNum2;

    private TextView mtvExit;

    private LinearLayout mllHomepage;

    private ImageView mimgHomepage;

    private TextView mtvHomepage;

    /**
     * The internship tab gets a click listener only when setOnClickListener finds a matching
     * function entry for a non-admin user; otherwise taps on it do nothing.
     */
    private LinearLayout mllIntership;

    private ImageView mivJob;

    private ImageView mimgMyself;

    private TextView mtvMyself;

    private TextView mtvJob;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because every findViewById there reads from it.
        setContentView(R.layout.activity_ae0070);

        // The order matters: initData and setOnClickListener use fields that initView assigns, so
        // calling them first would dereference null views.
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * init views
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mtvMyNoticeNum = (TextView) findViewById(R.id.tvMyNoticeNum);
        mtvMyNoticeNum2 = (TextView) findViewById(R.id.tvMyNoticeNum2);
        mtvFeedback = (TextView) findViewById(R.id.tvFeedback);
        mtvAbout = (TextView) findViewById(R.id.tvAbout);
        mrlNotice = (RelativeLayout) findViewById(R.id.rlNotice);
        mtvNoticeNum = (TextView) findViewById(R.id.tvNoticeNum);
        mtvNoticeNum2 = (TextView) findViewById(R.id.tvNoticeNum2);

        mimgHomepage = (ImageView) findViewById(R.id.ivHomepage);
        mivJob = (ImageView) findViewById(R.id.ivJob);
        mimgMyself = (ImageView) findViewById(R.id.ivMyself);
        // This page is the "me" tab, so its icon and label start in the selected style; onResume
        // applies the same state again.
        mimgMyself.setImageResource(R.drawable.common_tabbar_button_me_selected);
        mtvHomepage = (TextView) findViewById(R.id.tvHomepage);
        mtvJob = (TextView) findViewById(R.id.tvJob);
        mtvMyself = (TextView) findViewById(R.id.tvMyself);
        mtvMyself.setTextColor(super.getResources().getColor(R.color.orange_text));

        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(super.getResources().getString(R.string.title_activity_ae0070));

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);

        mtvUserInfoNm = (TextView) findViewById(R.id.tvUserInfoNm);
        mllUserInfo = (LinearLayout) findViewById(R.id.llUserInfo);
        mivUserInfo = (ImageView) findViewById(R.id.ivUserInfo);

        // Picks the head photo source. A non-blank path from getHeadPhotoPath is drawn directly.
        // Otherwise the photoPathS from the user DTO is downloaded in the background, and if that
        // is blank too the default picture is used.
        String thumbPath = super.getHeadPhotoPath();
        if (StringUtil.isBlank(thumbPath)) {
            thumbPath = super.getCmpUserDto().photoPathS;
            if (!StringUtil.isBlank(thumbPath)) {

                // The cached file is named after the last path segment, so a path ending in
                // "/img/u12.jpg" is stored as "u12.jpg" under the cache root. A path without "/"
                // gives lastIndexOf -1, so the whole string becomes the name.
                final ImageUtil.AsyncBitMap abm =
                        new ImageUtil.AsyncBitMap(getActivity(), thumbPath, FileUtil.getCacheRootPath(),
                                thumbPath.substring(thumbPath.lastIndexOf("/") + 1));

                // The image view is updated only inside these callbacks, once the download
                // finishes or fails.
                abm.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                    @Override
                    public void onLoadBmpFailed() {
                        mivUserInfo.setImageResource(R.drawable.common_default_head_pic);
                    }

                    @Override
                    public void onBmpGot(Bitmap bmp) {
                        ImageUtil.setScaledImg(mivUserInfo, bmp, mivUserInfo.getWidth(), mivUserInfo.getHeight());
                    }
                });
                // Runs on the shared pool, so initView returns before the photo is set.
                asyncThreadPool.execute(abm);

            } else {
                mivUserInfo.setImageResource(R.drawable.common_default_head_pic);
            }
        } else {
            ImageUtil.setScaledImg(getActivity(), mivUserInfo, thumbPath, mivUserInfo.getWidth(), mivUserInfo.getHeight());
        }
        ImageUtil.setScaledImg(getActivity(), mivUserInfo, thumbPath, mivUserInfo.getWidth(), mivUserInfo.getHeight());

        mtvClearCache = (TextView) findViewById(R.id.tvClearCache);
        mtvExit = (TextView) findViewById(R.id.tvExit);

        mllHomepage = (LinearLayout) findViewById(R.id.llHomepage);
        mllIntership = (LinearLayout) findViewById(R.id.llIntership);
    }

    /**
     * init data
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Fills the badges first, then the name and head photo; both write to views that initView
        // has already bound.
        setRedPoint();
        setHeadPhoto();
    }

    /**
     * set view listener
     */
    @Override
    public void setOnClickListener() {
        UserCmpDto cmpDto = super.getCmpUserDto();
        List<UserFunctionId> functionIdList = super.getCmpUserDto().functionIdList;
        // The internship listener is attached when at least one function entry has subCd "02" and
        // isAdmin is not "1". An admin, a null list or an empty list leaves the tab without a
        // listener, and duplicate "02" entries just set the same listener again.
        if (functionIdList != null && functionIdList.size() != 0) {
            for (UserFunctionId dto : functionIdList) {
                if (StringUtil.isEquals(dto.subCd, "02")) {
                    if (!"1".equals(cmpDto.isAdmin)) {
                        mllIntership.setOnClickListener(this);
                    }
                }
            }
        }
        // These listeners are attached unconditionally, and each routes to onClick below.
        mllHomepage.setOnClickListener(this);
        mtvFeedback.setOnClickListener(this);
        mtvAbout.setOnClickListener(this);
        mrlNotice.setOnClickListener(this);
        mtvClearCache.setOnClickListener(this);
        mtvExit.setOnClickListener(this);
        mllUserInfo.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
    }

    /**
     * process onClick
     * 
     * @param v view
     */
    @Override
    public void onClick(View v) {
        // One Intent is created per tap; only the branches that navigate through setClass use it.
        Intent intent = new Intent();

        if (v.getId() == R.id.tvFeedback) {
            intent.setClass(this, AE0071.class);
            startActivity(intent);

        } else if (v.getId() == R.id.tvAbout) {
            intent.setClass(this, AE0072.class);
            // AE0072 reads this "AboutFlg" extra. With "1" it picks v10025 as its message when the
            // reply holds no data.
            intent.putExtra("AboutFlg", "1");
            startActivity(intent);

        } else if (v.getId() == R.id.tvClearCache) {
            // Cache clearing needs confirmation; Cancel has a null listener and only dismisses the
            // dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(super.getMessage("_0009", getString(R.string.v10148)));
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Success and failure both report through showErrorMsg, with message _0010 or
                    // _0011 around the same string resource; the exception is only printed.
                    try {
                        FileUtil.clearCache();
                        showErrorMsg(getMessage("_0010", getString(R.string.v10149)));
                    } catch (Exception e) {
                        showErrorMsg(getMessage("_0011", getString(R.string.v10149)));
                        e.printStackTrace();
                    }
                }
            });
            builder.show();
        } else if (v.getId() == R.id.llHomepage) {

            // Highlights the tapped tab and greys this page's tab before leaving; onResume
            // restores this page's tab when the user returns.
            mimgHomepage.setImageResource(R.drawable.common_tabbar_button_home_selected);
            mtvHomepage.setTextColor(super.getResources().getColor(R.color.orange_text));
            setMineUnselected();
            intent.setClass(this, AE0010.class);
            startActivity(intent);
        } else if (v.getId() == R.id.llIntership) {

            mivJob.setImageResource(R.drawable.enterprise_tabbar_button_intern_ship_selected);
            mtvJob.setTextColor(super.getResources().getColor(R.color.orange_text));
            setMineUnselected();

            intent.setClass(this, AE0040.class);
            startActivity(intent);

        } else if (v.getId() == R.id.tvExit) {

            // Exit also asks for confirmation. On OK the stored user data is cleared before AE0080
            // is started.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(super.getMessage("_0009", getString(R.string.v10154)));
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.setPositiveButton(getString(R.string.ok), new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    AE0070.this.clearUserData();

                    Intent intent = new Intent(getActivity(), AE0080.class);
                    startActivity(intent);
                }

            });
            builder.show();

        } else if (v.getId() == R.id.llUserInfo) {
            intent.setClass(this, AE0100.class);// Data maintenance
            // Request code USER_INFO is sent, but onActivityResult ignores both codes and reloads
            // the local photo after any return.
            startActivityForResult(intent, StartActivityForResult.USER_INFO);

        } else if (v.getId() == R.id.rlNotice) {
            intent.setClass(this, EmpTemp.class);
            intent.putExtra("notification", 3);
            startActivity(intent);
        } else if (v.getId() == R.id.ibBackOrMenu) {
            // The header back button goes through onBackPressed, so it behaves the same as the
            // system back key.
            onBackPressed();
        }
    }

    /**
     * Greys this page's "me" tab; the home and internship branches call it when switching tabs.
     */
    private void setMineUnselected() {
        mimgMyself.setImageResource(R.drawable.common_tabbar_button_me_unselected);
        mtvMyself.setTextColor(super.getResources().getColor(R.color.gray));
    }

    /**
     * Shows the user name and loads the head photo, preferring the local copy.
     */
    private void setHeadPhoto() {
        final UserCmpDto ucd = super.getCmpUserDto();

        // Builds the display name from empNm. When isAdmin is "1", a label in full-width
        // parentheses is appended after the name.
        final StringBuilder userNm = new StringBuilder(ucd.empNm);

        if (StringUtil.isEquals(ucd.isAdmin, "1")) {
            userNm.append("（").append("\u7ba1\u7406\u5458").append("）");
        }

        mtvUserInfoNm.setText(userNm.toString());

        // The base class loads the photo into the same view that initView already targeted.
        super.showHeadPhoto(mivUserInfo);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the badges on return from another activity, since the unread count may have
        // changed while this page was stopped.
        setRedPoint();
    }

    @Override
    protected void onResume() {
        // The reset runs on every resume, undoing the highlight that the home or internship branch
        // of onClick set before leaving.
        restoreBottomNavigationButtons();
        super.onResume();
    }

    private void restoreBottomNavigationButtons() {
        mimgHomepage.setImageResource(R.drawable.common_tabbar_button_home_unselected);
        mtvHomepage.setTextColor(super.getResources().getColor(R.color.gray));
        mivJob.setImageResource(R.drawable.enterprise_tabbar_button_intern_ship_unselected);
        mtvJob.setTextColor(super.getResources().getColor(R.color.gray));
        mimgMyself.setImageResource(R.drawable.common_tabbar_button_me_selected);
        mtvMyself.setTextColor(super.getResources().getColor(R.color.orange_text));
    }

    /**
     * This class starts no WebServiceTool request of its own, so the callback has nothing to
     * handle.
     */
    @Override
    public void onResultReceived(String retJson, String wsMethod) {}

    private void setRedPoint() {
        // For example, a count of 150 shows "99+" in both Num2 views, and a count of 7 shows "7"
        // in both Num views. A count of 0 or less hides all four.
        if (NotificationApplication.numOfNotReadNotices > 0) {

            if (NotificationApplication.numOfNotReadNotices > 99) {
                mtvMyNoticeNum2.setVisibility(View.VISIBLE);
                mtvMyNoticeNum.setVisibility(View.GONE);
                mtvMyNoticeNum2.setText("99+");

                mtvNoticeNum2.setVisibility(View.VISIBLE);
                mtvNoticeNum.setVisibility(View.GONE);
                mtvNoticeNum2.setText("99+");
            } else {
                mtvMyNoticeNum2.setVisibility(View.GONE);
                mtvMyNoticeNum.setVisibility(View.VISIBLE);
                mtvMyNoticeNum.setText(String.valueOf(NotificationApplication.numOfNotReadNotices));

                mtvNoticeNum2.setVisibility(View.GONE);
                mtvNoticeNum.setVisibility(View.VISIBLE);
                mtvNoticeNum.setText(String.valueOf(NotificationApplication.numOfNotReadNotices));
            }
        } else {
            mtvMyNoticeNum.setVisibility(View.GONE);
            mtvMyNoticeNum2.setVisibility(View.GONE);
            mtvNoticeNum.setVisibility(View.GONE);
            mtvNoticeNum2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super.onBackPressed, so back goes through backToHome in the base class
        // instead of the default behaviour.
        super.backToHome();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        String localThumbUrl = super.getHeadPhotoLocalPath();
        // A blank local path leaves the current image unchanged.
        if(!StringUtil.isBlank(localThumbUrl)){
            ImageUtil.setScaledImg(getActivity(), mivUserInfo, localThumbUrl, mivUserInfo.getWidth(), mivUserInfo.getHeight());
        }
    }
}
