/*
 * Shows an enterprise user's interns as a paged list, fetched one page at a time from the "we0040"
 * web service method "initBasicInfo" on a background pool. getInternshipStuList and the search
 * path in onActivityResult send the page number, the last known total and an optional student
 * name. onResultReceived reads the paging reply, appends rows to mListData through getListData,
 * adds or removes the load-more footer, and builds ProjectAdapter only while mIsListInited is set.
 * The footer button advances mCurrentPageNo and asks for the next page, while a search result
 * clears the rows and restarts at page 1. Row taps and header buttons open detail and report
 * screens, passing the term dates from the last reply.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.common.user.dto.UserCmpDto;
import cn.com.fenlatro.sjjx.constants.modules.AE004xConst;
import cn.com.fenlatro.sjjx.ent.dto.we0040.We0040InternshipStuDto;
import cn.com.fenlatro.sjjx.ent.dto.we0040.We0040StuInternshipPagingDto;
import cn.com.fenlatro.sjjx.util.FileUtil;
import cn.com.fenlatro.sjjx.util.ImageUtil;
import cn.com.fenlatro.sjjx.util.StringUtil;
import cn.com.fenlatro.sjjx.util.WebServiceTool;
import cn.com.fenlatro.sjjx.ws.WSHelper;
import cn.com.fenlatro.xiaoqi.util.NotificationApplication;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every WebServiceTool started here reports back to onResultReceived, so all requests share
 * mListData, mCurrentPageNo and mTotalPages.
 */
@SuppressWarnings("deprecation")
public class AE0040 extends CmpBaseActivity implements AE004xConst {
    // 「検索」
    private ImageButton mibAddOrEdit;
    // 「メニュー」
    private ImageButton mibBackOrMenu;
    // 首页
    private ImageView mimgHomepage;
    // 就业
    private ImageView mivJob;
    // 我的
    private ImageView mimgMyself;

    /**
     * Labels of the bottom navigation tabs; a tap recolors them and restoreBottomNavigationButtons
     * resets them.
     */
    private TextView mtvHomepage;
    private TextView mtvJob;
    private TextView mtvMyself;

    /**
     * Separators next to the first three header buttons; showHeadBtn hides each one together with
     * its button.
     */
    private View mHeadLeftDivider;
    private View mHeadMiddleDivider;
    private View mHeadRightDivider;

    /**
     * Containers whose clicks open the home and personal center screens.
     */
    private LinearLayout mllHomepage;
    private RelativeLayout mrlMe;
    // 「我的通告数目」
    private TextView mtvMyNoticeNum;
    /**
     * Second badge, shown only with the text "99+" when the unread count exceeds 99.
     */
    private TextView mtvMyNoticeNum2;

    /**
     * Shown in place of the list when a reply has no student rows.
     */
    private TextView mtvNoData;

    // 当前页数
    private int mCurrentPageNo = 1;
    // 加载更多的列表尾部view
    private View mFooter;
    // 学生实习list
    private ListView mListView;
    /**
     * Created in onResultReceived for the first reply and the first reply after a search; null
     * until then.
     */
    private SimpleAdapter mAdapter;
    /**
     * Header buttons; showHeadBtn can hide the first three by company flags, while the fourth is
     * never hidden there.
     */
    private Button mbtnDaily;
    private Button mbtnWeekly;
    private Button mbtnMonthly;
    private Button mbtnWork;
    /**
     * Holds only the students of the latest reply; the rows of all loaded pages live in mListData.
     */
    private List<We0040InternshipStuDto> mlistInfo;
    /**
     * Each row is a map with keys schId, stuId, stuNm, schNm, stuImg and status. The adapter holds
     * this same list object, so appending to it or clearing it changes what the list shows after
     * notifyDataSetChanged.
     */
    private List<Map<String, Object>> mListData = new ArrayList<Map<String, Object>>();
    // 总页数
    private int mTotalPages = 0;

    // 是否需要重新创建list的适配器
    private boolean mIsListInited;
    // 后台传输学期开始年月日
    private String mTermBeginDate;
    // 后台传输学期结束年月日
    private String mTermEndDate;
    // 搜索的学生姓名, sent with every page
    private String mStuNm;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // initView must run first: initData fills the badge views and setListeners attaches to
        // mFooter, and initView binds or inflates both.
        setContentView(R.layout.activity_ae0040);

        // 初始化所有屏幕控件
        initView(savedInstanceState);

        // 初始化数据
        initData(savedInstanceState);

        // 初始化事件监听器
        setListeners();
    }

    /**
     * 初始化所有屏幕控件
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mtvMyNoticeNum = (TextView) findViewById(R.id.tvMyNoticeNum);
        mtvMyNoticeNum2 = (TextView) findViewById(R.id.tvMyNoticeNum2);
        mListView = (ListView) findViewById(R.id.lvBasic);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        mimgHomepage = (ImageView) findViewById(R.id.ivHomepage);
        mivJob = (ImageView) findViewById(R.id.ivJob);
        // This is the internship tab's own screen, so its icon and label start in the selected
        // state.
        mivJob.setImageResource(R.drawable.enterprise_tabbar_button_intern_ship_selected);
        mimgMyself = (ImageView) findViewById(R.id.ivMyself);
        mtvHomepage = (TextView) findViewById(R.id.tvHomepage);
        mtvJob = (TextView) findViewById(R.id.tvJob);
        mtvJob.setTextColor(getResources().getColor(R.color.orange_text));
        mtvMyself = (TextView) findViewById(R.id.tvMyself);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setImageResource(R.drawable.common_search_magnifier_orange);
        // The four header buttons come from a generic layout, so their labels are set here, and
        // none starts selected.
        mbtnDaily = (Button) findViewById(R.id.tbOneButton);
        mbtnDaily.setText("\u65e5\u62a5");
        mbtnDaily.setSelected(false);
        mbtnWeekly = (Button) findViewById(R.id.tbTwoButton);
        mbtnWeekly.setText("\u5468\u62a5");
        mbtnWeekly.setSelected(false);
        mbtnMonthly = (Button) findViewById(R.id.tbThreeButton);
        mbtnMonthly.setText("\u6708\u62a5");
        mbtnMonthly.setSelected(false);
        mbtnWork = (Button) findViewById(R.id.tbFourButton);
        mbtnWork.setText("\u8003\u52e4");
        mbtnWork.setSelected(false);
        mHeadLeftDivider = findViewById(R.id.headLeftDivider);
        mHeadMiddleDivider = findViewById(R.id.headMiddleDivider);
        mHeadRightDivider = findViewById(R.id.headRightDivider);
        // Reads the company user DTO from the base class once, while the views are being set up.
        showHeadBtn();
        // Inflated without a parent because ListView.addFooterView attaches it; it is added only
        // when more pages remain.
        mFooter = View.inflate(this, R.layout.list_footer, null);
        mllHomepage = (LinearLayout) findViewById(R.id.llHomepage);
        mrlMe = (RelativeLayout) findViewById(R.id.rlMe);
    }

    /**
     * 頭部按钮显示及隐藏
     */
    private void showHeadBtn() {
        UserCmpDto cmpDto = super.getCmpUserDto();
        // 判断企业是否需要报日报
        if (StringUtil.isEquals(cmpDto.dailyRptSubmitFlg, "0")) {
            this.mbtnDaily.setVisibility(View.GONE);
            this.mHeadLeftDivider.setVisibility(View.GONE);
        }
        // 判断企业是否需要报周报
        if (StringUtil.isEquals(cmpDto.weeklyRptSubmitFlg, "0")) {
            this.mbtnWeekly.setVisibility(View.GONE);
            this.mHeadMiddleDivider.setVisibility(View.GONE);
        }
        // 判断企业是否需要报月报
        if (StringUtil.isEquals(cmpDto.monthlyRptSubmitFlg, "0")) {
            this.mbtnMonthly.setVisibility(View.GONE);
            this.mHeadRightDivider.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化数据
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Also called from onRestart, so the badge shows the current count again after returning
        // from another screen.
        setRedPoint();
        // Makes the first reply create and set the adapter.
        mIsListInited = true;
        getInternshipStuList();
    }

    /**
     * 固定写法：触发点击事件的处理
     */
    public void setListeners() {
        setOnClickListener();
    }

    /**
     * 触点击事件的处理
     */
    @Override
    public void setOnClickListener() {
        super.getCmpUserDto();
        this.mllHomepage.setOnClickListener(this);
        this.mrlMe.setOnClickListener(this);
        this.mibBackOrMenu.setOnClickListener(this);
        this.mibAddOrEdit.setOnClickListener(this);
        this.mbtnDaily.setOnClickListener(this);
        this.mbtnWeekly.setOnClickListener(this);
        this.mbtnMonthly.setOnClickListener(this);
        this.mbtnWork.setOnClickListener(this);
        // No header view is added, so position counts from the first student row and indexes
        // mListData directly; only the trailing footer lies outside it.
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The load-more footer is a row too, but holds no student.
                if (view == mFooter) {
                    return;
                }
                // Example: with 10 rows loaded, tapping position 3 opens the detail screen for the
                // fourth row's stuId and schId.
                String stuId = (String) mListData.get(position).get("stuId");
                String schId = (String) mListData.get(position).get("schId");
                // The term dates are those of the most recent reply, and null before any reply has
                // arrived.
                Intent intent = new Intent(AE0040.this, AE0041.class);
                intent.putExtra("KEY_STU_ID", stuId);
                intent.putExtra("KEY_SCH_ID", schId);
                intent.putExtra("termBeginDate", mTermBeginDate);
                intent.putExtra("termEndDate", mTermEndDate);
                startActivity(intent);
            }
        });
        // Removing the footer before the request hides the button while loading; onResultReceived
        // adds it back when more pages remain.
        this.mFooter.findViewById(R.id.btnLoadData).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Later pages use the same name filter, since mStuNm is left as the last search
                // set it.
                mCurrentPageNo++;
                mListView.removeFooterView(mFooter);
                getInternshipStuList();

            }
        });
    }

    @Override
    public void onClick(View v) {

        // One Intent serves every branch; only the target class and extras differ.
        Intent intent = new Intent();

        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();

        } else if (v.getId() == R.id.llHomepage) {
            // 点击「首页」，跳转到首页
            this.mimgHomepage.setImageResource(R.drawable.common_tabbar_button_home_selected);
            this.mtvHomepage.setTextColor(getResources().getColor(R.color.orange_text));
            // The tab is highlighted before leaving; onResume resets it when this screen returns
            // to the front.
            intent.setClass(AE0040.this, AE0010.class);
            startActivity(intent);
        } else if (v.getId() == R.id.rlMe) {
            // 点击「我的」，跳转到个人中心
            this.mimgMyself.setImageResource(R.drawable.common_tabbar_button_me_selected);
            this.mtvMyself.setTextColor(getResources().getColor(R.color.orange_text));
            intent.setClass(AE0040.this, AE0070.class);
            startActivity(intent);
        } else if (v.getId() == R.id.ibAddOrEdit) {
            // 点击「搜索」，跳转至搜索界面
            intent.setClass(AE0040.this, AE9001.class);
            // The search screen's answer arrives in onActivityResult, which reacts to result code
            // 1.
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.tbOneButton) {
            // 点击「日报」，跳转
            intent.setClass(AE0040.this, AE0043.class);
            intent.putExtra("KEY_KBN", "WORK");
            intent.putExtra("termBeginDate", mTermBeginDate);
            intent.putExtra("termEndDate", mTermEndDate);
            startActivity(intent);
        } else if (v.getId() == R.id.tbTwoButton) {
            // 点击「周報」，跳转
            intent.setClass(AE0040.this, AE0044.class);
            // Unlike the daily and monthly branches, no term dates are passed to the weekly
            // screen.
            intent.putExtra("KEY_KBN", "WORK");
            startActivity(intent);
        } else if (v.getId() == R.id.tbThreeButton) {
            // 点击「月报」，跳转
            intent.setClass(AE0040.this, AE0045.class);
            intent.putExtra("KEY_KBN", "WORK");
            intent.putExtra("termBeginDate", mTermBeginDate);
            intent.putExtra("termEndDate", mTermEndDate);
            startActivity(intent);
        } else if (v.getId() == R.id.tbFourButton) {
            // 点击「考勤」，跳转
            intent.setClass(AE0040.this, AE0049.class);
            // The attendance screen gets the term dates but no KEY_KBN.
            intent.putExtra("termBeginDate", mTermBeginDate);
            intent.putExtra("termEndDate", mTermEndDate);
            startActivity(intent);
        }
    }

    /**
     * 请求当前页的实习学生一览
     */
    private void getInternshipStuList() {
        JSONObject param = new JSONObject();
        // The server gets the total from the previous reply, 0 before the first one, together with
        // the page to fetch.
        super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
        super.setJSONObjectItem(param, "KEY_STU_NM", mStuNm);
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "we0040", "initBasicInfo");
        webServiceTool.setOnResultReceivedListener(this);
        // Runs off the UI thread; the answer comes back through onResultReceived with wsMethod
        // "initBasicInfo".
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 将实习学生信息追加到列表数据中，并预先加载学生头像
     * @param stuList 实习学生信息
     * @return 列表数据
     */
    private List<Map<String, Object>> getListData(List<We0040InternshipStuDto> stuList) {

        // Appends rather than replaces, so each page adds to the rows of earlier pages.
        for (We0040InternshipStuDto stu : stuList) {
            if (!StringUtil.isBlank(stu.photoPathS)) {
                // The cache file name is the part after the last slash: "img/stu/12.png" gives
                // "12.png", and a path without a slash is used whole because lastIndexOf returns
                // -1.
                ImageUtil.AsyncBitMap abm = new ImageUtil.AsyncBitMap(getActivity(), stu.photoPathS, FileUtil.getTempImageThumb("we0040"), stu.photoPathS.substring(stu.photoPathS.lastIndexOf("/") + 1));
                asyncThreadPool.execute(abm);
            }
            // These keys must match the ones read in getView and onItemClick.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("schId", stu.schId);
            map.put("stuId", stu.stuId);
            map.put("stuNm", stu.name);
            map.put("schNm", stu.schNm);
            map.put("stuImg", stu.photoPathS);
            map.put("status", stu.processStatus);
            this.mListData.add(map);
        }
        // Returns the field itself, so the caller's assignment leaves the adapter's list object
        // unchanged.
        return mListData;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 搜索后再获取list列表
        int CommonSearch = 1;
        // Result code 1 from the search screen carries a new name to filter by; other codes leave
        // the list as it is.
        if (resultCode == CommonSearch) {
            if (mListData != null) {
                // Clearing rather than replacing keeps the current adapter pointing at the emptied
                // list, so the following notifyDataSetChanged blanks the rows at once.
                mListData.clear();
            }
            // Paging restarts at page 1 with total 0, and mIsListInited makes the reply build a
            // new adapter.
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            // 获取页面要传输数据
            mStuNm = data.getExtras().getString("FT-XIAOQI_WS");
            // Builds the same request as getInternshipStuList, now carrying the searched name.
            JSONObject param = new JSONObject();
            mlistInfo = new ArrayList<We0040InternshipStuDto>();
            super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
            super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
            super.setJSONObjectItem(param, "KEY_STU_NM", mStuNm);
            WebServiceTool webServiceTool = new WebServiceTool(this, param, "we0040", "initBasicInfo");
            webServiceTool.setOnResultReceivedListener(this);
            asyncThreadPool.execute(webServiceTool);
        }
    }

    /**
     * 处理接口返回结果
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        Type type;

        // A null method name matches no case, so nothing is updated.
        if (wsMethod == null) {
            return;
        }
        switch (wsMethod) {
            case "initBasicInfo":
                // A system error reply leaves the rows, paging values and footer as they were.
                if (StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                    break;
                }

                type = new TypeToken<We0040StuInternshipPagingDto>() {}.getType();
                We0040StuInternshipPagingDto pagingDto = WSHelper.getResData(retJson, type);
                // The total and term dates are stored before the empty check, so an empty reply
                // still updates them.
                mTotalPages = pagingDto.totalPageNo;
                mlistInfo = pagingDto.detailDtoList;
                this.mTermBeginDate = pagingDto.beginDate;
                this.mTermEndDate = pagingDto.endDate;

                // An empty or missing detail list hides the list view and shows the server's
                // noData text, whatever page was requested.
                if (mlistInfo == null || mlistInfo.size() == 0) {
                    this.mtvNoData.setVisibility(View.VISIBLE);
                    this.mListView.setVisibility(View.GONE);
                    this.mtvNoData.setText(pagingDto.noData);
                    break;
                }

                this.mtvNoData.setVisibility(View.GONE);
                this.mListView.setVisibility(View.VISIBLE);
                // The rows are appended before the footer decision and the notify below, so the
                // adapter sees them on the next redraw.
                this.mListData = getListData(mlistInfo);

                // Footer rule, for example with total 3: pages 1 and 2 end with the footer and
                // page 3 gets none; with total 1, or with page 1 and total 0, no footer is added.
                if (mListView.getFooterViewsCount() == 0) {
                    if (this.mCurrentPageNo != this.mTotalPages && !(this.mCurrentPageNo == 1 && this.mTotalPages == 0)) {
                        this.mListView.addFooterView(this.mFooter);
                    }
                } else {
                    // Reached when the footer is still attached, for example after a search reset
                    // paging without removing it; reaching the last page then takes it away.
                    if (this.mCurrentPageNo == mTotalPages) {
                        this.mListView.removeFooterView(this.mFooter);
                    }
                }

                // Only the first reply and the first reply after a search set a new adapter; later
                // pages just notify the existing one.
                if (mIsListInited) {
                    mIsListInited = false;
                    // The from and to arrays go to SimpleAdapter, but ProjectAdapter.getView binds
                    // each row itself.
                    mAdapter = new ProjectAdapter(this, mListData, R.layout.item_ae0040, new String[] { "stuNm", "schNm", "status" }, new int[] { R.id.tvStudentName, R.id.tvSchNm, R.id.tvPrcStatus });
                    mListView.setAdapter(mAdapter);
                }
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        // restore the state of the bottom navigation buttons
        restoreBottomNavigationButtons();

        // The tabs are reset before the base class resumes, each time this screen comes back to
        // the front.
        super.onResume();
    }

    /**
     * This function restores the state of the bottom navigation buttons.
     */
    private void restoreBottomNavigationButtons() {
        // The home and personal center tabs go back to gray, and the internship tab stays
        // selected.
        this.mimgHomepage.setImageResource(R.drawable.common_tabbar_button_home_unselected);
        this.mtvHomepage.setTextColor(getResources().getColor(R.color.gray));
        this.mivJob.setImageResource(R.drawable.enterprise_tabbar_button_intern_ship_selected);
        this.mtvJob.setTextColor(getResources().getColor(R.color.orange_text));
        this.mimgMyself.setImageResource(R.drawable.common_tabbar_button_me_unselected);
        this.mtvMyself.setTextColor(getResources().getColor(R.color.gray));
    }

    @Override
    public void onBackPressed() {
        // The default handler is not called, so Back does not just finish this activity; the base
        // class's backToHome decides what happens.
        super.backToHome();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        setRedPoint();
    }

    /**
     * 为我的通告数目设置红色点背景
     */
    private void setRedPoint() {
        // Example: 150 unread shows "99+" in the second badge, 7 shows "7" in the first, and a
        // count of 0 or less hides both.
        if (NotificationApplication.numOfNotReadNotices > 0) {
            if (NotificationApplication.numOfNotReadNotices > 99) {
                this.mtvMyNoticeNum2.setVisibility(View.VISIBLE);
                this.mtvMyNoticeNum.setVisibility(View.GONE);
                this.mtvMyNoticeNum2.setText("99+");
            } else {
                this.mtvMyNoticeNum2.setVisibility(View.GONE);
                this.mtvMyNoticeNum.setVisibility(View.VISIBLE);
                this.mtvMyNoticeNum.setText(String.valueOf(NotificationApplication.numOfNotReadNotices));
            }
        } else {
            this.mtvMyNoticeNum.setVisibility(View.GONE);
            this.mtvMyNoticeNum2.setVisibility(View.GONE);
        }
    }

    /**
     * 项目适配器
     */
    private class ProjectAdapter extends SimpleAdapter {

        // 列表数据
        private List<? extends Map<String, ?>> listData = null;

        // 按位置保存加载头像的列表项视图
        private Map<String, View> positionMap = new HashMap<String, View>();

        // LayoutInflater实例
        private LayoutInflater inflater;

        public ProjectAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            // getView reads rows from this reference instead of going through SimpleAdapter's own
            // binding.
            listData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        @SuppressLint("InflateParams")
        public View getView(final int position, View convertView, ViewGroup parent) {
            final String pos = String.valueOf(position);
            final ViewCache cache;
            // New row views get a ViewCache in their tag, and recycled ones reuse it, so the child
            // views are looked up only once per view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_ae0040, null);
                cache = new ViewCache();
                cache.studentName = (TextView) convertView.findViewById(R.id.tvStudentName);
                cache.schNm = (TextView) convertView.findViewById(R.id.tvSchNm);
                cache.a0040StuImg = (ImageView) convertView.findViewById(R.id.ivAE0040StuImg);
                cache.tvPrcStatus = (TextView) convertView.findViewById(R.id.tvPrcStatus);
                convertView.setTag(cache);
            } else {
                cache = (ViewCache) convertView.getTag();
            }

            // The rows come from getListData as HashMap<String, Object>, which this unchecked cast
            // relies on.
            Map<String, Object> map = (Map<String, Object>) listData.get(position);
            // 学生姓名
            if (map.get("stuNm") != null) {
                cache.studentName.setText(map.get("stuNm").toString());
            } else {
                cache.studentName.setText("");
            }
            // 学校名称
            if (map.get("schNm") != null) {
                cache.schNm.setText(map.get("schNm").toString());
            } else {
                cache.schNm.setText("");
            }
            // 状态
            if (map.get("status") != null) {
                cache.tvPrcStatus.setText(map.get("status").toString());
            } else {
                cache.tvPrcStatus.setText("");
            }
            final String stuPhotoPath = (String) map.get("stuImg");
            // A blank photo path shows the default head picture. Otherwise an asynchronous load
            // starts, and the callback sets either the bitmap or the default, unless the recycled
            // view shows another row's photo by then.
            cache.a0040StuImg.setTag(stuPhotoPath);
            if (StringUtil.isBlank(stuPhotoPath)) {
                cache.a0040StuImg.setImageResource(R.drawable.common_default_head_pic);
            } else {
                ImageUtil.AsyncBitMap abm = new ImageUtil.AsyncBitMap(getActivity(), stuPhotoPath, FileUtil.getTempImageThumb("we0040"), stuPhotoPath.substring(stuPhotoPath.lastIndexOf("/") + 1));
                abm.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                    @Override
                    public void onBmpGot(Bitmap bmp) {
                        // The tag was set to this row's path; if getView has since bound the view
                        // to another row, the tags differ and this result is dropped.
                        if (!stuPhotoPath.equals(cache.a0040StuImg.getTag())) {
                            return;
                        }
                        if (bmp != null) {
                            ImageUtil.setScaledImg(cache.a0040StuImg, bmp);
                        } else {
                            cache.a0040StuImg.setImageResource(R.drawable.common_default_head_pic);
                        }
                    }

                    @Override
                    public void onLoadBmpFailed() {
                        if (!stuPhotoPath.equals(cache.a0040StuImg.getTag())) {
                            return;
                        }
                        cache.a0040StuImg.setImageResource(R.drawable.common_default_head_pic);
                    }
                });
                asyncThreadPool.execute(abm);
                positionMap.put(pos, convertView);
            }
            return convertView;
        }

        /**
         * Holds a row's child views and is stored as the row view's tag.
         */
        public final class ViewCache {
            //姓名
            public TextView studentName;
            // 学校名称
            public TextView schNm;
            // 状态
            public TextView tvPrcStatus;
            // 图片
            public ImageView a0040StuImg;
        }
    }
}
