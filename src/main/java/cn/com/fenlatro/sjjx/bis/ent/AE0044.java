/*
 * Shows a paged list of weekly reports for one of two viewer kinds, chosen by the "KEY_KBN" extra
 * ("STUDENT" or "WORK"), loaded through the "we0040" web service. Creation finds the views, reads
 * the kind and sends the first page request. onResultReceived appends each returned page to the
 * row maps bound to the adapter and to the list of all loaded DTOs, builds the adapter on the
 * first non-empty page after a reset, and adds or removes a load-more footer. Sort choices, filter
 * choices returned by two picker activities, and a return from the detail screen all write into
 * the one shared JSONObject param. A reset clears the collections and paging counters, then
 * requests page one again.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.annotation.SuppressLint;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Activity:AE004x-周报.
 */
@SuppressLint("InflateParams")
public class AE0044 extends CmpBaseActivity implements AE004xConst {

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
    /**
     * Load-more row, inflated once in initView and reused; it is added to or removed from the list
     * as paging state changes, and its button requests the next page.
     */
    private View mFooter;
    // [end] 界面控件

    // [start] 弹出框
    private PopupWindow mPopupOrder;
    private PopupWindow mPopupFilter;
    private TextView mtvAe0044Weekly;
    private TextView mtvAe0044NewFill;
    private TextView mtvAe0044NewSure;
    private TextView mtvAe0044Status;
    private LinearLayout mllAe0044Status;
    private TextView mtvAe0044Date;
    private LinearLayout mllAe0044Date;
    private TextView mtvAe004xOk;
    // [end] 弹出框

    // [start] 入参
    private String mIdentKbn;
    /**
     * Request body reused by every call and never recreated, so keys set by sorting, filtering and
     * paging stay in later requests until overwritten.
     */
    private JSONObject param = new JSONObject();
    // [end] 入参
    // [start] 变量
    private SimpleAdapter mAdapter;
    /**
     * Row maps read by the adapter by key; the adapter is built on this same list, so resets clear
     * it in place rather than assigning a new one.
     */
    private List<Map<String, Object>> mListData;
    /**
     * Only the page from the most recent response; replaced on each reply.
     */
    private List<We0040StuInfoDto> mWorklistInfo;
    /**
     * Every DTO loaded since the last reset, in row order; row taps and the adapter's file icon
     * index into it by list position, so it must grow in step with mListData.
     */
    private List<We0040StuInfoDto> mFinalWorklistInfo = new ArrayList<We0040StuInfoDto>();
    /**
     * The row layout used by the adapter. It is set from mIdentKbn in getWeeklyInfo before any
     * response can create the adapter.
     */
    private int mRowLayout = 0;
    /**
     * Page count from the last response; sent back as total_pages and compared with mCurrentPageNo
     * to decide on the footer.
     */
    private int mTotalPages = 0;
    /**
     * 1-based page number sent as current_page_no; the footer button increments it and every reset
     * sets it back to 1.
     */
    private int mCurrentPageNo = 1;
    /**
     * True until the first non-empty reply after a reset builds and sets the adapter; each reset
     * sets it true again.
     */
    private boolean mIsListInited;
    /**
     * Last status chosen in AE004XFilterStatus; handed back to the picker when it is reopened.
     */
    private String mFilterStatus = null;
    private String mBeginYear = null;
    private String mEndYear = null;
    /**
     * Begin bound from the date picker; it is displayed as a week number within the term name the
     * picker returns.
     */
    private String mBeginDate = null;
    private String mEndDate = null;
    // [end] 变量

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // Views must exist before initData sends the request whose reply fills them, and before
        // setListeners attaches handlers to them.
        setContentView(R.layout.activity_ae0044);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setListeners();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mIdentKbn = this.getIntent().getStringExtra("KEY_KBN");
        // 初始化listview
        mListData = new ArrayList<Map<String, Object>>();
        // Makes the first non-empty reply build and set the adapter.
        mIsListInited = true;
        // 调取周报列表（实习生和实习生性质是就业单位的学生）
        getWeeklyInfo();
    }

    /**
     * Chooses the row layout and the service method from mIdentKbn. If mIdentKbn is neither
     * "STUDENT" nor "WORK", no request is sent and the list stays empty.
     */
    private void getWeeklyInfo() {
        // 判断是实习生还是实习生性质是就业单位的学生，共用同一个页面，显示略有不同.
        if (StringUtil.isEquals("STUDENT", mIdentKbn)) {
            // The STUDENT row layout is bound to five keys, without school name or student name.
            mRowLayout = R.layout.item_ae0044;
            // getStuInfo also sends the student and school ids taken from the launching intent.
            getStuInfo();
        } else if (StringUtil.isEquals("WORK", mIdentKbn)) {
            mRowLayout = R.layout.item_ae0044_1;
            getWorkInfo();
        }
    }

    /**
     * 画面项目初始化
     * 
     * @param savedInstanceState
     */
    @SuppressLint("InflateParams")
    @Override
    public void initView(Bundle savedInstanceState) {
        // 排序、筛选栏
        mrlOrder = (RelativeLayout) findViewById(R.id.rlOrder);
        mrlFilter = (RelativeLayout) findViewById(R.id.rlFilter);
        // list
        mlistView = (ListView) findViewById(R.id.lvWeeklyList);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        // top bar
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("周报列表");
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE keeps the button's space in the top bar while hiding it.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        // 排序弹出框
        View popupOrderView = getLayoutInflater().inflate(R.layout.popup_ae0044_order, null);
        // The last argument makes the popup focusable, so it takes touch and back-key input until
        // dismissed.
        mPopupOrder = new PopupWindow(popupOrderView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupOrder.setTouchable(true);
        // 设置点击屏幕其他地方弹出框消失
        mPopupOrder.setOutsideTouchable(true);
        // Outside-touch dismissal relies on a background drawable being set; a fully transparent
        // one leaves the popup's look unchanged.
        mPopupOrder.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 设置PopupWindow弹出和退出时候的动画效果
        mPopupOrder.setAnimationStyle(R.style.popwindow_drop_down_style);
        // Any dismissal, by an outside touch or by a sort choice, restores the dimmed screen and
        // the order tab's look.
        mPopupOrder.setOnDismissListener(new orderDismissListener());

        // 筛选弹出框
        View popupFilterView = getLayoutInflater().inflate(R.layout.popup_ae0044_filter, null);
        mPopupFilter = new PopupWindow(popupFilterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupFilter.setTouchable(true);
        // 设置点击屏幕其他地方弹出框消失
        mPopupFilter.setOutsideTouchable(true);
        mPopupFilter.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 设置PopupWindow弹出和退出时候的动画效果
        mPopupFilter.setAnimationStyle(R.style.popwindow_drop_down_style);
        mPopupFilter.setOnDismissListener(new filterDismissListener());

        // 排序筛选TextView控件
        mtvOrder = (TextView) findViewById(R.id.tvOrder);
        mtvFilter = (TextView) findViewById(R.id.tvFilter);
        // These views live inside the popup layouts, so they are found on the inflated popup
        // views, not on the activity.
        mtvAe0044Weekly = (TextView) popupOrderView.findViewById(R.id.tvAe0044Weekly);
        mtvAe0044NewFill = (TextView) popupOrderView.findViewById(R.id.tvAe0044NewFill);
        mtvAe0044NewSure = (TextView) popupOrderView.findViewById(R.id.tvAe0044NewSure);
        mtvAe0044Status = (TextView) popupFilterView.findViewById(R.id.tvAe0044Status);
        mllAe0044Status = (LinearLayout) popupFilterView.findViewById(R.id.llAe0044Status);
        mtvAe0044Date = (TextView) popupFilterView.findViewById(R.id.tvAe0044Date);
        mllAe0044Date = (LinearLayout) popupFilterView.findViewById(R.id.llAe0044Date);
        mtvAe004xOk = (TextView) popupFilterView.findViewById(R.id.tvAe0044Ok);

        // The same instance is compared in onItemClick so that taps on the footer are skipped.
        mFooter = View.inflate(this, R.layout.list_footer, null);
    }

    public void setListeners() {
        setOnClickListener();
    }

    @Override
    public void setOnClickListener() {
        // Each view routes to onClick, which dispatches on the view id.
        mibBackOrMenu.setOnClickListener(this);
        mtvOrder.setOnClickListener(this);
        mtvFilter.setOnClickListener(this);
        mtvAe0044Weekly.setOnClickListener(this);
        mtvAe0044NewFill.setOnClickListener(this);
        mtvAe0044NewSure.setOnClickListener(this);
        mllAe0044Status.setOnClickListener(this);
        mllAe0044Date.setOnClickListener(this);
        mtvAe004xOk.setOnClickListener(this);
        // listView点击事件
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The load-more footer is a row too, but holds no report.
                if (view == mFooter) {
                    return;
                }

                Intent intent = new Intent(AE0044.this, AE0047.class);
                // position maps straight into mFinalWorklistInfo because the list has no header
                // views and rows are appended to both lists in the same order.
                We0040StuInfoDto stuDto = mFinalWorklistInfo.get(position);
                intent.putExtra("KEY_RPT_ID", stuDto.rptId);
                intent.putExtra("KEY_SCH_ID", stuDto.schId);
                intent.putExtra("cmpConfirmFlg", stuDto.confirmFlg);
                // 判断是实习生还是学生
                intent.putExtra("KEY_KBN", mIdentKbn);
                // A result code of KBN_CHECK_PRC from AE0047 triggers a full reload.
                startActivityForResult(intent, KBN_CHECK_PRC);
            }
        });
        // 加载更多
        mFooter.findViewById(R.id.btnLoadData).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The page is advanced before the request so it sends the next page number; the
                // footer is then removed, and the reply decides whether to add it back.
                mCurrentPageNo += 1;
                getWeeklyInfo();
                mlistView.removeFooterView(mFooter);
            }
        });
    }

    /**
     * Dispatches on the clicked view's id. The three sort items and the filter Ok button share one
     * reset: empty the collections in place, return paging to page 1 of 0, mark the adapter for
     * rebuilding, refresh the view, then request again with the updated param.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            // 返回
            onBackPressed();
        } else if (v.getId() == R.id.tvOrder) {
            // 排序
            Drawable drawable = getResources().getDrawable(R.drawable.common_filter_up);
            // Orange text and an up arrow mark the tab as open; the dismiss listener sets them
            // back.
            mtvOrder.setTextColor(getResources().getColor(R.color.orange_text));
            // 设置按钮右图标大小
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null, null, drawable, null);
            mPopupOrder.showAsDropDown(mrlOrder);
            // Dims the activity root behind the popup; the dismiss listener sets it back to 1.
            backgroundAlpha(0.5f);
        } else if (v.getId() == R.id.tvFilter) {
            // 筛选
            Drawable drawable = getResources().getDrawable(R.drawable.common_filter_up);
            mtvFilter.setTextColor(getResources().getColor(R.color.orange_text));
            // 设置按钮右图标大小
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvFilter.setCompoundDrawables(null, null, drawable, null);
            mPopupFilter.showAsDropDown(mrlFilter);
            backgroundAlpha(0.5f);
        } else if (v.getId() == R.id.tvAe0044Weekly) {
            // 排序——周报列表
            mtvAe0044Weekly.setTextColor(getBaseContext().getResources().getColorStateList(R.color.orange_text));
            mtvAe0044NewFill.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            mtvAe0044NewSure.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            mPopupOrder.dismiss();
            // 清空列表，重新查询
            mListData.clear();
            if (mWorklistInfo != null) {
                mWorklistInfo.clear();
            }
            mFinalWorklistInfo.clear();
            // Page 1 of 0 is the same paging state as on first load.
            mTotalPages = 0;
            mCurrentPageNo = 1;
            // Forces a new adapter on the next non-empty reply, built with the same row layout.
            mIsListInited = true;
            // The emptied rows are shown at once, as the list may lay out again before the reply.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            // A null order type selects the plain weekly list. KBN_ORDER_NEW_FILL is used for newest
            // filled and KBN_ORDER_NEW_SURE for newest confirmed.
            super.setJSONObjectItem(param, "KEY_ORDER_TYPE", null);
            getWeeklyInfo();
        } else if (v.getId() == R.id.tvAe0044NewFill) {
            // 排序——新填周报
            mtvAe0044NewFill.setTextColor(getBaseContext().getResources().getColorStateList(R.color.orange_text));
            mtvAe0044Weekly.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            mtvAe0044NewSure.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            mPopupOrder.dismiss();
            // 清空列表，重新查询
            mListData.clear();
            if (mWorklistInfo != null) {
                mWorklistInfo.clear();
            }
            mFinalWorklistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            // KBN_ORDER_NEW_FILL stays in param for every later request until replaced.
            super.setJSONObjectItem(param, "KEY_ORDER_TYPE", KBN_ORDER_NEW_FILL);
            getWeeklyInfo();
        } else if (v.getId() == R.id.tvAe0044NewSure) {
            // 排序——新确周报
            mtvAe0044NewSure.setTextColor(getBaseContext().getResources().getColorStateList(R.color.orange_text));
            mtvAe0044Weekly.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            mtvAe0044NewFill.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
            mPopupOrder.dismiss();
            // 清空列表，重新查询
            mListData.clear();
            if (mWorklistInfo != null) {
                mWorklistInfo.clear();
            }
            mFinalWorklistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            // KBN_ORDER_NEW_SURE stays in param for every later request until replaced.
            super.setJSONObjectItem(param, "KEY_ORDER_TYPE", KBN_ORDER_NEW_SURE);
            getWeeklyInfo();
        } else if (v.getId() == R.id.llAe0044Status) {
            // 筛选——状态
            Intent intent = new Intent(this, AE004XFilterStatus.class);
            intent.putExtra("status", mFilterStatus);
            startActivityForResult(intent, KBN_STATUS);
        } else if (v.getId() == R.id.llAe0044Date) {
            // 筛选——日期
            Intent intent = new Intent(this, AE0044FilterWeekly.class);
            // Current bounds are handed to the picker when it opens.
            intent.putExtra("beginTime", mBeginDate);
            intent.putExtra("endTime", mEndDate);
            startActivityForResult(intent, KBN_DATE);
        } else if (v.getId() == R.id.tvAe0044Ok) {
            // 确定按钮
            mPopupFilter.dismiss();
            // 清空列表，重新查询
            mListData.clear();
            if (mWorklistInfo != null) {
                mWorklistInfo.clear();
            }
            mFinalWorklistInfo.clear();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

            getWeeklyInfo();
        }
    }

    /**
     * Adds the student and school ids from the launching intent on every call, plus the paging
     * counters, then runs the getStuWeeklyInfo request on asyncThreadPool; the reply comes back to
     * onResultReceived because this activity is the listener.
     */
    private void getStuInfo() {
        // 组装json
        super.setJSONObjectItem(param, "KEY_STU_ID", this.getIntent().getStringExtra("KEY_STU_ID"));
        super.setJSONObjectItem(param, "KEY_SCH_ID", this.getIntent().getStringExtra("KEY_SCH_ID"));
        super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
        WebServiceTool webServiceTool = new WebServiceTool(AE0044.this, param, "we0040", "getStuWeeklyInfo");
        webServiceTool.setOnResultReceivedListener(AE0044.this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * Same as getStuInfo without the two id keys, and calls getPrcWeeklyInfo instead.
     */
    private void getWorkInfo() {
        super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
        WebServiceTool webServiceTool = new WebServiceTool(AE0044.this, param, "we0040", "getPrcWeeklyInfo");
        webServiceTool.setOnResultReceivedListener(AE0044.this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 设置添加屏幕的背景透明度
     * 
     * @param bgAlpha
     *            透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Alpha on the root view dims its content only; the popup sits in its own window and stays
        // opaque.
        findViewById(R.id.llAe0044Activity).setAlpha(bgAlpha);
    }

    /**
     * PopupWindow dismiss
     */
    class orderDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            findViewById(R.id.llAe0044Activity).setBackgroundResource(0);
            Drawable drawable = getResources().getDrawable(R.drawable.common_filter_down);
            // 设置按钮右图标大小
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null, null, drawable, null);
            mtvOrder.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    /**
     * Same restore as orderDismissListener, applied to the filter tab.
     */
    class filterDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            findViewById(R.id.llAe0044Activity).setBackgroundResource(0);
            Drawable drawable = getResources().getDrawable(R.drawable.common_filter_down);
            // 设置按钮右图标大小
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mtvFilter.setCompoundDrawables(null, null, drawable, null);
            mtvFilter.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the result code, not the request code. AE004XFilterStatus must finish with
        // KBN_STATUS, AE0044FilterWeekly with KBN_DATE, and AE0047 with KBN_CHECK_PRC. Filter results
        // only update the label and param; the list is reloaded when the Ok button in the filter
        // popup is pressed.
        if (resultCode == KBN_STATUS) {
            // 筛选——状态
            mFilterStatus = data.getExtras().getString("status");
            // FILTER_NOT_SURE and FILTER_SURE select their labels; any other value shows the "all"
            // label.
            if (StringUtil.isEquals(mFilterStatus, FILTER_NOT_SURE)) {
                mtvAe0044Status.setText(getResources().getText(R.string.ae0043_prcConfirmFlg_0));
            } else if (StringUtil.isEquals(mFilterStatus, FILTER_SURE)) {
                mtvAe0044Status.setText(getResources().getText(R.string.ae0043_prcConfirmFlg_1));
            } else {
                mtvAe0044Status.setText(getResources().getText(R.string.common_all));
            }
            // Sent as KEY_WORK_TIME_STATUS with every later request until changed.
            super.setJSONObjectItem(param, "KEY_WORK_TIME_STATUS", mFilterStatus);
        } else if (resultCode == KBN_DATE) {
            // 筛选——日期
            mBeginDate = data.getExtras().getString("beginTime");
            mEndDate = data.getExtras().getString("endTime");
            String termNm = data.getExtras().getString("termNm");

            // Both bounds empty means no date limit, shown as "all".
            if (StringUtil.isEmpty(mBeginDate) && StringUtil.isEmpty(mEndDate)) {
                mtvAe0044Date.setText(getResources().getText(R.string.common_all));
            } else {
                String beginDate = "";
                String endDate = "";
                if (!StringUtil.isEmpty(mBeginDate)) {
                    beginDate = StringUtil.getJoinString(termNm, "第", mBeginDate, "周");
                }
                if (!StringUtil.isEmpty(mEndDate)) {
                    endDate = StringUtil.getJoinString(termNm, "第", mEndDate, "周");
                }
                // Example: begin 3 with no end shows termNm第3周以后, end 8 with no begin shows
                // termNm第8周以前, and both give "termNm第3周 ~ termNm第8周".
                if (StringUtil.isEmpty(endDate)) {
                    mtvAe0044Date.setText(new StringBuilder(beginDate).append("以后").toString());
                } else if (StringUtil.isEmpty(beginDate)) {
                    mtvAe0044Date.setText(new StringBuilder(endDate).append("以前").toString());
                } else {
                    mtvAe0044Date.setText(StringUtil.getJoinString(beginDate, " ", "~", " ", endDate));
                }
            }
            // Both keys are written even when empty, replacing any earlier bound.
            super.setJSONObjectItem(param, "KEY_FILTER_BEGIN", mBeginDate);
            super.setJSONObjectItem(param, "KEY_FILTER_END", mEndDate);
        } else if (resultCode == KBN_CHECK_PRC) {
            // 从周报详细返回时刷新列表
            // 清空列表，重新查询
            mListData.clear();
            if (mWorklistInfo != null) {
                mWorklistInfo.clear();
            }
            mFinalWorklistInfo.clear();
            mAdapter.notifyDataSetChanged();
            mTotalPages = 0;
            mCurrentPageNo = 1;
            mIsListInited = true;
            getWeeklyInfo();
        }
    }

    /**
     * Ignores replies with no method name or a SYSTEM_ERR body. Otherwise both kinds parse a
     * We0040StuPagingInfoDto, record totalPageNo and append the page; they differ only in the keys
     * put into each row map and in the adapter's from and to arrays.
     */
    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // 处理WebService接口的返回结果
        if (wsMethod == null || StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            return;
        } else if ("WORK".equals(mIdentKbn)) {
            // 实习性质是就业单位的学生(一级查询).
            We0040StuPagingInfoDto pagingDto = WSHelper.getResData(retJson, (new TypeToken<We0040StuPagingInfoDto>() {
            }).getType());
            mTotalPages = pagingDto.totalPageNo;
            mWorklistInfo = pagingDto.detailDtoList;
            // 设置list数据
            if (mWorklistInfo == null || mWorklistInfo.size() == 0) {
                mtvNoData.setVisibility(View.VISIBLE);
                mlistView.setVisibility(View.GONE);
                mtvNoData.setText(pagingDto.noData);

            } else {
                mtvNoData.setVisibility(View.GONE);
                mlistView.setVisibility(View.VISIBLE);

                // DTOs are appended in the same loop order as the row maps below, so a row's
                // position indexes its DTO.
                for (We0040StuInfoDto dto : mWorklistInfo) {
                    mFinalWorklistInfo.add(dto);
                }

                for (We0040StuInfoDto stuInfo : mWorklistInfo) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("rptId", stuInfo.rptId);
                    map.put("stuNm", stuInfo.name);
                    map.put("schNm", stuInfo.schNm);
                    map.put("beginEndDate", StringUtil.getJoinString("(", stuInfo.startDt, "~", //
                            stuInfo.endDt, ")"));
                    map.put("rptDay", stuInfo.rptDay);
                    map.put("cmpConfirmFlg", stuInfo.confirmFlg);
                    map.put("comment", stuInfo.comment);
                    map.put("createDt", stuInfo.createDt);
                    mListData.add(map);
                }

                // 设置有无更多数据
                if (mlistView.getFooterViewsCount() == 0) {
                    if (!(mCurrentPageNo == mTotalPages || (mCurrentPageNo == 1 && mTotalPages == 0)))
                        mlistView.addFooterView(mFooter);
                } else {
                    if (mCurrentPageNo == mTotalPages)
                        mlistView.removeFooterView(mFooter);
                }
                if (mIsListInited) {
                    // Clearing the flag first keeps later pages from replacing the adapter. The
                    // from keys and to ids pair by position, so schNm fills tvAE0044SchName and
                    // stuNm fills tvAE0044Identity; rptId is put in each map but bound to no view.
                    mIsListInited = false;
                    // 绑定适配器
                    mAdapter = new WeeklyAdapter(this, mListData, mRowLayout, new String[] { "schNm", "rptDay", "beginEndDate", "cmpConfirmFlg", "comment", "createDt", "stuNm" }, new int[] { R.id.tvAE0044SchName,// 指定学校名显示的TextView
                            R.id.tvAE0044PrcDay,
                            R.id.tvAE0044StartEndDate, R.id.tvAE0044PrcStatus, R.id.tvAE0044DailyContent, R.id.tvAE0044CreateDate, R.id.tvAE0044Identity });
                    // 关联适配器
                    mlistView.setAdapter(mAdapter);
                }
                // Later pages only notify, since the existing adapter already reads the grown
                // mListData.
                mAdapter.notifyDataSetChanged();
            }
        } else if ("STUDENT".equals(mIdentKbn)) {
            // 实习性质是公司的学生(二级查询)
            We0040StuPagingInfoDto pagingDto = WSHelper.getResData(retJson, (new TypeToken<We0040StuPagingInfoDto>() {
            }).getType());
            // Same steps as the WORK branch; only the row maps and bindings differ.
            mTotalPages = pagingDto.totalPageNo;
            mWorklistInfo = pagingDto.detailDtoList;
            // 设置list数据
            if (mWorklistInfo == null || mWorklistInfo.size() == 0) {
                mtvNoData.setVisibility(View.VISIBLE);
                mlistView.setVisibility(View.GONE);
                mtvNoData.setText(pagingDto.noData);
            } else {
                mtvNoData.setVisibility(View.GONE);
                mlistView.setVisibility(View.VISIBLE);

                for (We0040StuInfoDto dto : mWorklistInfo) {
                    mFinalWorklistInfo.add(dto);
                }

                // STUDENT rows omit stuNm and schNm, matching the five bindings below.
                for (We0040StuInfoDto stuInfo : mWorklistInfo) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("rptId", stuInfo.rptId);
                    map.put("beginEndDate", StringUtil.getJoinString("(", stuInfo.startDt, "~", //
                            stuInfo.endDt, ")"));
                    map.put("rptDay", stuInfo.rptDay);
                    map.put("cmpConfirmFlg", stuInfo.confirmFlg);
                    map.put("comment", stuInfo.comment);
                    map.put("createDt", stuInfo.createDt);
                    mListData.add(map);
                }

                // 设置有无更多数据
                if (mlistView.getFooterViewsCount() == 0) {
                    if (!(mCurrentPageNo == mTotalPages || (mCurrentPageNo == 1 && mTotalPages == 0)))
                        mlistView.addFooterView(mFooter);
                } else {
                    if (mCurrentPageNo == mTotalPages)
                        mlistView.removeFooterView(mFooter);
                }

                if (mIsListInited) {
                    mIsListInited = false;
                    // 绑定适配器
                    mAdapter = new WeeklyAdapter(this, mListData, mRowLayout, new String[] { "rptDay", "beginEndDate", "cmpConfirmFlg", "comment", "createDt" }, new int[] { R.id.tvAE0044PrcDay,
                            R.id.tvAE0044StartEndDate, R.id.tvAE0044PrcStatus, R.id.tvAE0044DailyContent, R.id.tvAE0044CreateDate });
                    // 关联适配器
                    mlistView.setAdapter(mAdapter);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 适配器
     */
    protected class WeeklyAdapter extends SimpleAdapter {
        public WeeklyAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        /**
         * Lets SimpleAdapter bind the text first, then shows the ivFile icon only when the row's
         * DTO has a non-empty rptFileNm, so both row layouts must contain an ivFile view. Rows
         * past the end of mFinalWorklistInfo are left alone, so a recycled view keeps its earlier
         * icon visibility.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            ImageView iv = (ImageView) v.findViewById(R.id.ivFile);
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
