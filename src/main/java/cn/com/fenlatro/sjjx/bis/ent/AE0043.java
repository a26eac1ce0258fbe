package cn.com.fenlatro.sjjx.bis.ent;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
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
import cn.com.fenlatro.sjjx.util.DateUtil;
import cn.com.fenlatro.sjjx.util.StringUtil;
import cn.com.fenlatro.sjjx.util.WebServiceTool;
import cn.com.fenlatro.sjjx.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Activity:AE004x-日报.
 */
@SuppressLint("InflateParams")
public class AE0043 extends CmpBaseActivity implements AE004xConst {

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
    private TextView mtvAe0043Daily;
    private TextView mtvAe0043NewFill;
    private TextView mtvAe0043NewSure;
    private TextView mtvAe0043Status;
    private LinearLayout mllAe0043Status;
    private TextView mtvAe0043Date;
    private LinearLayout mllAe0043Date;
    private TextView mtvAe004xOk;
    // [end] 弹出框

    // [start] 入参
    private String atKbn;
    /**
     * Term bounds of the date filter, as received from AE0040/AE0041 (may be null).
     */
    private String mTermBeginDate;
    private String mTermEndDate;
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
     * The row layout used by the adapter, set from atKbn in getDailyInfo.
     */
    private int rUrl = 0;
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
     * Date filter bounds, yyyyMMdd; null or empty means open.
     */
    private String mBeginDate = null;
    private String mEndDate = null;
    // [end] 变量

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae0043);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setListeners();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // "STUDENT" or "WORK", passed on unchanged to AE0046.
        atKbn = this.getIntent().getStringExtra("KEY_KBN");
        mTermBeginDate = this.getIntent().getStringExtra(IntentKey.TERM_BEGIN_DATE);
        mTermEndDate = this.getIntent().getStringExtra(IntentKey.TERM_END_DATE);
        // 初始化listview
        mListData = new ArrayList<Map<String, Object>>();
        mIsListInited = true;
        // 调取日报列表
        getDailyInfo();
    }

    /**
     * Chooses the row layout and the service method from atKbn. If atKbn is neither "STUDENT" nor
     * "WORK", no request is sent and the list stays empty.
     */
    private void getDailyInfo() {
        if (StringUtil.isEquals(IDENT_KBN_STU, atKbn)) {
            rUrl = R.layout.item_ae0043;
            getStuInfo();
        } else if (StringUtil.isEquals(IDENT_KBN_WORK, atKbn)) {
            rUrl = R.layout.item_ae0043_1;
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
        mlistView = (ListView) findViewById(R.id.lvDailyList);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        // top bar
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("日报列表");
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        // 排序弹出框
        View popupOrderView = getLayoutInflater().inflate(R.layout.popup_ae0043_order, null);
        mPopupOrder = createPopup(popupOrderView);
        mPopupOrder.setOnDismissListener(new orderDismissListener());

        // 筛选弹出框
        View popupFilterView = getLayoutInflater().inflate(R.layout.popup_ae0043_filter, null);
        mPopupFilter = createPopup(popupFilterView);
        mPopupFilter.setOnDismissListener(new filterDismissListener());

        // 排序筛选TextView控件
        mtvOrder = (TextView) findViewById(R.id.tvOrder);
        mtvFilter = (TextView) findViewById(R.id.tvFilter);
        mtvAe0043Daily = (TextView) popupOrderView.findViewById(R.id.tvAe0043Daily);
        mtvAe0043NewFill = (TextView) popupOrderView.findViewById(R.id.tvAe0043NewFill);
        mtvAe0043NewSure = (TextView) popupOrderView.findViewById(R.id.tvAe0043NewSure);
        mtvAe0043Status = (TextView) popupFilterView.findViewById(R.id.tvAe0043Status);
        mllAe0043Status = (LinearLayout) popupFilterView.findViewById(R.id.llAe0043Status);
        mtvAe0043Date = (TextView) popupFilterView.findViewById(R.id.tvAe0043Date);
        mllAe0043Date = (LinearLayout) popupFilterView.findViewById(R.id.llAe0043Date);
        mtvAe004xOk = (TextView) popupFilterView.findViewById(R.id.tvAe0043Ok);

        // Inflated once and reused. The paging logic in onResultReceived adds and removes it.
        mFooter = View.inflate(this, R.layout.list_footer, null);
    }

    /**
     * A drop-down popup that closes on outside touches (which needs a background drawable; a
     * transparent one keeps it invisible).
     */
    private PopupWindow createPopup(View contentView) {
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
        mtvAe0043Daily.setOnClickListener(this);
        mtvAe0043NewFill.setOnClickListener(this);
        mtvAe0043NewSure.setOnClickListener(this);
        mllAe0043Status.setOnClickListener(this);
        mllAe0043Date.setOnClickListener(this);
        mtvAe004xOk.setOnClickListener(this);
        // listView点击事件
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row has no DTO.
                if (position >= mFinalWorklistInfo.size()) {
                    return;
                }
                Intent intent = new Intent(AE0043.this, AE0046.class);
                We0040StuInfoDto stuDto = mFinalWorklistInfo.get(position);
                intent.putExtra("KEY_RPT_ID", stuDto.rptId);
                intent.putExtra("KEY_SCH_ID", stuDto.schId);
                intent.putExtra(CMP_CONFIRM_FLG, stuDto.confirmFlg);
                intent.putExtra("KEY_KBN", atKbn);
                // AE0046 answers with result code 4 after a confirmation, which reloads the list.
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
                getDailyInfo();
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
            showPopup(mtvOrder, mPopupOrder, mrlOrder);
        } else if (v.getId() == R.id.tvFilter) {
            // 筛选
            showPopup(mtvFilter, mPopupFilter, mrlFilter);
        } else if (v.getId() == R.id.tvAe0043Daily) {
            // 排序——日报列表 (no order type)
            selectOrder(mtvAe0043Daily, null);
        } else if (v.getId() == R.id.tvAe0043NewFill) {
            // 排序——新填日报
            selectOrder(mtvAe0043NewFill, KBN_ORDER_NEW_FILL);
        } else if (v.getId() == R.id.tvAe0043NewSure) {
            // 排序——新确日报
            selectOrder(mtvAe0043NewSure, KBN_ORDER_NEW_SURE);
        } else if (v.getId() == R.id.llAe0043Status) {
            // 筛选——状态
            Intent intent = new Intent(this, AE004XFilterStatus.class);
            intent.putExtra(STATUS, mFilterStatus);
            startActivityForResult(intent, KBN_STATUS);
        } else if (v.getId() == R.id.llAe0043Date) {
            // 筛选——日期: begin date first, then end date
            showDatePicker(true);
        } else if (v.getId() == R.id.tvAe0043Ok) {
            // 确定按钮
            mPopupFilter.dismiss();
            resetList();
            getDailyInfo();
        }
    }

    /**
     * Opens a popup below its bar and marks its button as active; the dismiss listeners undo it.
     */
    private void showPopup(TextView button, PopupWindow popup, View anchor) {
        Drawable drawable = getResources().getDrawable(R.drawable.common_filter_up);
        button.setTextColor(getResources().getColor(R.color.orange_text));
        // 设置按钮右图标大小
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        button.setCompoundDrawables(null, null, drawable, null);
        popup.showAsDropDown(anchor);
        backgroundAlpha(0.5f);
    }

    /**
     * Highlights the chosen order item and reloads from page 1 with the order type (null = plain
     * daily list, "1" newest filled, "2" newest confirmed).
     */
    private void selectOrder(TextView selected, String orderType) {
        TextView[] items = { mtvAe0043Daily, mtvAe0043NewFill, mtvAe0043NewSure };
        for (TextView item : items) {
            item.setTextColor(getBaseContext().getResources().getColorStateList(item == selected ? R.color.orange_text : R.color.black));
        }
        mPopupOrder.dismiss();
        resetList();
        super.setJSONObjectItem(param, "KEY_ORDER_TYPE", orderType);
        getDailyInfo();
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
     * Date filter: a DatePickerDialog for one bound, limited to the term. The begin dialog leads
     * on to the end dialog. The neutral button ("all") leaves that bound open; cancel keeps it.
     */
    private void showDatePicker(final boolean isBegin) {
        Calendar termBegin = toCalendar(mTermBeginDate);
        Calendar termEnd = toCalendar(mTermEndDate);
        // The end date may not lie before the chosen begin date.
        Calendar min = termBegin;
        if (!isBegin && toCalendar(mBeginDate) != null) {
            min = toCalendar(mBeginDate);
        }
        Calendar init = toCalendar(isBegin ? mBeginDate : mEndDate);
        if (init == null) {
            init = Calendar.getInstance();
        }
        if (min != null && init.before(min)) {
            init = (Calendar) min.clone();
        }
        if (termEnd != null && init.after(termEnd)) {
            init = (Calendar) termEnd.clone();
        }

        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String value = String.format(Locale.CHINA, "%04d%02d%02d", year, monthOfYear + 1, dayOfMonth);
                setDateFilter(isBegin, value);
            }
        }, init.get(Calendar.YEAR), init.get(Calendar.MONTH), init.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(isBegin ? R.string.ae0043_begin_date : R.string.ae0043_end_date);
        DatePicker picker = dialog.getDatePicker();
        if (termEnd != null) {
            picker.setMaxDate(termEnd.getTimeInMillis());
        }
        if (min != null && (termEnd == null || !min.after(termEnd))) {
            picker.setMinDate(min.getTimeInMillis());
        }
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getText(R.string.common_all), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                setDateFilter(isBegin, null);
            }
        });
        dialog.show();
    }

    /**
     * Stores one bound in the label and in param (reloaded on Ok); after the begin date the end
     * date dialog follows.
     */
    private void setDateFilter(boolean isBegin, String value) {
        if (isBegin) {
            mBeginDate = value;
            // An end date before the new begin date no longer makes sense.
            if (!StringUtil.isEmpty(value) && !StringUtil.isEmpty(mEndDate) && mEndDate.compareTo(value) < 0) {
                mEndDate = null;
            }
        } else {
            mEndDate = value;
        }
        if (StringUtil.isEmpty(mBeginDate) && StringUtil.isEmpty(mEndDate)) {
            mtvAe0043Date.setText(getResources().getText(R.string.common_all));
        } else if (StringUtil.isEmpty(mEndDate)) {
            mtvAe0043Date.setText(StringUtil.getJoinString(DateUtil.changeDisplayDate(mBeginDate, "-"), CN_CHAR_AFTER));
        } else if (StringUtil.isEmpty(mBeginDate)) {
            mtvAe0043Date.setText(StringUtil.getJoinString(DateUtil.changeDisplayDate(mEndDate, "-"), CN_CHAR_BEFORE));
        } else {
            mtvAe0043Date.setText(StringUtil.getJoinString(DateUtil.changeDisplayDate(mBeginDate, "-"), " ", TO, " ", DateUtil.changeDisplayDate(mEndDate, "-")));
        }
        super.setJSONObjectItem(param, "KEY_FILTER_BEGIN", StringUtil.isEmpty(mBeginDate) ? null : mBeginDate);
        super.setJSONObjectItem(param, "KEY_FILTER_END", StringUtil.isEmpty(mEndDate) ? null : mEndDate);
        if (isBegin) {
            showDatePicker(false);
        }
    }

    /**
     * A date text whose first eight digits are yyyyMMdd ("20240301", "2024-03-01"), or null.
     */
    private static Calendar toCalendar(String date) {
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
        WebServiceTool webServiceTool = new WebServiceTool(AE0043.this, param, PRG_ID, "getStuDailyInfo");
        webServiceTool.setOnResultReceivedListener(AE0043.this);
        asyncThreadPool.execute(webServiceTool);
    }

    private void getWorkInfo() {
        super.setJSONObjectItem(param, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(param, "current_page_no", String.valueOf(mCurrentPageNo));
        WebServiceTool webServiceTool = new WebServiceTool(AE0043.this, param, PRG_ID, "getPrcDailyInfo");
        webServiceTool.setOnResultReceivedListener(AE0043.this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 设置添加屏幕的背景透明度
     * 
     * @param bgAlpha
     *            透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        findViewById(R.id.llAe0043Activity).setAlpha(bgAlpha);
    }

    /**
     * Restores opacity, arrow icon and text color of a bar button when its popup closes.
     */
    private void restoreButton(TextView button) {
        backgroundAlpha(1f);
        findViewById(R.id.llAe0043Activity).setBackgroundResource(0);
        Drawable drawable = getResources().getDrawable(R.drawable.common_filter_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        button.setCompoundDrawables(null, null, drawable, null);
        button.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * popuwindow dismiss
     */
    class orderDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            restoreButton(mtvOrder);
        }
    }

    class filterDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            restoreButton(mtvFilter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the result code: 1 from AE004XFilterStatus, 4 from AE0046. The status
        // filter only updates label and param; Ok in the filter popup reloads.
        if (resultCode == KBN_STATUS && data != null) {
            // 筛选——状态
            mFilterStatus = data.getStringExtra(STATUS);
            if (StringUtil.isEquals(mFilterStatus, FILTER_NOT_SURE)) {
                mtvAe0043Status.setText(getResources().getText(R.string.ae0043_prcConfirmFlg_0));
            } else if (StringUtil.isEquals(mFilterStatus, FILTER_SURE)) {
                mtvAe0043Status.setText(getResources().getText(R.string.ae0043_prcConfirmFlg_1));
            } else {
                mtvAe0043Status.setText(getResources().getText(R.string.common_all));
            }
            super.setJSONObjectItem(param, "KEY_WORK_TIME_STATUS", mFilterStatus);
        } else if (resultCode == KBN_CHECK_PRC) {
            // 从日报详细返回时刷新列表
            resetList();
            getDailyInfo();
        }
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // 处理WebService接口的返回结果
        if (wsMethod == null || StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            return;
        }
        We0040StuPagingInfoDto pagingDto = (We0040StuPagingInfoDto) WSHelper.getResData(retJson, (new TypeToken<We0040StuPagingInfoDto>() {
        }).getType());
        if (pagingDto == null) {
            return;
        }
        boolean isWork = IDENT_KBN_WORK.equals(atKbn);
        mTotalPages = pagingDto.totalPageNo;
        mWorklistInfo = pagingDto.detailDtoList;
        // 设置list数据
        if (mWorklistInfo == null || mWorklistInfo.size() == 0) {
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
            if (isWork) {
                mAdapter = new DailyAdapter(this, mListData, rUrl, new String[] { SCH_NM, STU_NM, RPT_DAY, WEEK, CMP_CONFIRM_FLG, COMMENT, CREATE_DT }, new int[] { R.id.tvAE0043SchName,
                        R.id.tvAE0043Identity, R.id.tvAE0043PrcDay, R.id.tvAE0043Week, R.id.tvAE0043PrcStatus, R.id.tvAE0043DailyContent, R.id.tvAE0043CreateDate });
            } else {
                mAdapter = new DailyAdapter(this, mListData, rUrl, new String[] { RPT_DAY, WEEK, CMP_CONFIRM_FLG, COMMENT, CREATE_DT }, new int[] { R.id.tvAE0043PrcDay, R.id.tvAE0043Week,
                        R.id.tvAE0043PrcStatus, R.id.tvAE0043DailyContent, R.id.tvAE0043CreateDate });
            }
            // 关联适配器
            mlistView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 适配器: a SimpleAdapter that also shows the attachment icon when the row has a file.
     */
    protected class DailyAdapter extends SimpleAdapter {
        public DailyAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            ImageView iv = (ImageView) v.findViewById(R.id.ivFile);
            // Rows are recycled, so both visibility branches must be set.
            if (iv != null && position < mFinalWorklistInfo.size()) {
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
