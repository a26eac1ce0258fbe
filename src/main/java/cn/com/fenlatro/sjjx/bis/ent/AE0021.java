/*
 * Shows the details of one published job and lets the user share it. When the screen is created,
 * the views are bound and then initPosition reads jobId and sendedResumeCount from the launching
 * Intent. It queues an async "getJobDetails" call on asyncThreadPool. Replies come back through
 * onResultReceived, which dispatches on the web-service method name and fills the text views. The
 * top-right button sends a "getShareJobUrl" request with the same mJobId and opens the share panel
 * when the link arrives. Returning from another activity with RESULT_OK repeats the details
 * request.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx.constants.modules.AE002xConst;
import cn.com.fenlatro.sjjx.ent.dto.we0020.We0020JobDto;
import cn.com.fenlatro.sjjx.ent.dto.we0020.We0020SchInfoDto;
import cn.com.fenlatro.sjjx.util.ShareUtil;
import cn.com.fenlatro.sjjx.util.StringUtil;
import cn.com.fenlatro.sjjx.util.WebServiceTool;
import cn.com.fenlatro.sjjx.ws.WSHelper;

import org.json.JSONObject;

/**
 *
 * @ClassName AE0021
 * @Description 已发布职位详细界面
 *
 */
public class AE0021 extends CmpBaseActivity implements AE002xConst {

    /** 控件ImageButton后退/菜单 */
    private ImageButton mibBackOrMenu;
    /** 控件ImageButton添加或编辑 */
    private ImageButton mibAddOrEdit;
    /** 职位编号 */
    private String      mJobId;
    /** Intent传参 */
    private Intent      mIntent;
    /** 控件TextView标题 */
    private TextView    mtvTitle;
    /** 控件textview职位名 */
    private TextView    mtvJobNm;
    /** 控件textview发布日期 */
    private TextView    mtvReleaseDate;
    /** 控件textview企业名 */
    private TextView    mtvCmpNm;
    /** 企业性质 */
    private TextView    mtvCmpKind;
    /** 控件textview企业规模 */
    private TextView    mtvCmpScale;
    /** 控件textview企业主页 */
    private TextView    mtvHomePage;
    /** 控件textview职位类别 */
    private TextView    mtvJobType;
    /** 控件textview工作地点 */
    private TextView    mtvWorkPlace;
    /** 控件textview招聘人数 */
    private TextView    mtvRecruitCnt;
    /** 控件textview薪资待遇 */
    private TextView    mtvSalary;
    /** 控件textview学历要求 */
    private TextView    mtvEdu;
    /** 控件textview语言要求 */
    private TextView    mtvLanguage;
    /** 控件textview岗位描述 */
    private TextView    mtvJobDescribe;
    /** 控件textview浏览次数 */
    private TextView    mtvBrowseTimes;
    /** 控件textview投递者数 */
    private TextView    mtvSendCount;
    /** 控件textview工作省市 */
    private TextView    mtvWorkProCity;
    /** 控件textview有效期 */
    private TextView    mtvTermOfValidity;
    /** 分享父视图 */
    private LinearLayout mllShareParentView;
    /** 职位信息Dto */
    private We0020JobDto mJobDto;
    /** 已投递人数 */
    private String       mSendedResumeCount;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be inflated before initView, because every findViewById call there looks
        // up views in it.
        setContentView(R.layout.activity_ae0021);
        initView(savedInstanceState);
        initData(savedInstanceState);
        // Listeners are attached last, after initView has assigned both buttons and initData has
        // set mJobId, which the share request in onClick sends.
        setOnClickListener();
    }

    /*
     * Title: initView
     * Description: 初始化控件
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // 职位详细名
        mtvJobNm = (TextView) findViewById(R.id.tvJobNm);
        // 发布日期
        mtvReleaseDate = (TextView) findViewById(R.id.tvReleaseDate);
        // 企业名
        mtvCmpNm = (TextView) findViewById(R.id.tvCmpNm);
        // 企业性质
        mtvCmpKind = (TextView) findViewById(R.id.tvCmpKind);
        // 规模
        mtvCmpScale = (TextView) findViewById(R.id.tvCmpScale);
        // 企业主页
        mtvHomePage = (TextView) findViewById(R.id.tvHomePage);

        // 职位类别
        mtvJobType = (TextView) findViewById(R.id.tvJobType);
        // 工作地点
        mtvWorkPlace = (TextView) findViewById(R.id.tvWorkPlace);
        // 招聘人数
        mtvRecruitCnt = (TextView) findViewById(R.id.tvRecruitCnt);
        // 薪资待遇
        mtvSalary = (TextView) findViewById(R.id.tvSalary);
        // 学历要求
        mtvEdu = (TextView) findViewById(R.id.tvEdu);
        // 语言要求
        mtvLanguage = (TextView) findViewById(R.id.tvLanguage);
        // 岗位描述
        mtvJobDescribe = (TextView) findViewById(R.id.tvJobDescribe);
        // 按钮
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The add/edit button is reused here as the share button by swapping its image; onClick
        // treats a tap on it as a share request.
        mibAddOrEdit.setImageResource(R.drawable.common_share_orange);
        // 标题：已发布职位详情
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ae0022));
        // 后退键
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        // 浏览次数
        mtvBrowseTimes = (TextView) findViewById(R.id.tvBrowseTimes);
        // 投递者数
        mtvSendCount = (TextView) findViewById(R.id.tvSendCount);
        // 工作省市
        mtvWorkProCity = (TextView) findViewById(R.id.tvWorkProCity);
        // 有效期
        mtvTermOfValidity = (TextView) findViewById(R.id.tvTermOfValidity);
        // 分享父视图
        mllShareParentView = (LinearLayout) findViewById(R.id.llShareParentView);

    }

    /*
     * Title: initData
     * Description: 初始化数据
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Loading goes through initPosition, the same path onActivityResult uses for a reload.
        initPosition();
    }

    /*
     * Title: setOnClickListener
     * Description: 添加监听
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mibAddOrEdit.setOnClickListener(this);
    }

    /*
     * Title: onClick
     * Description: 点击事件处理
     * @param v 视图
     */
    @Override
    public void onClick(View v) {
        // Only the two buttons registered in setOnClickListener reach this handler; any other id
        // is ignored.
        switch (v.getId()) {
            case R.id.ibAddOrEdit:
                // Builds the request {"jobId": mJobId}. The reply reaches onResultReceived on this
                // activity with wsMethod "getShareJobUrl".
                JSONObject paramShare = new JSONObject();
                super.setJSONObjectItem(paramShare, "jobId", mJobId);
                WebServiceTool wst = new WebServiceTool(
                        this, paramShare, "ws0030", "getShareJobUrl");
                wst.setOnResultReceivedListener(this);
                asyncThreadPool.execute(wst);
                break;
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload, and requestCode is not checked, so any child activity
        // that finishes with OK refreshes the details.
        if (resultCode == RESULT_OK) {
            // 初始化职位信息
            initPosition();
        }

    }

    /**
     *
     * @Title initPosition
     * @Description 初始化职位信息
     * 
     * @return void
     */
    private void initPosition() {
        // The same launching Intent is read on every call, so a reload always uses the original
        // jobId. The delivered-resume count shown is whatever the caller passed; it is never
        // fetched from the service.
        mIntent = getIntent();
        // 获取Intent传参
        mJobId = mIntent.getStringExtra("jobId");
        mSendedResumeCount = mIntent.getStringExtra("sendedResumeCount");
        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "jobId", mJobId);
        WebServiceTool webServiceTool = new WebServiceTool(
                this, param, "we0020", "getJobDetails");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /*
     * Title: onResultReceived
     * Description: 接口返回处理
     * @param retJson
     * @param wsMethod
     */
    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // Both services signal failure with the literal reply "SYSTEM_ERR". In that case nothing
        // is shown and the views keep their current text.
        if ("getShareJobUrl".equals(wsMethod)) {
            // 分享, unless the link could not be had
            if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                // The share title and text are taken from the job name and description views, so
                // they hold the service values only after a successful "getJobDetails" reply.
                ShareUtil.showShare(getActivity(), retJson, mtvJobNm.getText().toString(),
                        mllShareParentView, mtvJobDescribe.getText().toString());
            }
            return;
        } else if ("getJobDetails".equals(wsMethod)) {
            if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                // The reply is parsed into We0020JobDto; every view below is filled from its
                // jobInfoDetailDto.
                mJobDto = WSHelper.getResData(retJson, We0020JobDto.class);
                // 画面显示更新
                mtvBrowseTimes.setText(String.valueOf(mJobDto.jobInfoDetailDto.browseTimes));
                mtvSendCount.setText(mSendedResumeCount);
                StringBuilder sch = new StringBuilder();
                if (mJobDto.schInfoDtoList != null && mJobDto.schInfoDtoList.size() != 0) {
                    for (We0020SchInfoDto dto : mJobDto.schInfoDtoList) {
                        sch.append(dto.schNm + " ");
                    }
                }

                // Province and city names are joined with no separator, so "广东" and "深圳" display
                // as "广东深圳".
                mtvWorkProCity.setText(mJobDto.jobInfoDetailDto.provinceNm
                        + mJobDto.jobInfoDetailDto.cityNm);
                // The validity period is the release date and end date joined as "<release> ~
                // <end>", with a space on each side of the tilde.
                mtvTermOfValidity.setText(StringUtil
                        .getJoinString(mJobDto.jobInfoDetailDto.releaseDate, " ", "~",
                                " ", mJobDto.jobInfoDetailDto.endDate));
                mtvJobNm.setText(mJobDto.jobInfoDetailDto.jobNm);
                // The release date comes from the Intent extra "releaseDate", not from the service
                // reply, and is prefixed with "发布于".
                mtvReleaseDate.setText(StringUtil.getJoinString("发布于",
                        mIntent.getStringExtra("releaseDate")));
                mtvCmpNm.setText(mJobDto.jobInfoDetailDto.cmpNm);
                mtvCmpKind.setText(mJobDto.jobInfoDetailDto.cmpType);

                mtvCmpScale.setText(mJobDto.jobInfoDetailDto.cmpScale);
                mtvHomePage.setText(mJobDto.jobInfoDetailDto.homepage);
                mtvJobType.setText(mJobDto.jobInfoDetailDto.jobType);
                mtvWorkPlace.setText(mJobDto.jobInfoDetailDto.address);
                // The recruit count is shown with the unit "人" appended, so a recruitCnt of 5
                // displays as "5人".
                mtvRecruitCnt.setText(StringUtil.getJoinString(
                        String.valueOf(mJobDto.jobInfoDetailDto.recruitCnt),
                        "人"));
                mtvSalary.setText(mJobDto.jobInfoDetailDto.salary);
                mtvEdu.setText(mJobDto.jobInfoDetailDto.edu);
                mtvLanguage.setText(mJobDto.jobInfoDetailDto.languageType);
                mtvJobDescribe.setText(mJobDto.jobInfoDetailDto.jobDescribe);
            }
            // Replies for any other method name fall through both branches and are ignored.
            return;
        }
    }
}
