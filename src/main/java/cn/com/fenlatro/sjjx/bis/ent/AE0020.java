/*
 * Shows open positions as a paged list loaded from the we0020 web service, with a bottom tab bar
 * and an unread-notice badge. iniPosition sends the shared mParam with the requested page and the
 * last known page count. onResultReceived passes the reply to setPositionInfo, which appends rows
 * to mFinalPositionInfoDtoList, updates mTotalPages and decides whether the load-more footer is
 * shown. Each row's delete icon asks for confirmation and calls closePosition; a successful reply
 * empties the list, resets paging and reloads from page one. Tapping a row opens AE0021 with
 * values read back from that row's text views.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.common.user.dto.UserCmpDto;
import cn.com.fenlatro.common.user.dto.UserFunctionId;
import cn.com.fenlatro.sjjx.constants.modules.AE001xConst;
import cn.com.fenlatro.sjjx.constants.modules.AE002xConst;
import cn.com.fenlatro.sjjx.ent.dto.we0020.We0020GetPositionInfoDto;
import cn.com.fenlatro.sjjx.ent.dto.we0020.We0020PositionPagingDto;
import cn.com.fenlatro.sjjx.util.StringUtil;
import cn.com.fenlatro.sjjx.util.WebServiceTool;
import cn.com.fenlatro.sjjx.ws.WSHelper;
import cn.com.fenlatro.xiaoqi.util.NotificationApplication;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 名    称：在招职位
 */
@SuppressLint("InflateParams")
public class AE0020 extends CmpBaseActivity implements AE002xConst {

    private ImageView      mimgHomepage;
    private ImageView      mivJob;
    private ImageView      mimgMyself;

    private LinearLayout   mllHomepage;
    private LinearLayout   mllIntership;
    private RelativeLayout mrlMe;

    private TextView       mtvHomepage;
    private TextView       mtvJob;
    private TextView       mtvMyself;

    /**
     * Badge for the unread notice count; setRedPoint hides mtvMyNoticeNum2 in both of its
     * branches, so only this view ever shows a number.
     */
    private TextView       mtvMyNoticeNum;                           // 未读记数
    private TextView       mtvMyNoticeNum2;
    private ImageButton    mibBackOrMenu;                            // 返回键或菜单键
    private ImageButton    mibAddOrEdit;                             // 添加键或编辑键
    private TextView       mtvTitle;

    private ListView       mlvReleasePosition;
    /**
     * Load-more row, inflated once in initView and attached to or detached from the list as paging
     * requires; its btnLoadData button fetches the next page.
     */
    private View           mFooter;
    private TextView       mtvNoData;

    /**
     * True when the next non-empty page reply must create and attach a new PositionAdapter; set by
     * initData and by a successful close, cleared as soon as the adapter is made.
     */
    private boolean        mIsListInited;
    private PositionAdapter mAdapter;
    private WebServiceTool webServiceTool;
    /**
     * Request parameters shared by every page request; iniPosition overwrites its two paging keys
     * before each call.
     */
    private JSONObject     mParam;
    /**
     * Page last requested, starting at 1; the footer button raises it by one and a successful
     * close resets it to 1.
     */
    private int            mCurrentPageNo = 1;                       // 当前页码
    /**
     * Page count from the last reply; it stays 0 until the first reply arrives and is sent back to
     * the service with every request.
     */
    private int            mTotalPages    = 0;                       // 总页码

    /**
     * Every row loaded so far across all pages, in arrival order; the adapter reads this list
     * directly, so each change must be followed by notifyDataSetChanged.
     */
    private List<We0020GetPositionInfoDto> mFinalPositionInfoDtoList=new ArrayList<We0020GetPositionInfoDto>();

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae0020);

        // The layout must be set before initView looks up views, and initView must run before
        // setListeners, which attaches listeners to the views it assigns.
        initView(savedInstanceState);
        initData(savedInstanceState);
        setListeners();
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        mtvMyNoticeNum = (TextView) findViewById(R.id.tvMyNoticeNum);
        mtvMyNoticeNum2 = (TextView) findViewById(R.id.tvMyNoticeNum2);
        mimgHomepage = (ImageView) findViewById(R.id.ivHomepage);
        mivJob = (ImageView) findViewById(R.id.ivJob);
        mimgMyself = (ImageView) findViewById(R.id.ivMyself);
        mtvHomepage = (TextView) findViewById(R.id.tvHomepage);
        mtvJob = (TextView) findViewById(R.id.tvJob);
        mtvMyself = (TextView) findViewById(R.id.tvMyself);

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // 设置增加或编辑按钮背景
        mibAddOrEdit.setImageResource(R.drawable.common_check_resume_button);
        // 显示标题
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ae0020));

        mlvReleasePosition = (ListView) findViewById(R.id.lvReleasePosition);
        // Inflated with no parent; it enters the view tree only when setPositionInfo adds it as a
        // list footer.
        mFooter = View.inflate(this, R.layout.list_footer, null);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);

        mllHomepage = (LinearLayout) findViewById(R.id.llHomepage);
        mllIntership = (LinearLayout) findViewById(R.id.llIntership);
        mrlMe = (RelativeLayout) findViewById(R.id.rlMe);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 设置红色标志
        setRedPoint();
        
        // 列表初始化
        mIsListInited = true;
        // Created before iniPosition, which writes the paging keys into it; the first request
        // sends page 1 with a total of 0.
        mParam = new JSONObject();
        // 网络通讯，获取职位数据
        iniPosition();
    }

    private void setListeners() {
        setOnClickListener();
    }

    @Override
    public void setOnClickListener() {
        //获取管理员信息
        UserCmpDto cmpDto = super.getCmpUserDto();

        // The internship tab gets a click listener only if some entry has the PRACTICE sub code
        // and the user's isAdmin is not "1". A null or empty list, or no match, leaves the tab
        // without a listener, so taps on it do nothing.
        List<UserFunctionId> functionIdList = super.getCmpUserDto().functionIdList;
        if (functionIdList != null && functionIdList.size() != 0) {
            for (UserFunctionId dto : functionIdList) {
                // 判断是否是实习获得按钮
                if (StringUtil.isEquals(dto.subCd, AE001xConst.FunctionId.PRACTICE) && !"1".equals(cmpDto.isAdmin)) {
                    mllIntership.setOnClickListener(this);
                }
            }
        }
        
        mllHomepage.setOnClickListener(this);
        mrlMe.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
        mibAddOrEdit.setOnClickListener(this);

        // The button requests the next page and detaches the footer at once; setPositionInfo adds
        // it back if the reply shows more pages. Example: on page 1 of 3 a tap requests page 2,
        // and since 2 is not 3 the footer returns.
        mFooter.findViewById(R.id.btnLoadData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentPageNo = mCurrentPageNo + 1;
                iniPosition();

                mlvReleasePosition.removeFooterView(mFooter);
            }
        });
    }

    @Override
    @SuppressLint("InflateParams")
    public void onClick(View v) {
        // 声明一个Intent意图
        Intent intent = new Intent();
        // A tab tap paints that tab as selected before opening its screen; onResume paints every
        // tab unselected again when this screen comes back.
        switch (v.getId()) {
            // 首页按钮
            case R.id.llHomepage:
                mimgHomepage.setImageResource(R.drawable.common_tabbar_button_home_selected);
                mtvHomepage.setTextColor(getResources().getColor(R.color.orange_text));
                intent.setClass(this, AE0010.class);
                startActivity(intent);
                break;
            // 实习按钮 
            case R.id.llIntership:
                mivJob.setImageResource(R.drawable.enterprise_tabbar_button_intern_ship_selected);
                mtvJob.setTextColor(getResources().getColor(R.color.orange_text));
                intent.setClass(this, AE0040.class);
                startActivity(intent);
                break;
            // 我的按钮
            case R.id.rlMe:
                mimgMyself.setImageResource(R.drawable.common_tabbar_button_me_selected);
                mtvMyself.setTextColor(getResources().getColor(R.color.orange_text));
                intent.setClass(this, AE0070.class);
                startActivity(intent);
                break;
            // 返回键或菜单键
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            // 增加或编辑按钮
            case R.id.ibAddOrEdit:
                intent.setClass(this, AE0022.class);
                startActivity(intent);
                break;
            // 搜索框
            case R.id.etSearch:
                // Started with request code 1, so the result comes back to this activity's
                // onActivityResult.
                intent.setClass(this, AE9001.class);
                // 启动有回调返回的调转
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Changes only the list's opacity, from 0 fully transparent to 1 opaque; the title and tab bar
     * are not affected.
     */
    public void backgroundAlpha(float bgAlpha) {
        mlvReleasePosition.setAlpha(bgAlpha);
    }

    /**
     * 按页码获取职位信息
     */
    private void iniPosition() {
        // 参数，总页码
        super.setJSONObjectItem(mParam, "total_pages", String.valueOf(mTotalPages));
        // 参数，当前页码
        super.setJSONObjectItem(mParam, "current_page_no", String.valueOf(mCurrentPageNo));

        // 通讯工具类，传入(当前activity， 参数， 模块名， web方法名)
        webServiceTool = new WebServiceTool(this, mParam, "we0020", "getPostionInfo");
        // 回调设置
        webServiceTool.setOnResultReceivedListener(this);
        // 线程池管理
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * A reply with no rows shows the reply's noData text and hides the list, leaving loaded rows,
     * the footer, the adapter and the click listener as they were.
     */
    private void setPositionInfo(String retJson) {
        //获取数据集合
        We0020PositionPagingDto pagingDto = WSHelper.getResData(retJson,
                new TypeToken<We0020PositionPagingDto>() {
        }.getType());
        //最大页数
        mTotalPages = pagingDto.totalPageNo;

        //获取列表
        List<We0020GetPositionInfoDto> positionInfoDtoList = pagingDto.detailDtoList;
        if (positionInfoDtoList != null && positionInfoDtoList.size() != 0) {

            mtvNoData.setVisibility(View.GONE);
            mlvReleasePosition.setVisibility(View.VISIBLE);

            // Rows are only appended, never replaced, so a reload from page one must clear the
            // list first, as the closePosition branch does.
            for (We0020GetPositionInfoDto dto : positionInfoDtoList) {
                mFinalPositionInfoDtoList.add(dto);
            }

            // With no footer, one is added unless this is the last page or the reply reports 0
            // pages for page 1; with a footer, it is removed on the last page. Example: page 1 of
            // 3 adds it, page 3 of 3 leaves it off.
            if (mlvReleasePosition.getFooterViewsCount() == 0) {
                if (mCurrentPageNo != mTotalPages) {
                    if (!(mCurrentPageNo == 1 && mTotalPages == 0)) {
                        mlvReleasePosition.addFooterView(mFooter);
                    }
                }
            } else {
                if (mCurrentPageNo == mTotalPages) {
                    mlvReleasePosition.removeFooterView(mFooter);
                }
            }

            // 首次创建适配器Adapter
            if (mIsListInited) {
                // Only the first non-empty reply after a reset creates an adapter; later pages
                // just notify the existing one.
                mIsListInited = false;
                mAdapter = new PositionAdapter();
                mlvReleasePosition.setAdapter(mAdapter);
            }
            // 适配器会对ListView刷新，更新控件状态等
            mAdapter.notifyDataSetChanged();

            // Set again on every non-empty reply; the ListView keeps only the latest listener.
            mlvReleasePosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The load-more footer is a row too, but holds no position.
                    if (view == mFooter) {
                        return;
                    }

                    // 组装待跳转参数
                    TextView jobIdItem = (TextView) view.findViewById(R.id.tvJobId);
                    TextView sendedResumeCountItem = (TextView) view.findViewById(R.id.tvSendedResumeCount);
                    TextView date = (TextView) view.findViewById(R.id.tvTermOfValidity);

                    // The extras are read from the tapped row's views rather than from the list.
                    Intent intent = new Intent(AE0020.this, AE0021.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("jobId", jobIdItem.getText().toString());
                    // substring(3) drops the first three characters of text that getView built
                    // from a label resource and the value, so only the value is passed when the
                    // label is exactly three characters long. releaseDate is taken from the
                    // validity line, which getView fills with the row's releaseDate.
                    bundle.putString("sendedResumeCount", sendedResumeCountItem.getText().toString().substring(3));
                    bundle.putString("releaseDate", date.getText().toString().substring(3));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        } else {

            mtvNoData.setVisibility(View.VISIBLE);
            mlvReleasePosition.setVisibility(View.GONE);
            // The message comes from the reply itself, not from a local string resource.
            mtvNoData.setText(pagingDto.noData);
        }
    }

    /**
     * WebService返回数据处理
     */
    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // A null method name is ignored, and a SYSTEM_ERR reply leaves the screen unchanged
        // without any message.
        if (wsMethod != null) {
            switch (wsMethod) {

                case "getPostionInfo":
                    //网络错误检测
                    if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                        //设置职位信息
                        setPositionInfo(retJson);
                    }
                    break;
                case "closePosition":
                    //网络错误检测
                    if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                        // 重新创建适配器Adapter
                        mIsListInited = true;
                        // The list must be emptied before the reload. setPositionInfo only ever
                        // appends. The list is told at once, as it may lay out again before the
                        // reply.
                        mFinalPositionInfoDtoList.clear();
                        // The adapter exists here, because a close can only be requested from a
                        // row's delete icon set up in getView. The footer stays attached;
                        // setPositionInfo removes it once the reload reaches the last page.
                        mAdapter.notifyDataSetChanged();
                        // Resetting the total to 0 and the page to 1 makes the next request the
                        // same as the first load in initData.
                        mTotalPages = 0;
                        mCurrentPageNo = 1;
                        // 网络通讯，重新获取职位数据
                        iniPosition();
                    }
                    break;
            }
        }
    }

    /**
     * 重新回到页面刷新红色点
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The unread count is a static value that can change while another screen is in front, so
        // it is read again here.
        setRedPoint();
    }

    private void setRedPoint() {
        // 未读记数大于0
        if (NotificationApplication.numOfNotReadNotices > 0) {
            // With a positive count the number is shown; at 0 or below both badges are hidden.
            mtvMyNoticeNum2.setVisibility(View.GONE);
            mtvMyNoticeNum.setVisibility(View.VISIBLE);
            mtvMyNoticeNum.setText(String.valueOf(NotificationApplication.numOfNotReadNotices));
            // 没有未读记数
        } else {
            mtvMyNoticeNum.setVisibility(View.GONE);
            mtvMyNoticeNum2.setVisibility(View.GONE);
        }
    }

    /**
     * 恢复Activity后的一些基础设置
     */
    @Override
    protected void onResume() {
        // 恢复底部导航按钮未选中状态
        restoreBottomNavigationButtons();
        // The tabs are reset before super.onResume, which undoes the selected look that onClick
        // set before opening another screen.
        super.onResume();
    }

    /**
     * 恢复底部导航按钮未选中状态
     */
    private void restoreBottomNavigationButtons() {
        // 首页按钮
        mimgHomepage.setImageResource(R.drawable.common_tabbar_button_home_unselected);
        mtvHomepage.setTextColor(getResources().getColor(R.color.gray));
        // 实习按钮
        mivJob.setImageResource(R.drawable.enterprise_tabbar_button_intern_ship_unselected);
        mtvJob.setTextColor(getResources().getColor(R.color.gray));
        // 我的按钮
        mimgMyself.setImageResource(R.drawable.common_tabbar_button_me_unselected);
        mtvMyself.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * 职位列表的Adapter
     */
    private class PositionAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            // Only loaded rows are counted; the load-more footer is added by the ListView, not by
            // this adapter.
            return mFinalPositionInfoDtoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mFinalPositionInfoDtoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions, so after a close and reload the same job can have a
            // different id.
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewCache cache;

            // A row is inflated only when no recycled view is offered; the ViewCache stored as its
            // tag spares later findViewById calls.
            if (convertView == null) {
                LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // 引入合适Layout
                convertView = li.inflate(R.layout.item_ae0020, null);

                cache = new ViewCache();

                cache.positionNm = (TextView) convertView.findViewById(R.id.tvPositionNm);
                cache.termOfValidity = (TextView) convertView.findViewById(R.id.tvTermOfValidity);
                cache.sendedResumeCount = (TextView) convertView.findViewById(R.id.tvSendedResumeCount);
                cache.jobId = ((TextView) convertView.findViewById(R.id.tvJobId));
                cache.delete = (ImageView) convertView.findViewById(R.id.ivAe0020Delete);
                cache.overDue = ((TextView) convertView.findViewById(R.id.tvAs0030Overdue));

                convertView.setTag(cache);
            } else {
                cache = (ViewCache) convertView.getTag();
            }
            // A position beyond the loaded list leaves the recycled view with its previous text.
            if (position < mFinalPositionInfoDtoList.size()) {
                cache.positionNm.setText(mFinalPositionInfoDtoList.get(position).jobNm);
                String time = mFinalPositionInfoDtoList.get(position).releaseDate;
                cache.termOfValidity.setText(StringUtil.getJoinString(getResources().getString(R.string.termOfValidity),
                    time));

                cache.sendedResumeCount.setText(StringUtil.getJoinString(
                    getResources().getString(R.string.sendedResumeCount),
                    String.valueOf(mFinalPositionInfoDtoList.get(position).scount)));
                cache.jobId.setText(mFinalPositionInfoDtoList.get(position).jobId);
                // The overdue label is hidden only when endDate is exactly DATE_ZERO. Any other
                // value shows it.
                if (StringUtil.isEquals(mFinalPositionInfoDtoList.get(position).endDate, DATE_ZERO)) {
                    cache.overDue.setVisibility(View.GONE);
                } else {
                    cache.overDue.setVisibility(View.VISIBLE);
                }
            }
            // The anonymous listener needs a final reference. The listener is set again on every
            // bind, so at click time it reads the job id of the row the view currently shows.
            final ViewCache finalCache=cache;
            cache.delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AE0020.this);
                    // Confirming sends closePosition with this row's job id on the thread pool;
                    // onResultReceived handles the reply and reloads the list from page one.
                    builder.setMessage(getMessage("_0009", getResources().getString(R.string.v10099)));
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 封装参数
                            JSONObject param = new JSONObject();
                            // 参数-职缺ID
                            setJSONObjectItem(param, "jobId", finalCache.jobId.getText().toString());
                            WebServiceTool wst = new WebServiceTool(AE0020.this, param, "we0020", "closePosition");
                            // 设置监听
                            wst.setOnResultReceivedListener(AE0020.this);
                            // 在线程池管理里面添加一个新的线程
                            asyncThreadPool.execute(wst);

                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling only closes the dialog; nothing is sent.
                            dialog.dismiss();

                        }
                    });
                    builder.create().show();

                }
            });

            return convertView;
        }

        /**
         * 写一个缓存类，加快ListView加载速度,复用convertView缓存
         */
        public final class ViewCache {

            /**
             * Views of one row, looked up once when the row is inflated and kept in its tag.
             */
            public TextView  positionNm;
            public TextView  termOfValidity;
            public TextView  sendedResumeCount;
            public TextView  jobId;
            public TextView  overDue;
            public ImageView delete;
        }
    }

}
