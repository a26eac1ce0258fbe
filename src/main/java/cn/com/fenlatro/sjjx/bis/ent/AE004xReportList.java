package cn.com.fenlatro.sjjx.bis.ent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx.constants.modules.AE004xConst;
import cn.com.fenlatro.sjjx.ent.dto.we0040.We0040StuInfoDto;
import cn.com.fenlatro.sjjx.ent.dto.we0040.We0040StuPagingInfoDto;
import cn.com.fenlatro.sjjx.util.StringUtil;
import cn.com.fenlatro.sjjx.util.WebServiceTool;
import cn.com.fenlatro.sjjx.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Activity:AE004x report list, the part the daily (AE0043) and monthly (AE0045) lists share:
 * paging, the order popup, the filter popup with the confirm status and a period range, and the
 * rows that open the report's detail. A subclass passes its layouts, ids, service methods and
 * detail screen, and picks the period bounds in its own way.
 */
@SuppressLint("InflateParams")
abstract class AE004xReportList extends CmpBaseActivity implements AE004xConst, AE004xDatePicker.Listener {

    // [start] 画面定义
    private final int mLayout;
    /** Root view of the screen, dimmed while a popup is open. */
    private final int mRootId;
    private final int mListId;
    private final String mTitle;
    private final int mOrderLayout;
    /** Order popup items: plain list, newest filled, newest confirmed. */
    private final int[] mOrderIds;
    private final int mFilterLayout;
    /** Filter popup views: status row, status text, period row, period text, Ok. */
    private final int[] mFilterIds;
    private final String mStuMethod;
    private final String mWorkMethod;
    private final Class<? extends Activity> mDetail;
    /** Row layout, SimpleAdapter keys and view ids for one student's list. */
    private final int mStuItem;
    private final String[] mStuFrom;
    private final int[] mStuTo;
    /** Row layout, keys and ids for all interns' list, whose rows also name student and school. */
    private final int mWorkItem;
    private final String[] mWorkFrom;
    private final int[] mWorkTo;
    // [end] 画面定义

    // [start] 界面控件
    private ListView mlistView;
    private TextView mtvTitle;
    private TextView mtvNoData;
    private TextView mtvOrder;
    private TextView mtvFilter;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private RelativeLayout mrlOrder;
    private RelativeLayout mrlFilter;
    private View mFooter;
    // [end] 界面控件

    // [start] 弹出框
    private PopupWindow mPopupOrder;
    private PopupWindow mPopupFilter;
    private TextView mtvOrderPlain;
    private TextView mtvOrderNewFill;
    private TextView mtvOrderNewSure;
    private TextView mtvStatus;
    private LinearLayout mllStatus;
    private TextView mtvPeriod;
    private LinearLayout mllPeriod;
    private TextView mtvAe004xOk;
    // [end] 弹出框

    // [start] 入参
    private String mIdentKbn;
    /**
     * Term bounds of the period filter, as received from AE0040/AE0041 (may be null).
     */
    String mTermBeginDate;
    String mTermEndDate;
    /**
     * This one object is reused for every request. Order and filter keys set here stay in effect
     * for all later requests until they are overwritten.
     */
    private JSONObject param = new JSONObject();
    // [end] 入参
    // [start] 变量
    private SimpleAdapter mAdapter;
    private List<Map<String, Object>> mListData;
    /**
     * Holds only the most recent page and is replaced by each response.
     */
    private List<We0040StuInfoDto> mWorklistInfo;
    /**
     * Every row loaded since the last reset, in the same order as mListData. Row clicks and the
     * file icon look a row's DTO up here by list position.
     */
    private List<We0040StuInfoDto> mFinalWorklistInfo = new ArrayList<We0040StuInfoDto>();
    /**
     * The row layout used by the adapter, set from mIdentKbn in getReportInfo.
     */
    private int mRowLayout = 0;
    private int mTotalPages = 0;
    /**
     * Page numbers start at 1.
     */
    private int mCurrentPageNo = 1;
    /**
     * When true, the next non-empty response creates and binds a new adapter.
     */
    private boolean mIsListInited;
    private String mFilterStatus = null;
    /**
     * Period filter bounds (yyyyMMdd or yyyyMM); null or empty means open.
     */
    String mBeginDate = null;
    String mEndDate = null;
    // [end] 变量

    AE004xReportList(int layout, int rootId, int listId, String title, int orderLayout, int[] orderIds,
            int filterLayout, int[] filterIds, String stuMethod, String workMethod, Class<? extends Activity> detail,
            int stuItem, String[] stuFrom, int[] stuTo, int workItem, String[] workFrom, int[] workTo) {
        mLayout = layout;
        mRootId = rootId;
        mListId = listId;
        mTitle = title;
        mOrderLayout = orderLayout;
        mOrderIds = orderIds;
        mFilterLayout = filterLayout;
        mFilterIds = filterIds;
        mStuMethod = stuMethod;
        mWorkMethod = workMethod;
        mDetail = detail;
        mStuItem = stuItem;
        mStuFrom = stuFrom;
        mStuTo = stuTo;
        mWorkItem = workItem;
        mWorkFrom = workFrom;
        mWorkTo = workTo;
    }

    /**
     * Lets the user pick one bound of the period filter and hands it to setPeriodFilter (null
     * for an open bound).
     */
    abstract void showPeriodPicker(boolean isBegin);

    /**
     * A period bound as the filter label shows it.
     */
    abstract String toDisplayPeriod(String value);

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(mLayout);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setListeners();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // "STUDENT" or "WORK", passed on unchanged to the detail screen.
        mIdentKbn = this.getIntent().getStringExtra("KEY_KBN");
        mTermBeginDate = this.getIntent().getStringExtra(IntentKey.TERM_BEGIN_DATE);
        mTermEndDate = this.getIntent().getStringExtra(IntentKey.TERM_END_DATE);
        // 初始化listview
        mListData = new ArrayList<Map<String, Object>>();
        mIsListInited = true;
        // 调取报告列表
        getReportInfo();
    }

    /**
     * Chooses the row layout and the service method from mIdentKbn. If mIdentKbn is neither
     * "STUDENT" nor "WORK", no request is sent and the list stays empty.
     */
    private void getReportInfo() {
        if (StringUtil.isEquals(IDENT_KBN_STU, mIdentKbn)) {
            mRowLayout = mStuItem;
            getStuInfo();
        } else if (StringUtil.isEquals(IDENT_KBN_WORK, mIdentKbn)) {
            mRowLayout = mWorkItem;
            getWorkInfo();
        }
    }

    /**
     * 画面项目初始化
     * 
     * @param savedInstanceState
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // 排序、筛选栏
        mrlOrder = (RelativeLayout) findViewById(R.id.rlOrder);
        mrlFilter = (RelativeLayout) findViewById(R.id.rlFilter);
        // list
        mlistView = (ListView) findViewById(mListId);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        // top bar
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(mTitle);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        // 排序弹出框
        View popupOrderView = getLayoutInflater().inflate(mOrderLayout, null);
        mPopupOrder = createPopup(popupOrderView);
        mPopupOrder.setOnDismissListener(new orderDismissListener());

        // 筛选弹出框
        View popupFilterView = getLayoutInflater().inflate(mFilterLayout, null);
        mPopupFilter = createPopup(popupFilterView);
        mPopupFilter.setOnDismissListener(new filterDismissListener());

        // 排序筛选TextView控件
        mtvOrder = (TextView) findViewById(R.id.tvOrder);
        mtvFilter = (TextView) findViewById(R.id.tvFilter);
        mtvOrderPlain = (TextView) popupOrderView.findViewById(mOrderIds[0]);
        mtvOrderNewFill = (TextView) popupOrderView.findViewById(mOrderIds[1]);
        mtvOrderNewSure = (TextView) popupOrderView.findViewById(mOrderIds[2]);
        mllStatus = (LinearLayout) popupFilterView.findViewById(mFilterIds[0]);
        mtvStatus = (TextView) popupFilterView.findViewById(mFilterIds[1]);
        mllPeriod = (LinearLayout) popupFilterView.findViewById(mFilterIds[2]);
        mtvPeriod = (TextView) popupFilterView.findViewById(mFilterIds[3]);
        mtvAe004xOk = (TextView) popupFilterView.findViewById(mFilterIds[4]);

        // Inflated once and reused. The paging logic in onResultReceived adds and removes it.
        mFooter = View.inflate(this, R.layout.list_footer, null);
    }

    /**
     * A drop-down popup that closes on outside touches (which needs a background drawable; a
     * transparent one keeps it invisible).
     */
    static PopupWindow createPopup(View contentView) {
        PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popup.setAnimationStyle(R.style.popwindow_drop_down_style);
        return popup;
    }

    public void setListeners() {
        setOnClickListener();
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvOrder.setOnClickListener(this);
        mtvFilter.setOnClickListener(this);
        mtvOrderPlain.setOnClickListener(this);
        mtvOrderNewFill.setOnClickListener(this);
        mtvOrderNewSure.setOnClickListener(this);
        mllStatus.setOnClickListener(this);
        mllPeriod.setOnClickListener(this);
        mtvAe004xOk.setOnClickListener(this);
        // listView点击事件
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The load-more footer is a row too, but holds no record.
                if (view == mFooter) {
                    return;
                }
                Intent intent = new Intent(AE004xReportList.this, mDetail);
                We0040StuInfoDto stuDto = mFinalWorklistInfo.get(position);
                intent.putExtra("KEY_RPT_ID", stuDto.rptId);
                intent.putExtra("KEY_SCH_ID", stuDto.schId);
                intent.putExtra(CMP_CONFIRM_FLG, stuDto.confirmFlg);
                intent.putExtra("KEY_KBN", mIdentKbn);
                // The detail answers with result code 4 after a confirmation, which reloads the list.
                startActivityForResult(intent, KBN_CHECK_PRC);
            }
        });
        // 加载更多
        mFooter.findViewById(R.id.btnLoadData).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The footer is removed until the next page arrives; onResultReceived adds it back
                // if more pages remain.
                mCurrentPageNo += 1;
                getReportInfo();
                mlistView.removeFooterView(mFooter);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            // 返回
            onBackPressed();
        } else if (v.getId() == R.id.tvOrder) {
            // 排序
            showPopup(findViewById(mRootId), mtvOrder, mPopupOrder, mrlOrder);
        } else if (v.getId() == R.id.tvFilter) {
            // 筛选
            showPopup(findViewById(mRootId), mtvFilter, mPopupFilter, mrlFilter);
        } else if (v == mtvOrderPlain) {
            // 排序——报告列表 (no order type)
            selectOrder(mtvOrderPlain, null);
        } else if (v == mtvOrderNewFill) {
            // 排序——新填报告
            selectOrder(mtvOrderNewFill, KBN_ORDER_NEW_FILL);
        } else if (v == mtvOrderNewSure) {
            // 排序——新确报告
            selectOrder(mtvOrderNewSure, KBN_ORDER_NEW_SURE);
        } else if (v == mllStatus) {
            // 筛选——状态
            Intent intent = new Intent(this, AE004XFilterStatus.class);
            intent.putExtra(STATUS, mFilterStatus);
            startActivityForResult(intent, KBN_STATUS);
        } else if (v == mllPeriod) {
            // 筛选——期间: begin bound first, then end bound
            showPeriodPicker(true);
        } else if (v == mtvAe004xOk) {
            // 确定按钮
            mPopupFilter.dismiss();
            resetList();
            getReportInfo();
        }
    }

    /**
     * Opens a popup below its bar, marks its button as active and dims the screen's root view; the
     * dismiss listeners undo it with restoreButton.
     */
    static void showPopup(View root, TextView button, PopupWindow popup, View anchor) {
        Drawable drawable = button.getResources().getDrawable(R.drawable.common_filter_up);
        button.setTextColor(button.getResources().getColor(R.color.orange_text));
        // 设置按钮右图标大小
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        button.setCompoundDrawables(null, null, drawable, null);
        popup.showAsDropDown(anchor);
        root.setAlpha(0.5f);
    }

    /**
     * Highlights the chosen order item and reloads from page 1 with the order type (null = plain
     * list, "1" newest filled, "2" newest confirmed).
     */
    private void selectOrder(TextView selected, String orderType) {
        TextView[] items = { mtvOrderPlain, mtvOrderNewFill, mtvOrderNewSure };
        for (TextView item : items) {
            item.setTextColor(getBaseContext().getResources().getColorStateList(item == selected ? R.color.orange_text : R.color.black));
        }
        mPopupOrder.dismiss();
        resetList();
        super.setJSONObjectItem(param, "KEY_ORDER_TYPE", orderType);
        getReportInfo();
    }

    /**
     * 清空列表 so the next response starts again from page 1.
     */
    private void resetList() {
        mListData.clear();
        if (mWorklistInfo != null) {
            mWorklistInfo.clear();
        }
        mFinalWorklistInfo.clear();
        mTotalPages = 0;
        mCurrentPageNo = 1;
        mIsListInited = true;
        // The adapter is still null if no non-empty page has arrived since the screen opened.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores one bound in the label and in param (reloaded on Ok); after the begin bound the end
     * bound's picker follows.
     */
    @Override
    public void setPeriodFilter(boolean isBegin, String value) {
        if (isBegin) {
            mBeginDate = value;
        } else {
            mEndDate = value;
        }
        mtvPeriod.setText(periodLabel(this, toDisplayPeriod(mBeginDate), toDisplayPeriod(mEndDate), TO));
        super.setJSONObjectItem(param, "KEY_FILTER_BEGIN", StringUtil.isEmpty(mBeginDate) ? null : mBeginDate);
        super.setJSONObjectItem(param, "KEY_FILTER_END", StringUtil.isEmpty(mEndDate) ? null : mEndDate);
        if (isBegin) {
            showPeriodPicker(false);
        }
    }

    /**
     * The label of a period filter from its bounds as shown (null or empty when open): all,
     * "begin以后", "end以前" or "begin to end".
     */
    static CharSequence periodLabel(Context context, String begin, String end, String to) {
        if (StringUtil.isEmpty(begin) && StringUtil.isEmpty(end)) {
            return context.getText(R.string.common_all);
        } else if (StringUtil.isEmpty(end)) {
            return StringUtil.getJoinString(begin, CN_CHAR_AFTER);
        } else if (StringUtil.isEmpty(begin)) {
            return StringUtil.getJoinString(end, CN_CHAR_BEFORE);
        }
        return StringUtil.getJoinString(begin, " ", to, " ", end);
    }

    /**
     * A date text whose first eight digits are yyyyMMdd ("20240301", "2024-03-01"), or null.
     */
    static Calendar toCalendar(String date) {
        if (date == null) {
            return null;
        }
        String digits = date.replaceAll("[^0-9]", "");
        if (digits.length() < 8) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Integer.parseInt(digits.substring(0, 4)), Integer.parseInt(digits.substring(4, 6)) - 1, Integer.parseInt(digits.substring(6, 8)));
        return cal;
    }

    private void getStuInfo() {
        // 组装json
        super.setJSONObjectItem(param, "KEY_STU_ID", this.getIntent().getStringExtra("KEY_STU_ID"));
        super.setJSONObjectItem(param, "KEY_SCH_ID", this.getIntent().getStringExtra("KEY_SCH_ID"));
        super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
        WebServiceTool webServiceTool = new WebServiceTool(this, param, PRG_ID, mStuMethod);
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    private void getWorkInfo() {
        super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
        WebServiceTool webServiceTool = new WebServiceTool(this, param, PRG_ID, mWorkMethod);
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * Restores the root view's opacity and the arrow icon and text color of a bar button when its
     * popup closes.
     */
    static void restoreButton(View root, TextView button) {
        root.setAlpha(1f);
        root.setBackgroundResource(0);
        Drawable drawable = button.getResources().getDrawable(R.drawable.common_filter_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        button.setCompoundDrawables(null, null, drawable, null);
        button.setTextColor(button.getResources().getColor(R.color.gray));
    }

    /**
     * PopupWindow dismiss
     */
    class orderDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            restoreButton(findViewById(mRootId), mtvOrder);
        }
    }

    class filterDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            restoreButton(findViewById(mRootId), mtvFilter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the result code: 1 from AE004XFilterStatus, 4 from the detail. The status
        // filter only updates label and param; Ok in the filter popup reloads.
        if (resultCode == KBN_STATUS) {
            // 筛选——状态
            mFilterStatus = data.getStringExtra(STATUS);
            if (StringUtil.isEquals(mFilterStatus, FILTER_NOT_SURE)) {
                mtvStatus.setText(getResources().getText(R.string.ae0043_prcConfirmFlg_0));
            } else if (StringUtil.isEquals(mFilterStatus, FILTER_SURE)) {
                mtvStatus.setText(getResources().getText(R.string.ae0043_prcConfirmFlg_1));
            } else {
                mtvStatus.setText(getResources().getText(R.string.common_all));
            }
            super.setJSONObjectItem(param, "KEY_WORK_TIME_STATUS", mFilterStatus);
        } else if (resultCode == KBN_CHECK_PRC) {
            // 从报告详细返回时刷新列表
            resetList();
            getReportInfo();
        }
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // 处理WebService接口的返回结果
        if (wsMethod == null || StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            return;
        }
        We0040StuPagingInfoDto pagingDto = WSHelper.getResData(retJson, (new TypeToken<We0040StuPagingInfoDto>() {
        }).getType());
        boolean isWork = IDENT_KBN_WORK.equals(mIdentKbn);
        mTotalPages = pagingDto.totalPageNo;
        mWorklistInfo = pagingDto.detailDtoList;
        // 设置list数据
        if (mWorklistInfo == null || mWorklistInfo.size() == 0) {
            mtvNoData.setVisibility(View.VISIBLE);
            mlistView.setVisibility(View.GONE);
            mtvNoData.setText(pagingDto.noData);
            return;
        }
        mtvNoData.setVisibility(View.GONE);
        mlistView.setVisibility(View.VISIBLE);

        // Appended before the rows are built so that positions in mFinalWorklistInfo and
        // mListData stay aligned.
        mFinalWorklistInfo.addAll(mWorklistInfo);
        for (We0040StuInfoDto stuInfo : mWorklistInfo) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(RPT_ID, stuInfo.rptId);
            if (isWork) {
                // 实习性质是就业单位的学生: the row also names the student and the school
                map.put(STU_NM, stuInfo.name);
                map.put(SCH_NM, stuInfo.schNm);
            }
            map.put(RPT_DAY, stuInfo.rptDay);
            // The weekday is shown by the daily rows only.
            map.put(WEEK, stuInfo.rptWeek);
            map.put(CMP_CONFIRM_FLG, stuInfo.confirmFlg);
            map.put(COMMENT, stuInfo.comment);
            map.put(CREATE_DT, stuInfo.createDt);
            mListData.add(map);
        }

        // 设置有无更多数据
        if (mlistView.getFooterViewsCount() == 0) {
            // The footer is shown only while more pages remain.
            if (!(mCurrentPageNo >= mTotalPages || (mCurrentPageNo == 1 && mTotalPages == 0)))
                mlistView.addFooterView(mFooter);
        } else {
            if (mCurrentPageNo >= mTotalPages)
                mlistView.removeFooterView(mFooter);
        }
        // The adapter is built once after each reset; later pages append to mListData.
        if (mIsListInited) {
            mIsListInited = false;
            // 绑定适配器
            mAdapter = new ReportAdapter(this, mListData, mRowLayout, isWork ? mWorkFrom : mStuFrom, isWork ? mWorkTo : mStuTo);
            // 关联适配器
            mlistView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 适配器: a SimpleAdapter that also shows the attachment icon when the row has a file.
     */
    protected class ReportAdapter extends SimpleAdapter {
        public ReportAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            ImageView iv = (ImageView) v.findViewById(R.id.ivFile);
            // Rows are recycled, so both visibility branches must be set.
            if (position < mFinalWorklistInfo.size()) {
                // 判断是否有文件
                if (!StringUtil.isEmpty(mFinalWorklistInfo.get(position).rptFileNm)) {
                    iv.setVisibility(View.VISIBLE);
                } else {
                    iv.setVisibility(View.GONE);
                }
            }
            return v;
        }
    }
}
