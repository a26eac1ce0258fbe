/*
 * Shows a paged list of received resumes loaded from the "we0020" service's "getResumeInfo"
 * method, with a search page, an order popup and a filter popup that all narrow or re-sort the
 * same request. The request body lives in mParam and keeps its keys between calls. Search results,
 * an order choice, the filter's OK button, a successful delete and a return from the detail page
 * each reset the paging fields and call initResumeList. initResumeList runs a WebServiceTool on
 * asyncThreadPool, and its reply reaches onResultReceived. onResultReceived passes it to
 * setResumeInfo, which appends the page to mFinalResumeInfoDtoList, places the load-more footer
 * and refreshes ResumeAdapter.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx.constants.modules.AE002xConst;
import cn.com.fenlatro.sjjx.ent.dto.we0020.We0020ResumeInfoDto;
import cn.com.fenlatro.sjjx.ent.dto.we0020.We0020ResumePagingDto;
import cn.com.fenlatro.sjjx.util.StringUtil;
import cn.com.fenlatro.sjjx.util.WebServiceTool;
import cn.com.fenlatro.sjjx.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @description 简历管理页面
 */
@SuppressLint("InflateParams")
public class AE0022 extends CmpBaseActivity implements AE002xConst {

    private RelativeLayout mrlOrder;
    private RelativeLayout mrlFilter;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private EditText metSearch;
    private TextView mtvNoData;
    private TextView mtvOrder;
    private TextView mtvFilter;

    private ListView mlvResume;
    private View mFooter;
    private ResumeAdapter mAdapter;

    /**
     * Request body shared by every getResumeInfo call; keys set here (orderType, jobType,
     * tradeCls2, resumeName and paging) stay until overwritten, so an order chosen once still
     * applies to later pages and filters.
     */
    private JSONObject mParam;
    /**
     * Search text returned by the search page; it is sent as "resumeName" on every request.
     */
    private String mResumeName;
    /**
     * True when the next reply must install a fresh ResumeAdapter; setResumeInfo clears it after
     * doing so, and every reset path sets it again.
     */
    private boolean mIsListInited;

    /**
     * Page count reported by the last reply and echoed back as "total_pages"; 0 means no reply has
     * been read since the last reset.
     */
    private int mTotalPages = 0;
    /**
     * One-based page to request next; the footer button advances it and every reset puts it back
     * to 1.
     */
    private int mCurrentPageNo = 1;
    /**
     * Rows of the latest reply only, replaced on each reply.
     */
    private List<We0020ResumeInfoDto> mResumeInfoDtoList;
    /**
     * Every row loaded since the last reset, in page order; this is the adapter's data, so
     * clearing it empties the list.
     */
    private List<We0020ResumeInfoDto> mFinalResumeInfoDtoList = new ArrayList<>();

    private PopupWindow mPopupOrder;
    private TextView mtvSendNewest;
    private TextView mtvOrderSch;

    private PopupWindow mPopupFilter;
    private LinearLayout mllAe0023JobType;
    private LinearLayout mllAe0023Cls2;
    private TextView mtvAe0023JobType;
    private TextView mtvAe0023Cls2;
    private TextView mtvAe0023Ok;
    /**
     * Selected job type code, or null for all; sent to the filter page so it can mark the current
     * choice.
     */
    private String mJobTypeCode = null;
    private String mCls2No = null;
    
    /**
     * Set only when a row opens the detail page, so onRestart reloads after that page and not
     * after the search or filter pages.
     */
    private boolean mIsBackFromDetailPage = false;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // Views are found first because initData already sends a request and setListeners binds to
        // views from both popups.
        setContentView(R.layout.activity_ae0022);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setListeners();
    }

    /**
     * @description 初始化画面元素
     * @param savedInstanceState
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mrlOrder = (RelativeLayout) findViewById(R.id.rlOrder);
        mrlFilter = (RelativeLayout) findViewById(R.id.rlFilter);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The add/edit button is hidden on this screen but keeps its place in the header.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        metSearch = (EditText) findViewById(R.id.etSearch);
        metSearch.setHint("职位名、姓名");
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mlvResume = (ListView) findViewById(R.id.lvResume);
        // Inflated once and reused; setResumeInfo adds and removes it as the list footer as pages
        // arrive.
        mFooter = View.inflate(this, R.layout.list_footer, null);
        mtvOrder = (TextView) findViewById(R.id.tvOrder);
        mtvFilter = (TextView) findViewById(R.id.tvFilter);

        View popupOrderView = getLayoutInflater().inflate(R.layout.popup_ae0022_order, null);
        // The final true makes the popup focusable; outside touches dismiss it, and the dismiss
        // listener undoes the highlighting done when it opens.
        mPopupOrder = new PopupWindow(popupOrderView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupOrder.setTouchable(true);
        mPopupOrder.setOutsideTouchable(true);
        mPopupOrder.setOnDismissListener(new OrderDismissListener());
        mtvSendNewest = (TextView) popupOrderView.findViewById(R.id.tvSendNewest);
        mtvOrderSch = (TextView) popupOrderView.findViewById(R.id.tvOrderSch);

        initFilterView();
    }

    /**
     * @description 初始化数据
     * @param savedInstanceState
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // The first reply must build the adapter, since mAdapter is still null here.
        mIsListInited = true;
        mParam = new JSONObject();

        initResumeList();
    }

    /**
     * @description 筛选框
     */
    public void initFilterView() {
        // Built once; the job type and class rows open their own pages, and tvAe0023Ok applies
        // what they returned.
        View popupFilterView = getLayoutInflater().inflate(R.layout.popup_ae0022_filter_sch, null);
        mPopupFilter = new PopupWindow(popupFilterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupFilter.setTouchable(true);
        mPopupFilter.setOutsideTouchable(true);
        mPopupFilter.setOnDismissListener(new FilterDismissListener());

        mllAe0023JobType = (LinearLayout) popupFilterView.findViewById(R.id.llAe0023JobType);
        mllAe0023Cls2 = (LinearLayout) popupFilterView.findViewById(R.id.llAe0023Cls2);
        mtvAe0023JobType = (TextView) popupFilterView.findViewById(R.id.tvAe0023JobType);
        mtvAe0023Cls2 = (TextView) popupFilterView.findViewById(R.id.tvAe0023Cls2);
        mtvAe0023Ok = (TextView) popupFilterView.findViewById(R.id.tvAe0023Ok);
    }

    /**
     * @description 初始化监听器
     */
    private void setListeners() {
        setOnClickListener();
    }

    /**
     * @description 一般点击事件
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        metSearch.setOnClickListener(this);
        mtvOrder.setOnClickListener(this);
        mtvFilter.setOnClickListener(this);
        mtvSendNewest.setOnClickListener(this);
        mtvOrderSch.setOnClickListener(this);
        mtvOrderSch.setOnClickListener(this);

        mllAe0023JobType.setOnClickListener(this);
        mllAe0023Cls2.setOnClickListener(this);
        mtvAe0023Ok.setOnClickListener(this);

        // Loads the next page; the footer is removed at once so it cannot be pressed again while
        // the request is running. setResumeInfo adds it back if pages remain, e.g. with 3 pages,
        // pressing on page 1 asks for page 2 and the footer returns because 2 != 3.
        mFooter.findViewById(R.id.btnLoadData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentPageNo += 1;
                initResumeList();
                mlvResume.removeFooterView(mFooter);
            }
        });
    }

    /**
     * @description 一般点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvOrder:
                // The up arrow and orange text mark the open popup; OrderDismissListener sets them
                // back to the down arrow and gray.
                mtvOrder.setTextColor(getResources().getColor(R.color.orange_text));
                Drawable drawableOrder = getResources().getDrawable(R.drawable.common_filter_up);
                drawableOrder.setBounds(0, 0, drawableOrder.getMinimumWidth(), drawableOrder.getMinimumHeight());
                mtvOrder.setCompoundDrawables(null, null, drawableOrder, null);
                // Gives the popup a transparent background before it is shown under the order bar.
                mPopupOrder.setBackgroundDrawable(new ColorDrawable(0));
                mPopupOrder.showAsDropDown(mrlOrder);
                findViewById(R.id.llResume).setBackgroundResource(R.color.gray);
                // Dims the list while the popup is open; the dismiss listener restores full
                // opacity.
                backgroundAlpha(0.5f);
                break;
            case R.id.tvFilter:
                mtvFilter.setTextColor(getResources().getColor(R.color.orange_text));
                Drawable drawableFilter = getResources().getDrawable(R.drawable.common_filter_up);
                drawableFilter.setBounds(0, 0, drawableFilter.getMinimumWidth(), drawableFilter.getMinimumHeight());
                mtvFilter.setCompoundDrawables(null, null, drawableFilter, null);
                mPopupFilter.setBackgroundDrawable(new ColorDrawable(0));
                mPopupFilter.showAsDropDown(mrlFilter);
                findViewById(R.id.llResume).setBackgroundResource(R.color.gray);
                backgroundAlpha(0.5f);
                break;
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.etSearch:
                // The hint is passed under key "1" for the search page to show; onActivityResult
                // reads its answer by result code 1.
                Intent intent = new Intent(this, AE9001.class);
                intent.putExtra("1", "职位名、姓名");
                startActivityForResult(intent, 1);
                break;
            case R.id.llAe0023JobType:
                Intent intentJobTypeFilter = new Intent(this, AE0022FilterJobType.class);
                // Sends the current selection so the filter page can show it. A result comes back
                // with resultCode JOB_TYPE_REQ_CODE.
                intentJobTypeFilter.putExtra("jobTypeIntentKey", mJobTypeCode);
                startActivityForResult(intentJobTypeFilter, JOB_TYPE_REQ_CODE);
                break;
            case R.id.llAe0023Cls2:
                // Passes the current class selection, or null for all, and expects a result with
                // resultCode CLS2_REQ_CODE.
                Intent intentCls2Filter = new Intent(this, AE0022FilterCls2.class);
                intentCls2Filter.putExtra("cls2IntentKey", mCls2No);
                startActivityForResult(intentCls2Filter, CLS2_REQ_CODE);
                break;
            case R.id.tvAe0023Ok:
                // The chosen filters are already in mParam from onActivityResult, so OK only
                // resets paging and reloads from page 1.
                mFinalResumeInfoDtoList.clear();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                initResumeList();
                mPopupFilter.dismiss();
                break;
            case R.id.tvSendNewest:
                // Orange marks the chosen order and black the other one.
                mtvSendNewest.setTextColor(getBaseContext().getResources().getColorStateList(R.color.orange_text));
                mtvOrderSch.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
                mPopupOrder.dismiss();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                mFinalResumeInfoDtoList.clear();
                // The order value is ORDER_BY_SEND_DATE for tvSendNewest and ORDER_BY_SCH for
                // tvOrderSch. It stays in mParam for all later requests until a search clears it.
                super.setJSONObjectItem(mParam, "orderType", ORDER_BY_SEND_DATE);
                initResumeList();
                break;
            case R.id.tvOrderSch:
                mtvOrderSch.setTextColor(getBaseContext().getResources().getColorStateList(R.color.orange_text));
                mtvSendNewest.setTextColor(getBaseContext().getResources().getColorStateList(R.color.black));
                mPopupOrder.dismiss();
                mTotalPages = 0;
                mCurrentPageNo = 1;
                mIsListInited = true;
                mFinalResumeInfoDtoList.clear();
                super.setJSONObjectItem(mParam, "orderType", ORDER_BY_SCH);
                initResumeList();
                break;
            default:
                break;
        }
    }

    /**
     * Applies the alpha to the list and the no-data text, the two views that can fill the content
     * area; 0.5f dims them, 1f restores them.
     */
    public void backgroundAlpha(float bgAlpha) {
        mlvResume.setAlpha(bgAlpha);
        mtvNoData.setAlpha(bgAlpha);
    }

    /**
     * @description 简历列表
     */
    public void initResumeList() {
        // Each reset empties the rows before asking for page 1; the list is told at once, as it
        // may lay out again before the reply.
        if (mIsListInited && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Paging values are sent as strings; a first load sends total_pages "0" and
        // current_page_no "1".
        super.setJSONObjectItem(mParam, "resumeName", mResumeName);
        super.setJSONObjectItem(mParam, "total_pages", String.valueOf(mTotalPages));
        super.setJSONObjectItem(mParam, "current_page_no", String.valueOf(mCurrentPageNo));
        WebServiceTool webServiceTool = new WebServiceTool(this, mParam, "we0020", "getResumeInfo");
        webServiceTool.setOnResultReceivedListener(this);
        this.asyncThreadPool.execute(webServiceTool);
    }

    /**
     * Branches on resultCode, not requestCode, so each opened page is told apart by the code it
     * returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            // A search resets every filter and the order, both in mParam and in the filter labels,
            // so only the search text narrows the new list.
            mResumeName = data.getStringExtra("FT-XIAOQI_WS");
            mFinalResumeInfoDtoList.clear();
            mIsListInited = true;
            mTotalPages = 0;
            mCurrentPageNo = 1;
            super.setJSONObjectItem(mParam, "jobType", null);
            super.setJSONObjectItem(mParam, "tradeCls2", null);
            super.setJSONObjectItem(mParam, "orderType", null);
            super.setJSONObjectItem(mParam, "schId", null);
            mJobTypeCode = null;
            mCls2No = null;
            mtvAe0023JobType.setText(getResources().getString(R.string.common_all));
            mtvAe0023Cls2.setText(getResources().getString(R.string.common_all));
            initResumeList();

        } else if (resultCode == JOB_TYPE_REQ_CODE) {
            // A new job type goes into mParam at once, but the list is not reloaded until the
            // filter's OK button is pressed.
            mJobTypeCode = data.getExtras().getString("jobTypeIntentKey");
            // An empty code means "all": it is stored as null and the label shows the common "all"
            // text.
            if (StringUtil.isEmpty(mJobTypeCode)) {
                mJobTypeCode = null;
                mtvAe0023JobType.setText(getResources().getString(R.string.common_all));
            } else {
                mtvAe0023JobType.setText(data.getExtras().getString("jobTypeTextIntentKey"));
            }
            super.setJSONObjectItem(mParam, "jobType", mJobTypeCode);

        } else if (resultCode == CLS2_REQ_CODE) {
            // Same handling as the job type: empty becomes null with the "all" label, and the
            // value waits in mParam for OK.
            mCls2No = data.getExtras().getString("cls2IntentKey");
            if (StringUtil.isEmpty(mCls2No)) {
                mCls2No = null;
                mtvAe0023Cls2.setText(getResources().getString(R.string.common_all));
            } else {
                mtvAe0023Cls2.setText(data.getExtras().getString("cls2TextIntentKey"));
            }
            super.setJSONObjectItem(mParam, "tradeCls2", mCls2No);
        }
    }

    /**
     * @description 设置画面内容
     */
    private void setResumeInfo(String retJson) {

        // The anonymous TypeToken subclass keeps the generic type at runtime so the reply can be
        // parsed into a We0020ResumePagingDto.
        @SuppressWarnings("serial")
        We0020ResumePagingDto pagingDto = WSHelper.getResData(retJson,
                new TypeToken<We0020ResumePagingDto>() {
                }.getType());
        mTotalPages = pagingDto.totalPageNo;
        mResumeInfoDtoList = pagingDto.detailDtoList;
        // An empty page hides the list and shows the server's noData text; the method returns
        // before the footer, adapter and click handling are touched.
        if (mResumeInfoDtoList == null || mResumeInfoDtoList.size() == 0) {
            mtvNoData.setVisibility(View.VISIBLE);
            mlvResume.setVisibility(View.GONE);
            mtvNoData.setText(pagingDto.noData);
            return;
        } else {
            mtvNoData.setVisibility(View.GONE);
            mlvResume.setVisibility(View.VISIBLE);
        }

        // Appends rather than replaces, so loaded pages build up until the next reset.
        for (We0020ResumeInfoDto dto : mResumeInfoDtoList) {
            mFinalResumeInfoDtoList.add(dto);
        }

        // With no footer, one is added while the current page is not the last. For example, page 1
        // of 4 adds it and page 1 of 1 does not. A total of 0 on page 1 also adds none. With a
        // footer present, it is removed once the last page has arrived.
        if (mlvResume.getFooterViewsCount() == 0) {
            if (mCurrentPageNo != mTotalPages && !(mCurrentPageNo == 1 && mTotalPages == 0)) {
                mlvResume.addFooterView(mFooter);
            }
        } else {
            if (mCurrentPageNo == mTotalPages) {
                mlvResume.removeFooterView(mFooter);
            }
        }

        // A reset gets a new adapter over the same list; later pages only notify the existing one.
        if (mIsListInited) {
            mIsListInited = false;
            mAdapter = new ResumeAdapter();
            mlvResume.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
        // Set again on every reply; the row's hidden id text views supply the values passed to the
        // detail page.
        mlvResume.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The load-more footer is a row too, but holds no resume.
                if (view == mFooter) {
                    return;
                }
                // Makes onRestart reload when the user comes back from the detail page.
                mIsBackFromDetailPage = true;
                TextView resumeIdItem = (TextView) view.findViewById(R.id.tvResumeId);
                TextView positionNmItem = (TextView) view.findViewById(R.id.tvPositionNm);
                TextView positionIdItem = (TextView) view.findViewById(R.id.tvJobId);
                Intent intent = new Intent(AE0022.this, AE0023.class);
                Bundle bundle = new Bundle();
                bundle.putString("resumeId", resumeIdItem.getText().toString());
                bundle.putString("positionNm", positionNmItem.getText().toString());
                bundle.putString("jobId", positionIdItem.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from the detail page drops all loaded rows and reloads from page 1.
        if (mIsBackFromDetailPage) {
            mIsBackFromDetailPage = false;
            mFinalResumeInfoDtoList.clear();
            mIsListInited = true;
            mTotalPages = 0;
            mCurrentPageNo = 1;
            initResumeList();
        }
    }

    /**
     * @description 后台返回后的事件
     */
    @Override
    public void onResultReceived(String retJson, String wsMethod) {

        if (wsMethod != null) {
            switch (wsMethod) {
                case "getResumeInfo":
                    // A reply equal to "SYSTEM_ERR" is ignored, so the list stays as it was.
                    if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                        setResumeInfo(retJson);
                    }
                    break;
                case "deleteResume":
                    // A successful delete rebuilds the whole list from page 1 rather than removing
                    // one row.
                    if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                        mIsListInited = true;
                        mFinalResumeInfoDtoList.clear();
                        mTotalPages = 0;
                        mCurrentPageNo = 1;
                        initResumeList();
                    }
                    break;
            }
        }
    }

    /**
     * Undoes the highlight and dimming that onClick applies when the order popup opens, for every
     * way the popup closes.
     */
    private class OrderDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            findViewById(R.id.llResume).setBackgroundResource(0);
            backgroundAlpha(1f);
            Drawable drawableOrder = getResources().getDrawable(R.drawable.common_filter_down);
            drawableOrder.setBounds(0, 0, drawableOrder.getMinimumWidth(), drawableOrder.getMinimumHeight());
            mtvOrder.setCompoundDrawables(null, null, drawableOrder, null);
            mtvOrder.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    /**
     * Same restore as OrderDismissListener, applied to the filter bar and popup.
     */
    private class FilterDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            findViewById(R.id.llResume).setBackgroundResource(0);
            backgroundAlpha(1f);
            Drawable drawableFilter = getResources().getDrawable(R.drawable.common_filter_down);
            drawableFilter.setBounds(0, 0, drawableFilter.getMinimumWidth(), drawableFilter.getMinimumHeight());
            mtvFilter.setCompoundDrawables(null, null, drawableFilter, null);
            mtvFilter.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    /**
     * Reads straight from mFinalResumeInfoDtoList, so callers must notify it after changing that
     * list.
     */
    private class ResumeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFinalResumeInfoDtoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mFinalResumeInfoDtoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position is used.
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewCache holder;

            // Rows are inflated once and reused; the ViewCache in the tag saves the lookups on
            // later binds.
            if (convertView == null) {

                convertView = ((LayoutInflater) AE0022.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_ae0022_sch, null);

                holder = new ViewCache();
                holder.positionNm = (TextView) convertView.findViewById(R.id.tvPositionNm);
                holder.stu = (TextView) convertView.findViewById(R.id.tvStu);
                holder.resumeId = (TextView) convertView.findViewById(R.id.tvResumeId);
                holder.jobId = (TextView) convertView.findViewById(R.id.tvJobId);
                holder.resumeSendDate = (TextView) convertView.findViewById(R.id.tvResumeSendDate);
                holder.sch = (TextView) convertView.findViewById(R.id.tvSch);
                holder.readedFlg = (TextView) convertView.findViewById(R.id.tvReaded);
                holder.delete = (ImageView) convertView.findViewById(R.id.ivAe0023Delete);

                convertView.setTag(holder);
            } else {
                holder = (ViewCache) convertView.getTag();
            }

            // Guards against a position past the list's end; the row then keeps its old texts.
            if (position < mFinalResumeInfoDtoList.size()) {
                holder.positionNm.setText(mFinalResumeInfoDtoList.get(position).jobNm);

                holder.stu.setText(mFinalResumeInfoDtoList.get(position).name);

                holder.jobId.setText(mFinalResumeInfoDtoList.get(position).jobId);

                holder.resumeId.setText(mFinalResumeInfoDtoList.get(position).resumeId);

                holder.resumeSendDate.setText(mFinalResumeInfoDtoList.get(position).resumeSendDate);

                holder.sch.setText(mFinalResumeInfoDtoList.get(position).schNm);

                // A readedFlg of UNREAD_FLG hides the marker; any other value shows it. The marker
                // uses INVISIBLE, so it still takes up space in the row.
                if (StringUtil.isEquals(mFinalResumeInfoDtoList.get(position).readedFlg, UNREAD_FLG)) {
                    holder.readedFlg.setVisibility(View.INVISIBLE);
                } else {
                    holder.readedFlg.setVisibility(View.VISIBLE);
                }
            }

            // Reset on every bind, so on a reused row the listener uses this row's holder, whose
            // id texts were just refreshed.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AE0022.this);
                    builder.setMessage(getMessage("_0009", getResources().getString(R.string.v10100)));
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The ids come from the row's text views at confirm time, not from the
                            // list entry, and are sent to "deleteResume"; the reply is handled in
                            // onResultReceived.
                            JSONObject param = new JSONObject();
                            setJSONObjectItem(param, "resumeId", holder.resumeId.getText().toString());
                            setJSONObjectItem(param, "jobId", holder.jobId.getText().toString());

                            WebServiceTool wst = new WebServiceTool(AE0022.this, param, "we0020", "deleteResume");
                            wst.setOnResultReceivedListener(AE0022.this);
                            asyncThreadPool.execute(wst);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
            return convertView;
        }

        /**
         * Holds one row's views; resumeId and jobId are hidden carriers of the ids read by the
         * item click and delete handlers.
         */
        public final class ViewCache {
            public TextView positionNm;
            public TextView stu;
            public TextView jobId;
            public TextView resumeId;
            public TextView resumeSendDate;
            public TextView sch;
            public TextView readedFlg;
            public ImageView delete;
        }
    }
}
