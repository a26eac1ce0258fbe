package cn.com.fenlatro.sjjx.bis.ent;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.entity.TSchExtPrcWorkTime;
import cn.com.fenlatro.sjjx.constants.modules.AE004xConst;
import cn.com.fenlatro.sjjx.ent.dto.we0040.We0040SignPagingDto;
import cn.com.fenlatro.sjjx.util.DateUtil;
import cn.com.fenlatro.sjjx.util.StringUtil;
import cn.com.fenlatro.sjjx.util.WebServiceTool;
import cn.com.fenlatro.sjjx.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Activity:AE004x-考勤 (sign-in list of all practice students).
 */
@SuppressLint("InflateParams")
public class AE0049 extends CmpBaseActivity implements AE004xConst, AE004xDatePicker.Listener {

    // [start] 界面控件
    private ListView mlistView;
    private TextView mtvTitle;
    private TextView mtvNoData;
    private TextView mtvFilter;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private RelativeLayout mrlFilter;
    private View mFooter;
    // [end] 界面控件

    // [start] 弹出框
    private PopupWindow mPopupFilter;
    private LinearLayout mllAe0049FilterWorkStatus;
    private TextView mtvAe0049FilterWorkStatus;
    private LinearLayout mllAe0049FilterWorkDate;
    private TextView mtvAe0049FilterWorkDate;
    private TextView mtvAe0049Ok;
    // [end] 弹出框

    // [start] 入参
    /**
     * This one object is reused for every request; the filter key stays in effect until it is
     * overwritten.
     */
    private JSONObject param = new JSONObject();
    // [end] 入参
    // [start] 变量
    private SimpleAdapter mAdapter;
    private List<Map<String, Object>> mListData;
    /**
     * Every row loaded since the last reset, in the same order as mListData.
     */
    private List<TSchExtPrcWorkTime> mFinalWorklistInfo = new ArrayList<TSchExtPrcWorkTime>();
    private int mTotalPages = 0;
    /**
     * Page numbers start at 1.
     */
    private int mCurrentPageNo = 1;
    /**
     * When true, the next non-empty response creates and binds a new adapter.
     */
    private boolean mIsListInited;
    /**
     * Sign status filter: "0" all, "1" not signed, "2" signed; null until chosen.
     */
    private String mFilterStatus = null;
    /**
     * Term bounds from AE0040, within which the work date filter (in param) is picked.
     */
    private String mTermBeginDate;
    private String mTermEndDate;
    // [end] 变量

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae0049);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 筛选栏
        mrlFilter = (RelativeLayout) findViewById(R.id.rlFilter);
        mtvFilter = (TextView) findViewById(R.id.tvFilter);
        // list
        mlistView = (ListView) findViewById(R.id.lvWorkTimeList);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        // top bar
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("考勤列表");
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        // 筛选弹出框
        View popupFilterView = getLayoutInflater().inflate(R.layout.popup_ae0049_filter, null);
        mPopupFilter = AE004xReportList.createPopup(popupFilterView);
        mPopupFilter.setOnDismissListener(new filterDismissListener());
        mllAe0049FilterWorkStatus = (LinearLayout) popupFilterView.findViewById(R.id.llAe0049FilterWorkStatus);
        mtvAe0049FilterWorkStatus = (TextView) popupFilterView.findViewById(R.id.tvAe0049FilterWorkStatus);
        mllAe0049FilterWorkDate = (LinearLayout) popupFilterView.findViewById(R.id.llAe0049FilterWorkDate);
        mtvAe0049FilterWorkDate = (TextView) popupFilterView.findViewById(R.id.tvAe0049FilterWorkDate);
        mtvAe0049Ok = (TextView) popupFilterView.findViewById(R.id.tvAe0049Ok);

        // Inflated once and reused. The paging logic in onResultReceived adds and removes it.
        mFooter = View.inflate(this, R.layout.list_footer, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mTermBeginDate = getIntent().getStringExtra(IntentKey.TERM_BEGIN_DATE);
        mTermEndDate = getIntent().getStringExtra(IntentKey.TERM_END_DATE);
        mListData = new ArrayList<Map<String, Object>>();
        mIsListInited = true;
        // 调取签到列表
        getSignInfoList();
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvFilter.setOnClickListener(this);
        mllAe0049FilterWorkStatus.setOnClickListener(this);
        mllAe0049FilterWorkDate.setOnClickListener(this);
        mtvAe0049Ok.setOnClickListener(this);
        // listView点击事件: the student's sign details of that day
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The load-more footer is a row too, but holds no record.
                if (view == mFooter) {
                    return;
                }
                TSchExtPrcWorkTime workTime = mFinalWorklistInfo.get(position);
                Intent intent = new Intent(AE0049.this, AE004A.class);
                intent.putExtra(INTENT_WORK_DATE, workTime.workDate);
                intent.putExtra("KEY_STU_ID", workTime.stuId);
                intent.putExtra("KEY_SCH_ID", workTime.schId);
                startActivity(intent);
            }
        });
        // 加载更多
        mFooter.findViewById(R.id.btnLoadData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer is removed until the next page arrives; onResultReceived adds it back
                // if more pages remain.
                mCurrentPageNo += 1;
                getSignInfoList();
                mlistView.removeFooterView(mFooter);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            // 返回
            onBackPressed();
        } else if (v.getId() == R.id.tvFilter) {
            // 筛选
            AE004xReportList.showPopup(findViewById(R.id.llAt0049Activity), mtvFilter, mPopupFilter, mrlFilter);
        } else if (v.getId() == R.id.llAe0049FilterWorkStatus) {
            // 筛选——签到状态
            Intent intent = new Intent(this, AE0049FilterSign.class);
            intent.putExtra(STATUS, mFilterStatus);
            startActivityForResult(intent, KBN_WORK_STATUS);
        } else if (v.getId() == R.id.llAe0049FilterWorkDate) {
            // 筛选——考勤日期: begin date first, then end date
            showDatePicker(true);
        } else if (v.getId() == R.id.tvAe0049Ok) {
            // 确定按钮
            mPopupFilter.dismiss();
            resetList();
            getSignInfoList();
        }
    }

    /**
     * 清空列表 so the next response starts again from page 1.
     */
    private void resetList() {
        mListData.clear();
        mFinalWorklistInfo.clear();
        mTotalPages = 0;
        mCurrentPageNo = 1;
        mIsListInited = true;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void showDatePicker(boolean isBegin) {
        AE004xDatePicker.show(this, this, isBegin, mTermBeginDate, mTermEndDate, param.optString("KEY_FILTER_BEGIN", null),
                param.optString("KEY_FILTER_END", null), R.string.ae0049_begin_date, R.string.ae0049_end_date);
    }

    /**
     * Stores one bound of the work date filter (yyyyMMdd, null is open) in param and shows both in
     * the label; Ok reloads.
     */
    @Override
    public void setPeriodFilter(boolean isBegin, String value) {
        super.setJSONObjectItem(param, isBegin ? "KEY_FILTER_BEGIN" : "KEY_FILTER_END", value);
        mtvAe0049FilterWorkDate.setText(AE004xReportList.periodLabel(this,
                DateUtil.changeDisplayDate(param.optString("KEY_FILTER_BEGIN", null), "-"),
                DateUtil.changeDisplayDate(param.optString("KEY_FILTER_END", null), "-"), getString(R.string.ae0049To)));
        if (isBegin) {
            showDatePicker(false);
        }
    }

    private void getSignInfoList() {
        super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
        WebServiceTool webServiceTool = new WebServiceTool(AE0049.this, param, PRG_ID, "getSignInfoList");
        webServiceTool.setOnResultReceivedListener(AE0049.this);
        asyncThreadPool.execute(webServiceTool);
    }

    class filterDismissListener implements PopupWindow.OnDismissListener {
        /**
         * Restores opacity, arrow icon and text color of the filter button.
         */
        @Override
        public void onDismiss() {
            AE004xReportList.restoreButton(findViewById(R.id.llAt0049Activity), mtvFilter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 3 comes from AE0049FilterSign. It only updates label and param; Ok in the
        // filter popup reloads.
        if (resultCode == KBN_WORK_STATUS && data != null) {
            mFilterStatus = data.getStringExtra(STATUS);
            if (StringUtil.isEquals(mFilterStatus, "1")) {
                mtvAe0049FilterWorkStatus.setText(getResources().getText(R.string.ae0049NotSign));
            } else if (StringUtil.isEquals(mFilterStatus, "2")) {
                mtvAe0049FilterWorkStatus.setText(getResources().getText(R.string.ae0049SignNormal));
            } else {
                mtvAe0049FilterWorkStatus.setText(getResources().getText(R.string.common_all));
            }
            super.setJSONObjectItem(param, "workStatus", mFilterStatus);
        }
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // 处理WebService接口的返回结果
        if (wsMethod == null || StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            return;
        }
        We0040SignPagingDto pagingDto = WSHelper.getResData(retJson, (new TypeToken<We0040SignPagingDto>() {
        }).getType());
        mTotalPages = pagingDto.totalPageNo;
        List<TSchExtPrcWorkTime> worklistInfo = pagingDto.detailDtoList;
        if (worklistInfo == null || worklistInfo.size() == 0) {
            // A later page that comes back empty leaves the rows already shown in place.
            if (mFinalWorklistInfo.isEmpty()) {
                mtvNoData.setVisibility(View.VISIBLE);
                mlistView.setVisibility(View.GONE);
                mtvNoData.setText(pagingDto.noData);
            }
            return;
        }
        mtvNoData.setVisibility(View.GONE);
        mlistView.setVisibility(View.VISIBLE);

        // Appended before the rows are built so that positions stay aligned with mListData.
        mFinalWorklistInfo.addAll(worklistInfo);
        String notSign = getString(R.string.ae0049NotSign);
        for (TSchExtPrcWorkTime workTime : worklistInfo) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(INTENT_WORK_DATE, DateUtil.changeDisplayDate(workTime.workDate, "-"));
            map.put(WEEK, getWeekText(workTime.workDate));
            map.put(STU_NM, workTime.stuNm);
            map.put(SCH_NM, workTime.schNm);
            // A missing time means the student did not sign in (or out) that day.
            map.put(CHECKIN_TIME, StringUtil.isEmpty(workTime.beginTime) ? notSign : workTime.beginTime);
            map.put(CHECKOUT_TIME, StringUtil.isEmpty(workTime.endTime) ? notSign : workTime.endTime);
            mListData.add(map);
        }

        // 设置有无更多数据
        if (mlistView.getFooterViewsCount() == 0) {
            if (!(mCurrentPageNo >= mTotalPages || (mCurrentPageNo == 1 && mTotalPages == 0)))
                mlistView.addFooterView(mFooter);
        } else {
            if (mCurrentPageNo >= mTotalPages)
                mlistView.removeFooterView(mFooter);
        }
        if (mIsListInited) {
            mIsListInited = false;
            // 绑定适配器
            mAdapter = new SimpleAdapter(this, mListData, R.layout.item_ae0049, new String[] { INTENT_WORK_DATE, WEEK, STU_NM, SCH_NM, CHECKIN_TIME, CHECKOUT_TIME }, new int[] {
                    R.id.tvAE0049PrcDay, R.id.tvAE0049Week, R.id.tvAE0049Identity, R.id.tvAE0049SchName, R.id.tvAE0049PrcBeginDate, R.id.tvAE0049PrcEndDate });
            mlistView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The weekday of a yyyyMMdd date, e.g. "星期一"; empty if there is no date.
     */
    private static String getWeekText(String workDate) {
        if (StringUtil.isEmpty(workDate)) {
            return "";
        }
        return new SimpleDateFormat("EEEE", Locale.CHINA).format(AE004xReportList.toCalendar(workDate).getTime());
    }
}
