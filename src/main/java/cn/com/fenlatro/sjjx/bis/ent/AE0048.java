/*
 * Shows one monthly report and lets the user rate it with stars and a written remark. On creation
 * the views are bound, the report and school ids from the launching intent go to the
 * getMonthlyInfo web call, and the asynchronous answer comes back in onResultReceived. That method
 * fills the texts and star bars, builds the picture/video grid and fills the attachment list.
 * Saving sends the star count and remark through setMonthlyInfo and closes the screen with result
 * KBN_CHECK_PRC. Once the report is confirmed, the screen becomes read-only and the top-right
 * button turns into a share action backed by getShareMonthRptUrl.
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

import cn.com.fenlatro.framework.db.entity.TSchExtPrcMonthlyRpt;
import cn.com.fenlatro.framework.db.entity.TSchExtPrcPicVideoFile;
import cn.com.fenlatro.framework.db.entity.TSchExtPrcRptFile;
import cn.com.fenlatro.sjjx.activity.BaseActivity;
import cn.com.fenlatro.sjjx.constants.modules.AE004xConst;
import cn.com.fenlatro.sjjx.ent.dto.we0040.We0040MonthlyPrcDetailDto;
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

public class AE0048 extends CmpBaseActivity implements AE004xConst {
    /**
     * Section that holds the attachment list; it is hidden when the loaded report has no files.
     */
    private LinearLayout  mllFile;

    private TextView tvAE0048Title;
    private TextView tvAE0048CreateDate;
    private TextView tvAE0048PrcComment;
    private TextView tvAE0048SchComment;
    private EditText metAE0048MyComment;
    private TextView mtvAE0048SchTea;
    private TextView mtvAE0048SchAgreeDate;
    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;
    private ImageButton mibAddOrEdit;
    private RatingBar mrbCmpRemarkStar;
    private RatingBar mrbTeaRemarkStar;
    private Button mbtnAddOrEdit;
    private ListView mlvAE0048Attachment;
    private GridView gridView1;

    private TextView mtvAE0048CmpAgreeDate;
    private TextView mtvAE0048CmpRemarkDone;
    private LinearLayout mllCmpAgreeTime;
    private LinearLayout mllShareParentView;

    /**
     * Request body for the web calls, rebuilt from scratch before each request; the share request
     * uses its own local object instead.
     */
    private JSONObject param = null;

    /**
     * Picture/video records from the loaded report; a grid position indexes this list directly.
     */
    private List<TSchExtPrcPicVideoFile> mFileNameList;
    /**
     * Grid rows built in setImage in the same order as mFileNameList, so both lists line up by
     * index.
     */
    private List<Map<String, Object>> mAdapterList = new ArrayList<>();
    /**
     * Attachment records from the loaded report; a clicked attachment row position indexes this
     * list.
     */
    private List<TSchExtPrcRptFile> mPrcFileList;
    /**
     * Local folder for downloaded attachments, set just before each download and read again when
     * the download ends.
     */
    private String mDownloadFilePath;

    /**
     * Views must be bound before initData and setOnClickListener run, because both use the view
     * fields.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae0048);
        this.initView(savedInstanceState);
        this.initData(savedInstanceState);
        this.setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        mllFile = (LinearLayout) this.findViewById(R.id.llFile);
        // Gives initial focus to this view so focus does not start on another focusable view when
        // the screen opens.
        this.findViewById(R.id.text_notuse).requestFocus();
        tvAE0048Title = (TextView) this.findViewById(R.id.tvAE0048Date);
        tvAE0048CreateDate = (TextView) this.findViewById(R.id.tvAE0048PrcWriteTime);
        tvAE0048PrcComment = (TextView) this.findViewById(R.id.tvAE0048PrcComment);
        tvAE0048SchComment = (TextView) findViewById(R.id.tvAE0048SchRemark);
        metAE0048MyComment = (EditText) findViewById(R.id.tvAE0048MyRemark);
        mtvAE0048SchTea = (TextView) findViewById(R.id.tvAE0048SchTea);
        mtvAE0048SchAgreeDate = (TextView) findViewById(R.id.tvAE0048SchAgreeDate);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(this.getResources().getString(R.string.title_activity_ae0048));
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // Hidden until the report turns out to be confirmed; it is then shown as the share button.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mrbCmpRemarkStar = (RatingBar) findViewById(R.id.rbAE0048MyRemarkStar);
        mrbTeaRemarkStar = (RatingBar) findViewById(R.id.rbAE0048SchRemarkStar);
        mbtnAddOrEdit = (Button) findViewById(R.id.btnAddOrEdit);

        gridView1 = (GridView) findViewById(R.id.gridView1);
        mlvAE0048Attachment = (ListView) findViewById(R.id.lvAE0048Attachment);
        mllCmpAgreeTime = (LinearLayout) findViewById(R.id.llCmpAgreeTime);
        mtvAE0048CmpAgreeDate = (TextView) findViewById(R.id.tvAE0048CmpAgreeDate);
        mtvAE0048CmpRemarkDone = (TextView) findViewById(R.id.tvAE0048CmpRemarkDone);
        mllShareParentView = (LinearLayout) findViewById(R.id.llShareParentView);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // When the launcher passes no cmpConfirmFlg, or an empty one, the resource title set in
        // initView is replaced by a fixed title text.
        String confirmFlg = this.getIntent().getStringExtra("cmpConfirmFlg");
        if (StringUtil.isEmpty(confirmFlg)) {
            mtvTitle.setText("月报详细");
        }
        param = new JSONObject();
        super.setJSONObjectItem(param, "KEY_RPT_ID", this.getIntent().getStringExtra("KEY_RPT_ID"));
        super.setJSONObjectItem(param, "KEY_SCH_ID", this.getIntent().getStringExtra("KEY_SCH_ID"));
        // The result is delivered to onResultReceived with the method name "getMonthlyInfo", which
        // is the branch that fills the screen.
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "we0040", "getMonthlyInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);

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
            case R.id.btnAddOrEdit://保存
                // The save button first asks for confirmation; the checks and the request run only
                // from the dialog's positive button.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getMessage("_0009", getResources().getString(R.string.v10153)));
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A rating of zero means no stars were chosen, so an error is shown and
                        // nothing is sent.
                        if (mrbCmpRemarkStar.getRating() == 0) {
                            AE0048.this.showErrorMsg(AE0048.this.getMessage("_0001", AE0048.this.getResources().getString
                                    (R.string.v10086)));
                            return;
                        }
                        // An empty remark is flagged by turning the field's hint into a red error
                        // message; the request is not sent.
                        if (StringUtil.isEmpty(metAE0048MyComment.getText().toString())) {
                            metAE0048MyComment.setHint(getMessage("_0001", getResources().getString(R.string
                                    .v10087)));
                            metAE0048MyComment.setHintTextColor(getResources().getColor(R.color.red));
                            return;
                        }
                        param = new JSONObject();
                        setJSONObjectItem(param, "KEY_RPT_ID", getIntent().getStringExtra("KEY_RPT_ID"));
                        setJSONObjectItem(param, "KEY_SCH_ID", getIntent().getStringExtra("KEY_SCH_ID"));
                        // The float rating is cast to int, so a fractional value such as 3.5 is
                        // sent as "3".
                        setJSONObjectItem(param, "KEY_JUDGE_STAR_CNT", String.valueOf((int) mrbCmpRemarkStar.getRating
                                ()));
                        setJSONObjectItem(param, "KEY_REMARK", metAE0048MyComment.getText().toString());
                        // The employee name of the logged-in user goes with the remark.
                        setJSONObjectItem(param, "KEY_EMP_NM", getCmpUserDto().empNm);
                        WebServiceTool wst = new WebServiceTool(AE0048.this, param, "we0040", "setMonthlyInfo");
                        wst.setOnResultReceivedListener(AE0048.this);
                        asyncThreadPool.execute(wst);

                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                AlertDialog dlg = builder.create();
                dlg.show();
                break;

            case R.id.ibBackOrMenu://返回
                this.onBackPressed();
                break;
            case R.id.ibAddOrEdit://分享
                // Local object shadowing the field; only the report id is sent, under the key
                // rptId.
                JSONObject param = new JSONObject();
                String rptId = this.getIntent().getStringExtra("KEY_RPT_ID");
                super.setJSONObjectItem(param, "rptId", rptId);
                WebServiceTool wst = new WebServiceTool(this.getActivity(), param, "ws0040", "getShareMonthRptUrl");
                wst.setOnResultReceivedListener(this);
                AE0048.asyncThreadPool.execute(wst);
                break;
            default:
                break;
        }

    }

    /**
     * 设置图片
     */
    private void setImage() {
        // Each picture gets one map, added in list order so that grid position n refers to
        // mFileNameList element n.
        for (TSchExtPrcPicVideoFile picVideoFile : mFileNameList) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("fileNm", picVideoFile.fileName);
            map.put("path", picVideoFile.savePath);
            map.put("thumbRelativeUrl", picVideoFile.thumbPath);
            // Starts a background thumbnail load with no target view, so no listener is attached;
            // the grid's getView starts its own load with a view.
            getImg(picVideoFile.thumbPath, null, null);
            map.put("type", picVideoFile.videoFlg);
            mAdapterList.add(map);
        }
        // The from/to mapping is not what draws the cells, because GridViewAdapter overrides
        // getView and sets each image itself.
        GridViewAdapter simpleAdapter = new GridViewAdapter(this, mAdapterList, R.layout.item_ae004x_grid_item,
                new String[]{"itemImage"}, new int[]{R.id.imageView1});
        gridView1.setAdapter(simpleAdapter);

        ListViewUtil.setGridViewHeightBasedOnChildren(gridView1, 3);

        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A videoFlg of "1" opens the server URL plus savePath as a file; any other value
                // shows that URL in the large-picture viewer.
                if (StringUtil.isEquals("1", mFileNameList.get(position).videoFlg)) {
                    Intent it = OpenFileIntent.getOpenFileIntent(AE0048.this,
                            StringUtil.getJoinString(BaseActivity.serverUrl, mFileNameList.get(position).savePath));
                    startActivity(it);
                } else {
                    Intent intent = new Intent(AE0048.this, ShowBigPicDL.class);
                    String imgUrlStr = new StringBuilder(BaseActivity.serverUrl).append(mFileNameList.get(position)
                            .savePath).toString();
                    intent.putExtra("path", imgUrlStr);
                    intent.putExtra("prgId", "we0040");
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * 设置图片
     */
    private void getImg(String filePath, final ImageView iv, final String videoFlg) {
        // A blank path starts no load at all, so a caller passing a view gets no placeholder from
        // here.
        if (!StringUtil.isBlank(filePath)) {
            // The cache file name is the text after the last '/', e.g. "a/b/c.jpg" gives "c.jpg";
            // with no slash, lastIndexOf is -1, so the whole path is used.
            ImageUtil.AsyncBitMap abm = new ImageUtil.AsyncBitMap(this.getActivity(), filePath,
                    FileUtil.getTempImageThumb("we0040"), filePath.substring(filePath.lastIndexOf("/") + 1));
            // A listener is attached only when there is a view to update; a null view still runs
            // the load.
            if (iv != null) {
                abm.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                    @Override
                    public void onBmpGot(Bitmap bmp) {
                        ImageUtil.setScaledImg(iv, bmp, iv.getWidth(), iv.getHeight());
                    }

                    @Override
                    public void onLoadBmpFailed() {
                        // On a failed load, the placeholder follows the media type: the video
                        // placeholder for "1", the picture placeholder for anything else.
                        if (StringUtil.isEquals("1", videoFlg)) {
                            iv.setImageResource(R.drawable.common_no_video_1);
                        } else {
                            iv.setImageResource(R.drawable.common_no_pic_1);
                        }
                        Log.e("ae0048", "图片url不正确");
                    }
                });
            }
            asyncThreadPool.execute(abm);
        }
    }

    @SuppressWarnings("deprecation")
    private class GridViewAdapter extends SimpleAdapter {
        private List<? extends Map<String, ?>> listData = null;
        private LayoutInflater inflater;
        private Map<String, View> positionMap = new HashMap<>();

        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                               String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.listData = data;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup parent) {
            String pos = String.valueOf(position);
            ViewCache cache;
            // A new cell is inflated only when no recycled view is offered; otherwise the cached
            // ImageView is read from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_ae004x_grid_item,
                        null);
                cache = new ViewCache();
                cache.imageView1 = (ImageView) convertView
                        .findViewById(R.id.imageView1);

                convertView.setTag(cache);
            } else {
                cache = (ViewCache) convertView.getTag();
            }
            Map<String, Object> map = (Map<String, Object>) listData
                    .get(position);
            String thumbImg = (String) map.get("thumbRelativeUrl");
            String videoFlg = (String) map.get("type");
            // A blank thumbnail path gets the placeholder straight away instead of starting a
            // load.
            if (StringUtil.isBlank(thumbImg)) {
                if (StringUtil.isEquals("1", videoFlg)) {
                    cache.imageView1
                            .setImageResource(R.drawable.common_no_video_1);
                } else {
                    cache.imageView1
                            .setImageResource(R.drawable.common_no_pic_1);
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
     * Downloads the attachment at the clicked position into mDownloadFilePath, then opens the
     * local copy; the caller must set mDownloadFilePath first.
     */
    private void downLoadAndGoFile(final int position) {
        DownloadUtil dlFile = new DownloadUtil(mDownloadFilePath, mPrcFileList.get(position).rptFileNm,
                StringUtil.getJoinString(BaseActivity.serverUrl, mPrcFileList.get(position).rptFilePath), this);
        dlFile.setOnDownloadListener(new DownloadUtil.OnDownloadListener() {
            @Override
            public void downloadStart(int fileSize) {

            }

            @Override
            public void downloadProgress(int downloadedSize) {

            }

            @Override
            public void downloadEnd() {
                // The local file path is the download folder joined with the same file name the
                // download was saved under.
                Intent it = OpenFileIntent.getOpenFileIntent(AE0048.this, StringUtil.getJoinString(mDownloadFilePath,
                        mPrcFileList.get(position).rptFileNm));
                startActivity(it);
            }

        });
        dlFile.start();
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // A null method name or the "SYSTEM_ERR" reply ends handling silently, so the screen keeps
        // whatever it already shows.
        if (wsMethod == null || StringUtil.isEquals(retJson, "SYSTEM_ERR"))
            return;
        switch (wsMethod) {
            case "getMonthlyInfo":
                // The reply is parsed into the detail DTO that holds the report row, the picture
                // list and the attachment list.
                We0040MonthlyPrcDetailDto we0040MonthlyPrcDetailDto = WSHelper.getResData(retJson, new TypeToken
                        <We0040MonthlyPrcDetailDto>() {
                }.getType());
                TSchExtPrcMonthlyRpt monthlyInfo = we0040MonthlyPrcDetailDto.tPrcMonthlyRpt;
                tvAE0048Title.setText(monthlyInfo.prcMonth);
                tvAE0048CreateDate.setText(monthlyInfo.createDt);
                tvAE0048PrcComment.setText(monthlyInfo.rptContent);
                tvAE0048SchComment.setText(monthlyInfo.teaRemark);
                mtvAE0048SchTea.setText(monthlyInfo.teaNm);
                mtvAE0048SchAgreeDate.setText(monthlyInfo.teaConfirmDt);
                // The null check must come first, because comparing a null Integer with 0 would
                // unbox it and throw; a count of 0 leaves the bar as it is.
                if(monthlyInfo.empJudgeStarCnt!=null
                        && monthlyInfo.empJudgeStarCnt!=0){
                    mrbCmpRemarkStar.setRating(monthlyInfo.empJudgeStarCnt);
                }

                if(monthlyInfo.teaJudgeStarCnt!=null
                        && monthlyInfo.teaJudgeStarCnt!=0){
                    mrbTeaRemarkStar.setRating(monthlyInfo.teaJudgeStarCnt);
                }
                // An empConfirmFlg of "1" means the remark was already given, so rating and
                // editing are turned off and the stored remark and date are shown instead.
                if (StringUtil.isEquals(monthlyInfo.empConfirmFlg, "1")) {
                    mrbCmpRemarkStar.setIsIndicator(true);
                    mbtnAddOrEdit.setVisibility(View.GONE);
                    mllCmpAgreeTime.setVisibility(View.VISIBLE);
                    mtvAE0048CmpAgreeDate.setText(monthlyInfo.empConfirmDt);
                    mtvAE0048CmpRemarkDone.setVisibility(View.VISIBLE);
                    metAE0048MyComment.setVisibility(View.GONE);
                    mtvAE0048CmpRemarkDone.setText(monthlyInfo.empRemark);
                    // Shows the share button only for a confirmed report, which is the only way
                    // onClick can reach the share branch.
                    mibAddOrEdit.setVisibility(View.VISIBLE);
                    mibAddOrEdit.setImageResource(R.drawable.common_share_orange);

                } else {
                    mtvAE0048CmpRemarkDone.setVisibility(View.GONE);
                }
                mFileNameList = we0040MonthlyPrcDetailDto.picList;
                // The grid is built only when there is at least one picture; otherwise it stays
                // empty.
                if (mFileNameList != null && mFileNameList.size() != 0) {
                    setImage();
                }
                mPrcFileList = we0040MonthlyPrcDetailDto.fileList;
                if (mPrcFileList == null || mPrcFileList.size() == 0) {
                    mllFile.setVisibility(View.GONE);
                } else {
                    // Rows are built in mPrcFileList order, so the clicked position passed to
                    // downLoadAndGoFile picks the matching record.
                    List<Map<String, Object>> filelt = new ArrayList<Map<String, Object>>();
                    for (TSchExtPrcRptFile file : mPrcFileList) {
                        String fileNm = file.rptFileNm;
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("fileNm", fileNm);
                        map.put("path", file.rptFilePath);
                        filelt.add(map);
                    }
                    String[] from = {"fileNm"};
                    int[] to = {R.id.tvAE004xFileNm};
                    SimpleAdapter mSimpleAdapter = new SimpleAdapter(getApplicationContext(), filelt,
                            R.layout
                                    .item_ae004x_file_list, from, to);
                    mlvAE0048Attachment.setAdapter(mSimpleAdapter);
                    ListViewUtil.setListViewHeightBasedOnChildren(mlvAE0048Attachment);
                    mlvAE0048Attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The folder is set on each click because the download-end callback
                            // reads this same field.
                            mDownloadFilePath = FileUtil.getTempDocPath("we0040");
                            downLoadAndGoFile(position);
                        }

                    });
                }
                break;
            case "setMonthlyInfo"://添加或修改
                Intent intent = new Intent();
                // Result code KBN_CHECK_PRC with an empty intent tells the caller that the remark
                // was saved.
                setResult(KBN_CHECK_PRC, intent);
                // Closing right after setResult returns the KBN_CHECK_PRC result to the screen
                // that started this one.
                this.finish();
                break;
            case "getShareMonthRptUrl":
                // The share title is the monthly-report label followed by the displayed month, and
                // retJson is handed to the share dialog unchanged.
                String monthlyShareTitle = new StringBuilder(getString(R.string.common_monthly_report)).append
                        (tvAE0048Title.getText()).toString();
                ShareUtil.showShare(this.getActivity(), retJson, monthlyShareTitle, mllShareParentView,
                        tvAE0048PrcComment.getText().toString());
                break;

        }

    }

    /**
     * On a finger-down touch outside the focused EditText, hides the soft keyboard and then
     * dispatches as usual; other actions go to the window first and fall back to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The service lookup can return null, so the keyboard is hidden only when a
                // manager was obtained.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);

        }

        return getWindow().superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);

    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * on-screen bounds. Example: an EditText at (100, 400) sized 200 by 50 spans x 100..300 and y
     * 400..450. A touch at (150, 420) keeps the keyboard, while one at (150, 500) hides it. The
     * comparisons are strict, so a touch exactly on an edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        boolean isShouldHide = false;
        if (v != null && (v instanceof EditText)) {

            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText事件
                isShouldHide = false;
            } else {
                isShouldHide = true;
            }

        }
        return isShouldHide;
    }
}
