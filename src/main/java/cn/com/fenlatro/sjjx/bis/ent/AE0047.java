/*
 * Shows one weekly practice report and lets the user rate it and reply, or share it once the
 * report has been confirmed. onIcCreate binds the views, sends the "we0040"/"getWeeklyInfo"
 * request using the KEY_RPT_ID and KEY_SCH_ID intent extras, then attaches click handlers. Each
 * web-service reply comes back through onResultReceived, which switches on the method name. The
 * fetch reply fills the text fields, the two rating bars, a picture/video grid whose thumbnails
 * getImg loads asynchronously, and an attachment list whose items download to a temp folder and
 * then open. dispatchTouchEvent hides the soft keyboard when a touch lands outside the focused
 * EditText.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.entity.TSchExtPrcPicVideoFile;
import cn.com.fenlatro.framework.db.entity.TSchExtPrcRptFile;
import cn.com.fenlatro.framework.db.entity.TSchExtPrcWeeklyRpt;
import cn.com.fenlatro.sjjx.activity.BaseActivity;
import cn.com.fenlatro.sjjx.constants.modules.AE004xConst;
import cn.com.fenlatro.sjjx.ent.dto.we0040.We0040WeeklyPrcDetailDto;
import cn.com.fenlatro.sjjx.intent.OpenFileIntent;
import cn.com.fenlatro.sjjx.photoaibum.ShowBigPicDL;
import cn.com.fenlatro.sjjx.util.FileUtil;
import cn.com.fenlatro.sjjx.util.ImageUtil;
import cn.com.fenlatro.sjjx.util.ListViewUtil;
import cn.com.fenlatro.sjjx.util.ShareUtil;
import cn.com.fenlatro.sjjx.util.StringUtil;
import cn.com.fenlatro.sjjx.util.WebServiceTool;
import cn.com.fenlatro.sjjx.util.videoutil.DownloadUtil;
import cn.com.fenlatro.sjjx.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AE0047 extends CmpBaseActivity implements AE004xConst {

    private TextView mtvTitle;
    private TextView tvAE0047Title;
    private TextView tvAE0047CreateDate;
    private TextView tvAE0047PrcComment;
    private TextView tvAE0047SchComment;
    private EditText metAE0047MyComment;
    private TextView mtvAE0047StartEndDay;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private Button mbtnAddOrEdit;
    private RatingBar mrbCmpRemarkStar;
    private RatingBar mrbTeaRemarkStar;
    private TextView mtvAE0047SchAgreeDate;
    private GridView gridView1;
    private ListView mlvAE0047Attachment;
    private LinearLayout mllFile;
    private LinearLayout mllCmpAgreeTime;
    private TextView mtvAE0047CmpAgreeDate;
    private TextView mtvAE0047CmpRemarkDone;
    private TextView mtvAE0047SchTea;
    private LinearLayout mllShareParentView;

    /**
     * Grid rows, one map per picture or video, with keys fileNm, path, thumbRelativeUrl and type.
     * GridViewAdapter reads only thumbRelativeUrl and type.
     */
    private List<Map<String, Object>> mAdapterList = new ArrayList<>();
    /**
     * Filled from picList in the getWeeklyInfo reply. Grid click positions index straight into it,
     * so its order must match mAdapterList.
     */
    private List<TSchExtPrcPicVideoFile> mFileNameList;
    /**
     * Filled from fileList in the getWeeklyInfo reply. Attachment click positions index into it in
     * downLoadAndGoFile.
     */
    private List<TSchExtPrcRptFile> mPrcFileList;
    /**
     * Set on every attachment click before downLoadAndGoFile runs. That method reads it twice:
     * once for the download directory and once, in downloadEnd, for the path it opens.
     */
    private String mDownloadFilePath;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes mtvTitle and the async reply
        // writes into every bound view.
        setContentView(R.layout.activity_ae0047);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without a cmpConfirmFlg extra, the title set from the string resource in initView is
        // replaced with a fixed text. With the extra, that resource title stays.
        String confirmFlg = getIntent().getStringExtra("cmpConfirmFlg");
        if (StringUtil.isEmpty(confirmFlg)) {
            mtvTitle.setText("周报详细");
        }

        // Both ids are copied from the launching intent. The same two keys are sent again when a
        // remark is submitted.
        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "KEY_RPT_ID", getIntent().getStringExtra("KEY_RPT_ID"));
        super.setJSONObjectItem(param, "KEY_SCH_ID", getIntent().getStringExtra("KEY_SCH_ID"));

        WebServiceTool webServiceTool = new WebServiceTool(this, param, "we0040", "getWeeklyInfo");
        webServiceTool.setOnResultReceivedListener(this);
        // Runs off the UI thread. The reply reaches onResultReceived with wsMethod
        // "getWeeklyInfo".
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        mllFile = (LinearLayout) findViewById(R.id.llFile);
        // Focus goes to a placeholder view first, so the remark EditText is not focused when the
        // screen opens.
        findViewById(R.id.text_notuse).requestFocus();
        tvAE0047Title = (TextView) findViewById(R.id.tvAE0047YearAndWeek);
        tvAE0047CreateDate = (TextView) findViewById(R.id.tvAE0047PrcWriteTime);
        tvAE0047PrcComment = (TextView) findViewById(R.id.tvAE0047PrcComment);
        tvAE0047SchComment = (TextView) findViewById(R.id.tvAE0047SchRemark);
        metAE0047MyComment = (EditText) findViewById(R.id.tvAE0047MyRemark);
        mtvAE0047StartEndDay = (TextView) findViewById(R.id.tvAE0047StartEndDay);

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ae0047));
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The share button stays invisible until the reply shows empConfirmFlg "1", which makes it
        // visible with the share icon.
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        mrbCmpRemarkStar = (RatingBar) findViewById(R.id.rbAE0047MyRemarkStar);
        mrbTeaRemarkStar = (RatingBar) findViewById(R.id.rbAE0047SchRemarkStar);
        mtvAE0047SchAgreeDate = (TextView) findViewById(R.id.tvAE0047SchAgreeDate);
        mbtnAddOrEdit = (Button) findViewById(R.id.btnAddOrEdit);
        gridView1 = (GridView) findViewById(R.id.gridView1);
        mlvAE0047Attachment = (ListView) findViewById(R.id.lvAE0047Attachment);

        mllCmpAgreeTime = (LinearLayout) findViewById(R.id.llCmpAgreeTime);
        mtvAE0047CmpAgreeDate = (TextView) findViewById(R.id.tvAE0047CmpAgreeDate);
        mtvAE0047CmpRemarkDone = (TextView) findViewById(R.id.tvAE0047CmpRemarkDone);
        mtvAE0047SchTea = (TextView) findViewById(R.id.tvAE0047SchTea);
        mllShareParentView = (LinearLayout) findViewById(R.id.llShareParentView);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mbtnAddOrEdit.setOnClickListener(this);
        mibAddOrEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddOrEdit:

                // Submitting always asks for confirmation first. The check and the request happen
                // only in the positive-button handler.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // 设置弹窗的消息
                builder.setMessage(getMessage("_0009",
                        getResources().getString(R.string.v10153)));
                // 设置确定按钮
                builder.setPositiveButton("确认", new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Checks the rating first, then the remark. A zero rating shows an error
                        // message; an empty remark turns the field's hint red. Only when both are
                        // present is a request built, so a failed check sends nothing.
                        if (mrbCmpRemarkStar.getRating() == 0) {
                            // 您没有填写评星！
                            showErrorMsg(getMessage("_0001",
                                    getResources().getString(R.string.v10086)));
                        } else if (StringUtil.isEmpty(metAE0047MyComment.getText().toString())) {
                            // 请填写评论
                            metAE0047MyComment.setHint(getMessage("_0001",
                                    getResources().getString(R.string.v10087)));
                            metAE0047MyComment.setHintTextColor(getResources().getColor(R.color.red));
                        } else {
                            JSONObject param = new JSONObject();
                            setJSONObjectItem(param, "KEY_RPT_ID", getIntent().getStringExtra("KEY_RPT_ID"));
                            setJSONObjectItem(param, "KEY_SCH_ID", getIntent().getStringExtra("KEY_SCH_ID"));
                            // The float rating is truncated to an int before sending, e.g. 3.5
                            // becomes "3".
                            setJSONObjectItem(param, "KEY_JUDGE_STAR_CNT", String.valueOf((int) mrbCmpRemarkStar.getRating()));
                            setJSONObjectItem(param, "KEY_REMARK", metAE0047MyComment.getText().toString());
                            // The submitter's name comes from the logged-in company user's dto,
                            // not from this screen.
                            setJSONObjectItem(param, "KEY_EMP_NM", getCmpUserDto().empNm);

                            // The reply is handled in the "setWeeklyInfo" branch, which sets a
                            // result and closes the activity.
                            WebServiceTool wst = new WebServiceTool(AE0047.this, param, "we0040", "setWeeklyInfo");
                            wst.setOnResultReceivedListener(AE0047.this);
                            asyncThreadPool.execute(wst);
                        }
                    }
                });
                // 设置取消按钮，关闭对话框
                builder.setNegativeButton("取消", new DialogInterface
                        .OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                });

                // 生成并显示对话框
                AlertDialog dialog = builder.create();
                dialog.show();

                break;
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.ibAddOrEdit:
                // Share request. Unlike the other two calls, it uses the key "rptId" and the
                // service name "ws0040".
                JSONObject param = new JSONObject();
                String rptId = getIntent().getStringExtra("KEY_RPT_ID");
                super.setJSONObjectItem(param, "rptId", rptId);

                // The reply is passed whole to ShareUtil as the share content in the
                // "getShareWeekRptUrl" branch.
                WebServiceTool wst = new WebServiceTool(getActivity(), param, "ws0040", "getShareWeekRptUrl");
                wst.setOnResultReceivedListener(this);
                asyncThreadPool.execute(wst);

                break;
            default:
                break;
        }
    }

    /**
     * Called only when picList is non-empty. It builds the grid rows from mFileNameList, installs
     * the adapter, sizes the grid and wires item clicks.
     */
    private void setImage() {

        for (TSchExtPrcPicVideoFile picVideoFile : mFileNameList) {

            Map<String, Object> map = new HashMap<>();
            map.put("fileNm", picVideoFile.fileName);
            map.put("path", picVideoFile.savePath);
            map.put("thumbRelativeUrl", picVideoFile.thumbPath);

            // Starts the same async thumbnail load that getView issues later, but with no view and
            // no listener, so this call changes no view.
            getImg(picVideoFile.thumbPath, null, null);

            map.put("type", picVideoFile.videoFlg);
            mAdapterList.add(map);
        }

        // getView is overridden, so images are bound there rather than through the from/to mapping
        // passed here.
        GridViewAdapter simpleAdapter = new GridViewAdapter(
                this, mAdapterList,
                R.layout.item_ae004x_grid_item,
                new String[]{"itemImage"},
                new int[]{R.id.imageView1}
        );
        gridView1.setAdapter(simpleAdapter);
        ListViewUtil.setGridViewHeightBasedOnChildren(gridView1, 3);

        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // videoFlg "1" opens the file at serverUrl + savePath through OpenFileIntent. Any
                // other value opens the full-size picture viewer with the joined URL and the
                // program id "we0040".
                if (StringUtil.isEquals("1", mFileNameList.get(position).videoFlg)) {
                    Intent it = OpenFileIntent.getOpenFileIntent(AE0047.this, StringUtil.getJoinString(serverUrl, mFileNameList.get(position).savePath));
                    startActivity(it);
                } else {
                    Intent intent = new Intent(AE0047.this, ShowBigPicDL.class);
                    String imgUrlStr = new StringBuilder(BaseActivity.serverUrl).append(mFileNameList.get(position).savePath).toString();
                    intent.putExtra("path", imgUrlStr);

                    intent.putExtra("prgId", "we0040");
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Grid adapter that reuses recycled item views through a ViewCache tag. It shows a placeholder
     * when an item has no thumbnail, and otherwise loads the thumbnail asynchronously into the
     * item's ImageView.
     */
    private class GridViewAdapter extends SimpleAdapter {

        private List<? extends Map<String, ?>> listData = null;
        private LayoutInflater inflater;

        /**
         * Holds the last view returned for each position, keyed by the position as a string, e.g.
         * "0".
         */
        private Map<String, View> positionMap = new HashMap<>();

        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data,
                        int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            listData = data;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String pos = String.valueOf(position);
            ViewCache cache;
            // A new view is inflated only when there is none to recycle. The ViewCache in its tag
            // avoids a findViewById on later reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_ae004x_grid_item, null);
                cache = new ViewCache();
                cache.imageView1 = (ImageView) convertView
                        .findViewById(R.id.imageView1);
                convertView.setTag(cache);
            } else {
                cache = (ViewCache) convertView.getTag();
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) listData.get(position);
            String thumbImg = (String) map.get("thumbRelativeUrl");
            String videoFlg = (String) map.get("type");
            // A blank thumbnail path picks the placeholder by type: "1" gets the no-video image,
            // anything else the no-picture image. No load is started in that case.
            if (StringUtil.isBlank(thumbImg)) {
                if (StringUtil.isEquals("1", videoFlg)) {
                    cache.imageView1.setImageResource(R.drawable.common_no_video_1);
                } else {
                    cache.imageView1.setImageResource(R.drawable.common_no_pic_1);
                }
            } else {
                getImg(thumbImg, cache.imageView1, videoFlg);
            }
            positionMap.put(pos, convertView);

            return convertView;
        }

        public final class ViewCache {
            public ImageView imageView1;
        }
    }

    /**
     * Loads the image at filePath on the thread pool. The local file name is the text after the
     * last "/", e.g. "x/y/t.jpg" gives "t.jpg"; with no "/" it is the whole path. Blank paths
     * start nothing. A listener is attached only when a view is given.
     */
    private void getImg(String filePath, final ImageView iv, final String videoFlg) {
        if (!StringUtil.isBlank(filePath)) {
            ImageUtil.AsyncBitMap abm = new ImageUtil.AsyncBitMap(
                    AE0047.this,
                    filePath, FileUtil.getTempImageThumb("we0040"),
                    filePath.substring(filePath.lastIndexOf("/") + 1));
            if (null != iv) {
                abm.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                    @Override
                    public void onBmpGot(Bitmap bmp) {
                        // A loaded bitmap is scaled to the view's current width and height.
                        ImageUtil.setScaledImg(iv, bmp, iv.getWidth(), iv.getHeight());
                    }

                    @Override
                    public void onLoadBmpFailed() {
                        // On failure, the view gets the same type-based placeholder getView uses
                        // for a blank path.
                        if (StringUtil.isEquals("1", videoFlg)) {
                            iv.setImageResource(R.drawable.common_no_video_1);
                        } else {
                            iv.setImageResource(R.drawable.common_no_pic_1);
                        }
                        Log.e("ae0047", "图片url不正确");
                    }
                });
            }
            asyncThreadPool.execute(abm);
        }
    }

    /**
     * Downloads the attachment at serverUrl + rptFilePath into mDownloadFilePath under its own
     * file name. When the download ends, it opens the local copy with OpenFileIntent. The start
     * and progress callbacks do nothing.
     */
    private void downLoadAndGoFile(final int position) {

        DownloadUtil dlFile = new DownloadUtil(mDownloadFilePath,
                mPrcFileList.get(position).rptFileNm, StringUtil.getJoinString(serverUrl, mPrcFileList.get(position).rptFilePath), this);
        dlFile.setOnDownloadListener(new DownloadUtil.OnDownloadListener() {
            @Override
            public void downloadStart(int fileSize) {

            }

            @Override
            public void downloadProgress(int downloadedSize) {

            }

            @Override
            public void downloadEnd() {
                Intent it = OpenFileIntent.getOpenFileIntent(AE0047.this, StringUtil.getJoinString(mDownloadFilePath, mPrcFileList.get(position).rptFileNm));
                startActivity(it);
            }
        });
        dlFile.start();
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {

        // A null method name or the "SYSTEM_ERR" reply is ignored, so the views keep whatever they
        // last showed.
        if (wsMethod == null || StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            return;
        }
        switch (wsMethod) {
            case "getWeeklyInfo":

                // Parses the reply into the detail dto. Its tPrcWeeklyRpt carries the report
                // fields, and picList and fileList carry the media and the attachments.
                We0040WeeklyPrcDetailDto weeklyPrcData = WSHelper.getResData(retJson, new TypeToken<We0040WeeklyPrcDetailDto>() {
                }.getType());
                TSchExtPrcWeeklyRpt weeklyInfo = weeklyPrcData.tPrcWeeklyRpt;
                // 第n周
                tvAE0047Title.setText(StringUtil.getJoinString(getResources().getString(R.string.ae0047Di),
                        weeklyInfo.prcWeek.toString(), getResources().getString(R.string.ae0047Week)));
                tvAE0047CreateDate.setText(weeklyInfo.createDt);
                tvAE0047PrcComment.setText(weeklyInfo.rptContent);
                tvAE0047SchComment.setText(weeklyInfo.teaRemark);

                mtvAE0047SchAgreeDate.setText(weeklyInfo.teaConfirmDt);
                mtvAE0047SchTea.setText(weeklyInfo.teaNm);

                // Range text is left resource, begin date, "~", end date, right resource, joined
                // in that order.
                mtvAE0047StartEndDay.setText(StringUtil.getJoinString(getResources().getString(R.string.ae0044_left), weeklyInfo.beginDate, "~", weeklyInfo.endDate, getResources().getString(R.string.ae0044_right)));

                //弊社返评点
                if (StringUtil.isEquals(weeklyInfo.empConfirmFlg, "1")) {
                    mrbCmpRemarkStar.setIsIndicator(true);
                    mbtnAddOrEdit.setVisibility(View.GONE);

                    mllCmpAgreeTime.setVisibility(View.VISIBLE);
                    mtvAE0047CmpAgreeDate.setText(weeklyInfo.empConfirmDt);
                    mtvAE0047CmpRemarkDone.setVisibility(View.VISIBLE);
                    metAE0047MyComment.setVisibility(View.GONE);
                    mtvAE0047CmpRemarkDone.setText(weeklyInfo.empRemark);

                    mibAddOrEdit.setVisibility(View.VISIBLE);
                    mibAddOrEdit.setImageResource(R.drawable.common_share_orange);

                } else {
                    mtvAE0047CmpRemarkDone.setVisibility(View.GONE);
                }

                // A null or zero star count leaves the rating bar at its current value. A saved
                // count such as 4 is shown as four stars.
                if (!(weeklyInfo.empJudgeStarCnt == null || weeklyInfo.empJudgeStarCnt == 0)) {
                    mrbCmpRemarkStar.setRating(weeklyInfo.empJudgeStarCnt);
                }

                if (!(weeklyInfo.teaJudgeStarCnt == null || weeklyInfo.teaJudgeStarCnt == 0)) {
                    mrbTeaRemarkStar.setRating(weeklyInfo.teaJudgeStarCnt);
                }

                //添加视频或者图片
                mFileNameList = weeklyPrcData.picList;
                // The grid is filled only when the list has items. Otherwise it stays empty.
                if (null != mFileNameList && mFileNameList.size() != 0) {
                    setImage();
                }

                //添加附件
                mPrcFileList = weeklyPrcData.fileList;
                // With no attachments, the whole attachment section is hidden. Otherwise each file
                // becomes a row showing only its name.
                if (null == mPrcFileList || mPrcFileList.size() == 0) {
                    mllFile.setVisibility(View.GONE);
                } else {
                    List<Map<String, Object>> filelt = new ArrayList<>();
                    for (TSchExtPrcRptFile file : mPrcFileList) {
                        String fileNm = file.rptFileNm;
                        Map<String, Object> map = new HashMap<>();
                        map.put("fileNm", fileNm);
                        map.put("path", file.rptFilePath);
                        filelt.add(map);
                    }

                    String[] from = new String[]{"fileNm"};
                    int[] to = new int[]{R.id.tvAE004xFileNm};
                    SimpleAdapter mSimpleAdapter = new SimpleAdapter(getApplicationContext(),
                            filelt, R.layout.item_ae004x_file_list, from, to);
                    mlvAE0047Attachment.setAdapter(mSimpleAdapter);

                    // The list gets its height from its rows, so every attachment row is laid out.
                    ListViewUtil.setListViewHeightBasedOnChildren(mlvAE0047Attachment);

                    mlvAE0047Attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // The temp document folder is fetched again on each click, just before
                            // the download starts.
                            mDownloadFilePath = FileUtil.getTempDocPath("we0040");

                            downLoadAndGoFile(position);
                        }
                    });
                }
                break;
            case "setWeeklyInfo":
                // The result code tells the caller a remark was saved; the intent carries no
                // extras.
                Intent intent = new Intent();
                // Result code KBN_CHECK_PRC tells the caller a remark was saved; the intent carries
                // no extras.
                setResult(KBN_CHECK_PRC, intent);
                // Closing here means a successful submit returns straight to the caller.
                finish();
                break;
            case "getShareWeekRptUrl":

                //用于ShareUtils
                String weeklyShareTitle = new StringBuilder(getString(R.string.common_weekly_report))
                        .append(tvAE0047Title.getText()).toString();
                ShareUtil.showShare(getActivity(), retJson, weeklyShareTitle, mllShareParentView, tvAE0047PrcComment.getText().toString());

                break;
            default:
                break;
        }
    }

    /**
     * 生成点击空白区域隐藏键盘的事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. The keyboard is hidden before normal dispatch, so the
        // touched view still gets the event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                // 获取InputMethodManager，隐藏软键盘
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im != null) {
                    // The window token of the focused EditText identifies which input to close.
                    im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    /**
     * Returns true only when an EditText has focus and the touch falls outside its bounds. Both
     * the bounds and the touch point are compared in window coordinates. Example: a field at
     * (100,200) sized 300x80 keeps the keyboard for 100<x<400 and 200<y<280. A touch exactly on an
     * edge, such as x=100, counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

}
