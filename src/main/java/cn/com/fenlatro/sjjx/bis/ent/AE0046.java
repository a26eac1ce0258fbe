/*
 * Shows one daily report in detail and lets the user rate and remark on it. initData sends the
 * report and school ids from the intent extras to the we0040 getDailyInfo service on
 * asyncThreadPool. onResultReceived picks its branch from the service method name: getDailyInfo
 * fills the texts, rating bars, the picture and video grid and the attachment list; setDailyInfo
 * closes the screen; getShareDailyRptUrl opens the share panel. The confirm button submits through
 * a dialog, and touches outside a focused EditText hide the keyboard.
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

import cn.com.fenlatro.framework.db.entity.TSchExtPrcDailyRpt;
import cn.com.fenlatro.framework.db.entity.TSchExtPrcPicVideoFile;
import cn.com.fenlatro.framework.db.entity.TSchExtPrcRptFile;
import cn.com.fenlatro.sjjx.activity.BaseActivity;
import cn.com.fenlatro.sjjx.constants.modules.AE004xConst;
import cn.com.fenlatro.sjjx.ent.dto.we0040.We0040DailyPrcDetailDto;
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

public class AE0046 extends CmpBaseActivity implements AE004xConst {
    private LinearLayout          mllFile;
    private LinearLayout          mllCmpAgreeTime;
    private LinearLayout          mllShareParentView;
    private ListView              mlvAE0046Attachment;
    private ImageButton           mibAddOrEdit;
    private ImageButton           mibBackOrMenu;
    private RatingBar             mrbCmpRemarkStar;
    private RatingBar             mrbTeaRemarkStar;
    private TextView              mtvTitle;
    private TextView              mtvAE0046CmpRemarkDone;
    private TextView              mtvAE0046Schmp;
    private TextView              mtvAE0046SchAgreeDate;
    private TextView              mtvAE0046CmpAgreeDate;
    private Button                mbtnAddOrEdit;
    private TextView              tvAE0046Title;
    private TextView              tvAE0046CreateDate;
    private TextView              tvAE0046DailyComment;
    private TextView              tvAE0046SchComment;
    private EditText              metAE0046MyComment;
    private GridView              gridView1;
    /**
     * Pictures and videos from the last getDailyInfo result; grid positions index into this list
     * when an item is clicked.
     */
    private List<TSchExtPrcPicVideoFile> mFileNameList;
    /**
     * Backing rows for GridViewAdapter, filled only by setImage in the same order as
     * mFileNameList.
     */
    private List<Map<String, Object>> mAdapterList   = new ArrayList<>();
    private List<TSchExtPrcRptFile> mPrcFileList;
    /**
     * Local folder for attachment downloads; it is set on each attachment click before
     * downLoadAndGoFile reads it.
     */
    private String mDownloadFilePath;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // initView must run before initData and setOnClickListener, because both use the views it
        // looks up, and initData overwrites the title it sets.
        setContentView(R.layout.activity_ae0046);
        // 初始化控件
        this.initView(savedInstanceState);

        // 初始化数据
        this.initData(savedInstanceState);

        // 单击事件集中设置
        this.setOnClickListener();
    }

    /*
     * 初始化数据
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // The detail title replaces the default title only when the cmpConfirmFlg extra is missing
        // or empty.
        String confirmFlg = this.getIntent().getStringExtra("cmpConfirmFlg");
        if(StringUtil.isEmpty(confirmFlg)){
            mtvTitle.setText("日报详细");
        }
        JSONObject param = new JSONObject();
        // The same two extras are sent again with the same keys by the setDailyInfo request in
        // onClick.
        super.setJSONObjectItem(param, "KEY_RPT_ID", this.getIntent().getStringExtra("KEY_RPT_ID"));
        super.setJSONObjectItem(param, "KEY_SCH_ID", this.getIntent().getStringExtra("KEY_SCH_ID"));
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "we0040",
                "getDailyInfo");
        webServiceTool.setOnResultReceivedListener(this);
        // The request runs on the thread pool, and its answer comes back through onResultReceived
        // under the method name "getDailyInfo".
        asyncThreadPool.execute(webServiceTool);
    }

    /*
     * 初始化控件
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // 附件layout
        mllFile = (LinearLayout) findViewById(R.id.llFile);
        // Focus goes to the text_notuse view and the remark field then drops focus, so the remark
        // field is not focused when the screen opens.
        findViewById(R.id.text_notuse).requestFocus();
        tvAE0046Title = (TextView) this.findViewById(R.id.tvAE0046Date);
        tvAE0046CreateDate = (TextView) this.findViewById(R.id.tvAE0046PrcWriteTime);
        tvAE0046DailyComment = (TextView) this.findViewById(R.id.tvAE0046PrcComment);
        tvAE0046SchComment = (TextView) this.findViewById(R.id.tvAE0046SchRemark);
        metAE0046MyComment = (EditText) this.findViewById(R.id.tvAE0046MyRemark);
        metAE0046MyComment.clearFocus();
        mtvAE0046Schmp = (TextView) this.findViewById(R.id.tvAE0046SchTea);
        mtvAE0046SchAgreeDate = (TextView) this.findViewById(R.id.tvAE0046SchAgreeDate);
        mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) this.findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ae0046));
        mibAddOrEdit = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
        // The share button stays hidden until getDailyInfo reports that the user has already
        // confirmed the report.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mrbCmpRemarkStar = (RatingBar) this.findViewById(R.id.rbAE0046MyRemarkStar);
        mrbTeaRemarkStar = (RatingBar) this.findViewById(R.id.rbAE0046SchRemarkStar);
        mbtnAddOrEdit = (Button) this.findViewById(R.id.btnAddOrEdit);
        gridView1 = (GridView) findViewById(R.id.gridView1);
        mlvAE0046Attachment = (ListView) this.findViewById(R.id.lvAE0046Attachment);
        mllCmpAgreeTime = (LinearLayout) this.findViewById(R.id.llCmpAgreeTime);
        mtvAE0046CmpAgreeDate = (TextView) this.findViewById(R.id.tvAE0046CmpAgreeDate);
        mtvAE0046CmpRemarkDone = (TextView) this.findViewById(R.id.tvAE0046CmpRemarkDone);
        mllShareParentView = (LinearLayout) findViewById(R.id.llShareParentView);
    }

    /*
     * 单击事件集中设置
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mbtnAddOrEdit.setOnClickListener(this);
        mibAddOrEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The header back button, the confirm button and the share button all share this one
        // listener, told apart by view id.
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }else if(v.getId() == R.id.btnAddOrEdit){
            // The user must confirm in a dialog before the rating and remark are checked and sent.
            AlertDialog.Builder builder= new AlertDialog.Builder(this);
            builder.setMessage(getMessage("_0009",getResources().getString(R.string.v10153)));
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A rating of 0 means no star was chosen and raises an error message. An empty
                    // remark only turns the field's hint red. The request is sent only when both
                    // are present.
                    if(mrbCmpRemarkStar.getRating()==0){
                        showErrorMsg(getMessage("_0001",getResources().getString(R.string.v10086)));
                    }else if(StringUtil.isEmpty(metAE0046MyComment.getText().toString())){
                        metAE0046MyComment.setHint(getMessage("_0001",getResources().getString(R.string.v10087)));
                        metAE0046MyComment.setHintTextColor(getResources().getColor(R.color.red));
                    }else {
                        JSONObject param = new JSONObject();
                        AE0046.this.setJSONObjectItem(param, "KEY_RPT_ID", AE0046.this.getIntent().getStringExtra("KEY_RPT_ID"));
                        AE0046.this.setJSONObjectItem(param, "KEY_SCH_ID", AE0046.this.getIntent().getStringExtra("KEY_SCH_ID"));
                        // The rating is cast to int, so a bar showing 3.5 stars is sent as "3".
                        AE0046.this.setJSONObjectItem(param, "KEY_JUDGE_STAR_CNT", String.valueOf((int) mrbCmpRemarkStar.getRating()));
                        AE0046.this.setJSONObjectItem(param, "KEY_REMARK", metAE0046MyComment.getText().toString());
                        AE0046.this.setJSONObjectItem(param, "KEY_EMP_NM", getCmpUserDto().empNm);
                        WebServiceTool wst = new WebServiceTool(AE0046.this, param, "we0040",
                                "setDailyInfo");
                        // The reply reaches the "setDailyInfo" branch of onResultReceived, which
                        // returns a result to the caller and finishes this screen.
                        wst.setOnResultReceivedListener(AE0046.this);
            			asyncThreadPool.execute(wst);
                    }
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            builder.create().show();
        }else if (v.getId() == R.id.ibAddOrEdit) {
            // Sharing sends the report id under the key "rptId" to the ws0040 getShareDailyRptUrl
            // service, and the reply is the text passed to ShareUtil.
            JSONObject param = new JSONObject();
            String rptId = this.getIntent().getStringExtra("KEY_RPT_ID");
            super.setJSONObjectItem(param, "rptId", rptId);
            WebServiceTool wst = new WebServiceTool(getActivity(), param,
                    "ws0040", "getShareDailyRptUrl");
            wst.setOnResultReceivedListener(this);
            asyncThreadPool.execute(wst);
        }
    }

    /**
     * 设置Grid图片
     */
    private void setImage() {

        // One map is built per file, keeping the list's order, so a grid position indexes both
        // mAdapterList and mFileNameList.
        for (TSchExtPrcPicVideoFile picVideoFile : mFileNameList) {

            Map<String, Object> map = new HashMap<>();
            map.put("fileNm", picVideoFile.fileName);
            map.put("path", picVideoFile.savePath);
            map.put("thumbRelativeUrl", picVideoFile.thumbPath);
            // Because the ImageView is null, no listener is attached, so this call only starts
            // loading the thumbnail. GridViewAdapter calls getImg again with the real view when it
            // shows the item.
            AE0046.this.getImg(picVideoFile.thumbPath, null, null);
            // A videoFlg of "1" marks a video. Any other value, null included, is treated as a
            // picture.
            map.put("type", picVideoFile.videoFlg);

            mAdapterList.add(map);

        }

        // 创建适配器
        SimpleAdapter simpleAdapter = new GridViewAdapter(this, mAdapterList,
                R.layout.item_ae004x_grid_item, new String[] { "itemImage" },
                new int[] { R.id.imageView1 });
        gridView1.setAdapter(simpleAdapter);
        ListViewUtil.setGridViewHeightBasedOnChildren(gridView1, 3);
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 图片点击事件
                if (StringUtil.isEquals("1",
                        mFileNameList.get(position).videoFlg)) {
                    // 打开视频文件
                    Intent it = OpenFileIntent.getOpenFileIntent(AE0046.this,
                            StringUtil.getJoinString(BaseActivity.serverUrl,
                                    mFileNameList.get(position).savePath));
                    startActivity(it);
                } else {

                    Intent intent = new Intent(AE0046.this, ShowBigPicDL.class);
                    String imgUrlStr = new StringBuilder(BaseActivity.serverUrl).append(
                            mFileNameList.get(position).savePath).toString();
                    intent.putExtra("path", imgUrlStr);
                    intent.putExtra("prgId", "we0040");
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * A blank path does nothing. Otherwise the thumbnail is loaded on the pool and saved under the
     * last path segment: "a/b/c.jpg" gives "c.jpg", and a path with no "/" gives lastIndexOf -1,
     * so the whole path is used as the name.
     */
    private void getImg(String filePath, final ImageView iv, final String videoFlg) {
        if (!StringUtil.isBlank(filePath)) {
            ImageUtil.AsyncBitMap abm = new ImageUtil.AsyncBitMap(this, filePath,
                    FileUtil.getTempImageThumb("we0040"),
                    filePath.substring(filePath.lastIndexOf("/") + 1));
            // Without a view there is nothing to draw into, so the load runs with no result
            // listener.
            if (iv != null) {
                abm.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                    @Override
                    public void onBmpGot(Bitmap bmp) {
                        // The bitmap is scaled to the view's current size, which is 0 by 0 if the
                        // view has not been laid out yet.
                        ImageUtil.setScaledImg(iv, bmp, iv.getWidth(), iv.getHeight());
                    }

                    @Override
                    public void onLoadBmpFailed() {
                        // When the load fails, the placeholder matches the item's type, the same
                        // rule getView uses for a blank thumbnail.
                        if (StringUtil.isEquals("1", videoFlg)) {
                            iv.setImageResource(R.drawable.common_no_video_1);

                        } else {
                            iv.setImageResource(R.drawable.common_no_pic_1);
                        }
                        Log.e("ae0046", "图片url不正确");
                    }
                });
            }

            asyncThreadPool.execute(abm);
        }
    }

    /**
     * Grid adapter that draws each thumbnail through getImg instead of SimpleAdapter's own
     * binding.
     */
    private class GridViewAdapter extends SimpleAdapter {
        private LayoutInflater   inflater; // 声明布局填充器
        /**
         * The same list passed to the superclass, kept so getView can read each item's thumbnail
         * path and type.
         */
        private List<? extends Map<String, ?>> listData = null; // 声明数据集合
        /**
         * Holds the last view returned for each position, keyed by the position as a string.
         */
        private Map<String, View> positionMap = new HashMap<>();

        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data,
                               int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);

            this.listData = data;
            // 在构造器中创建布局填充器
            this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        @SuppressLint("InflateParams")
        public View getView(final int position, View convertView, ViewGroup parent) {

            String pos = String.valueOf(position);

            ViewCache cache;
            // A new row view is inflated only when no view can be reused. A reused view already
            // carries its ViewCache in its tag, which saves a second findViewById.
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.item_ae004x_grid_item, null);

                cache = new ViewCache();
                cache.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                convertView.setTag(cache);
            }else {
                cache = (ViewCache) convertView.getTag();
            }

            // Each item is a map built by setImage, so the "thumbRelativeUrl" and "type" values
            // are Strings.
            Map<String, Object> map = (Map<String, Object>) listData.get(position);
            String thumbImg = (String) map.get("thumbRelativeUrl");
            String videoFlg = (String) map.get("type");

            // With no thumbnail path the placeholder is set right away. Otherwise the image
            // arrives later through getImg's listener.
            if (StringUtil.isBlank(thumbImg)) {

                if (StringUtil.isEquals("1", videoFlg)) {
                    // 视频缩略图
                    cache.imageView1
                            .setImageResource(R.drawable.common_no_video_1);
                } else {
                    // 图片缩略图
                    cache.imageView1.setImageResource(R.drawable.common_no_pic_1);
                }
            } else {
                getImg(thumbImg, cache.imageView1, videoFlg);
            }
            positionMap.put(pos,convertView);
            return convertView;
        }

        /**
         * Holds the row's ImageView; it is stored as the view's tag.
         */
        public final class ViewCache {
            public ImageView imageView1;
        }
    }

    /**
     * Downloads the attachment at this list position from serverUrl joined with its rptFilePath,
     * saving it as rptFileNm in mDownloadFilePath, then opens the local copy. The caller must set
     * mDownloadFilePath first.
     */
    private void downLoadAndGoFile(final int position) {
        DownloadUtil dlFile = new DownloadUtil(mDownloadFilePath,
                mPrcFileList.get(position).rptFileNm,

                StringUtil.getJoinString(BaseActivity.serverUrl, mPrcFileList.get(position).rptFilePath),
                this);
        dlFile.setOnDownloadListener(new DownloadUtil.OnDownloadListener() {

            @Override
            public void downloadStart(int fileSize) {

            }

            @Override
            public void downloadProgress(int downloadedSize) {

            }

            // The local path is rebuilt the same way the download target was, folder plus file
            // name, so the opened file is the one just saved.
            @Override
            public void downloadEnd() {
                // 将文件打开
                Intent it = OpenFileIntent.getOpenFileIntent(
                        AE0046.this,
                        StringUtil.getJoinString(
                        		mDownloadFilePath,
                                mPrcFileList.get(position).rptFileNm));
                startActivity(it);
            }

        });
        dlFile.start();
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // A null method name or the "SYSTEM_ERR" reply is dropped, so the screen stays as it was
        // with no message.
        if (wsMethod == null || StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            return;
        }
        switch (wsMethod) {
            case "getDailyInfo":
                // The reply is parsed into the detail DTO; its tPrcDailyRpt, picList and fileList
                // feed the sections below.
                We0040DailyPrcDetailDto dailyPrcData = WSHelper.getResData(retJson,
                        new TypeToken<We0040DailyPrcDetailDto>() {
                        }.getType());
                // 填入细部项目
                TSchExtPrcDailyRpt dailyInfo = dailyPrcData.tPrcDailyRpt;
                tvAE0046Title.setText(dailyInfo.rptDate);
                tvAE0046CreateDate.setText(dailyInfo.createDt);
                tvAE0046DailyComment.setText(dailyInfo.rptContent);
                tvAE0046SchComment.setText(dailyInfo.teaRemark);
                mtvAE0046Schmp.setText(dailyInfo.teaNm);
                mtvAE0046SchAgreeDate.setText(dailyInfo.teaConfirmDt);
                // empConfirmFlg "1" means the user already confirmed. The rating becomes
                // read-only, the submit button and the remark editor are hidden, the saved remark
                // and confirm date are shown, and the share button appears.
                if (StringUtil.isEquals(dailyInfo.empConfirmFlg, "1")) {
                    // 已确认
                    mrbCmpRemarkStar.setIsIndicator(true);
                    mbtnAddOrEdit.setVisibility(View.GONE);
                    mllCmpAgreeTime.setVisibility(View.VISIBLE);
                    mtvAE0046CmpAgreeDate.setText(dailyInfo.empConfirmDt);
                    mtvAE0046CmpRemarkDone.setVisibility(View.VISIBLE);
                    metAE0046MyComment.setVisibility(View.GONE);
                    mtvAE0046CmpRemarkDone.setText(dailyInfo.empRemark);
                    mibAddOrEdit.setVisibility(View.VISIBLE);
                    mibAddOrEdit.setImageResource(R.drawable.common_share_orange);
                } else {
                    // 未确认
                    mtvAE0046CmpRemarkDone.setVisibility(View.GONE);
                }

                // A null or 0 star count leaves that bar at its layout default.
                if(dailyInfo.empJudgeStarCnt != null && dailyInfo.empJudgeStarCnt != 0){
                    mrbCmpRemarkStar.setRating(dailyInfo.empJudgeStarCnt);
                }
                if(dailyInfo.teaJudgeStarCnt != null && dailyInfo.teaJudgeStarCnt != 0){
                    mrbTeaRemarkStar .setRating(dailyInfo.teaJudgeStarCnt);
                }

                mFileNameList = dailyPrcData.picList;

                // With no pictures the grid simply stays empty; only the attachment section is
                // hidden when it has no entries.
                if (mFileNameList != null && mFileNameList.size() != 0) {

                    setImage();

                }
                mPrcFileList = dailyPrcData.fileList;
                if (mPrcFileList != null && mPrcFileList.size() != 0) {
                    // Only the file name is shown in each row; the path is kept in the map, but
                    // downloads read it from mPrcFileList by position.
                    List<Map<String, Object>> filelt = new ArrayList<>();

                    for (TSchExtPrcRptFile file : mPrcFileList) {
                        String fileNm = file.rptFileNm;
                        Map<String, Object> map = new HashMap<>();
                        map.put("fileNm", fileNm);
                        map.put("path", file.rptFilePath);
                        filelt.add(map);
                    }

                    String[] from = { "fileNm" };
                    int[] to = { R.id.tvAE004xFileNm };
                    SimpleAdapter mSimpleAdapter = new SimpleAdapter(
                            getApplicationContext(), filelt,
                            R.layout.item_ae004x_file_list, from, to);
                    mlvAE0046Attachment.setAdapter(mSimpleAdapter);
                    ListViewUtil.setListViewHeightBasedOnChildren(mlvAE0046Attachment);
                    mlvAE0046Attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            // 打开附件
                            mDownloadFilePath = FileUtil.getTempDocPath("we0040");
                            downLoadAndGoFile(position);
                        }
                    });

                } else {
                    // No attachments hides the whole attachment section.
                    mllFile.setVisibility(View.GONE);
                }
                break;
            case "getShareDailyRptUrl":
                // The share title is the common_daily_report string followed by the report date
                // shown on screen, so it depends on getDailyInfo having filled that field.
                String dailyShareTitle = new StringBuilder(getString(R.string.common_daily_report)).append(tvAE0046Title.getText()).toString();
                // The reply is passed to ShareUtil unparsed, together with the report text as the
                // share body.
                ShareUtil.showShare(getActivity(), retJson, dailyShareTitle, mllShareParentView, tvAE0046DailyComment.getText().toString());
                break;
            case "setDailyInfo":
                Intent intent = new Intent();
                // After a successful save, result code KBN_CHECK_PRC is returned with an empty
                // intent, and the screen closes.
                setResult(KBN_CHECK_PRC, intent);
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatchTouchEvent;
        // Only ACTION_DOWN checks whether to hide the keyboard, so the check runs once per touch
        // gesture and not on every move.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Hiding uses the focused EditText's window token, taken from the same view
                    // that was just tested.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            dispatchTouchEvent = super.dispatchTouchEvent(ev);
        } else {
            // Other actions go to the window first and fall back to onTouchEvent when the window
            // does not handle them, the same route Activity's own dispatch takes.
            if (this.getWindow().superDispatchTouchEvent(ev))
                dispatchTouchEvent = true;
            else
                dispatchTouchEvent = onTouchEvent(ev);
        }
        return dispatchTouchEvent;
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * on-screen box. A null or non-EditText focus returns false.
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
            // The edges count as outside. For example, a field at (40, 300) sized 600 by 120 spans
            // x 40 to 640 and y 300 to 420, so a tap at (100, 350) keeps the keyboard while a tap
            // at (100, 500) or exactly at x 40 hides it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
            } else {
                isShouldHide = true;
            }
        }
        return isShouldHide; // 隐藏

    }
}
