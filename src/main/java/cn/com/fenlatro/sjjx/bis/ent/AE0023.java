/*
 * Shows one resume's details. onIcCreate binds the views, then iniResumeDetailInfo reads resumeId,
 * jobId and positionNm from the launching intent and queues a "getResumeDetailInfo" web request on
 * the base class's asyncThreadPool. The reply comes back through onResultReceived, which parses it
 * into mResumeDetailInfoDto, fills every field, starts a separate photo download and shows only
 * the first education and first work entry. Tapping either experience row passes the whole list to
 * AE0023EduExp or AE0023WorkExp. Those rows do nothing until a reply has been parsed, and a row
 * loses its listener when its list is empty.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.entity.TResumeWork;
import cn.com.fenlatro.sjjx.constants.modules.AE002xConst;
import cn.com.fenlatro.sjjx.ent.dto.we0020.We0020ResumeDetailInfoDto;
import cn.com.fenlatro.sjjx.ent.dto.we0020.We0020ResumeEduDto;
import cn.com.fenlatro.sjjx.util.FileUtil;
import cn.com.fenlatro.sjjx.util.ImageUtil;
import cn.com.fenlatro.sjjx.util.StringUtil;
import cn.com.fenlatro.sjjx.util.WebServiceTool;
import cn.com.fenlatro.sjjx.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

import org.json.JSONObject;

/**
 *  query Resume detail info
 *
 */
public class AE0023 extends CmpBaseActivity implements AE002xConst {

    // top part
    /* back or menu */
    private ImageButton mibBackOrMenu;
    /* add or edit */
    private ImageButton mibAddOrEdit;
    /* title */
    private TextView mtvTitle;

    // content part
    /* resume img */
    private ImageView mivResumeImg;
    /* position name */
    private TextView mtvPositionName;
    /* name */
    private TextView mtvName;
    /* school name */
    private TextView mtvSchNm;
    /* major name */
    private TextView mtvMajorNm;
    /* sex kind */
    private TextView mtvSexKind;
    /* birthday */
    private TextView mtvBirthday;
    /* domicile */
    private TextView mtvDomicile;
    /* hukou */
    private TextView mtvHukou;
    /* telphone */
    private TextView mtvTelphone;
    /* celphone */
    private TextView mtvCelphone;
    /* email */
    private TextView mtvEmail;
    /* start work time */
    private TextView mtvStartWorkTime;
    /* hope salary */
    private TextView mtvHopeSalary;
    /* work status */
    private TextView mtvWorkStatus;
    /* introduce myself */
    private TextView metIntroduceMyself;
    /* language */
    private TextView mtvLanguage;
    /* edu experience */
    private TextView mtvEduExperience;
    /* work experience */
    private TextView mtvWorkExperience;
    /* edu experience linear layout */
    private LinearLayout mllEduExperience;
    /* edu experience school name */
    private TextView mtvEduSchName;
    /* edu time */
    private TextView mtvEduTime;
    /* edu major name */
    private TextView mtvEduMajorName;
    /* edu degree */
    private TextView mtvEduDegree;
    /* work experience linear layout */
    private LinearLayout mllWorkExperience;
    /* company name */
    private TextView mtvCompanyName;
    /* work time */
    private TextView mtvWorkTime;
    /* job name */
    private TextView mtvJobName;
    /* job detail */
    private TextView mtvJobDetail;

    /** save Resume Detail Info dto */
    private We0020ResumeDetailInfoDto mResumeDetailInfoDto;

    /**
     * The order matters: initView must bind every view field before initData sends the request,
     * because the reply handler writes into those fields. setOnClickListener then attaches this
     * activity as the handler.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae0023);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // top part
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);

        // not show add or edit imagebutton
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ae0024));

        // content part
        mivResumeImg = (ImageView) findViewById(R.id.ivResumeImg);
        mtvPositionName = (TextView) findViewById(R.id.tvPositionName);
        mtvName = (TextView) findViewById(R.id.tvName);
        mtvSchNm = (TextView) findViewById(R.id.tvSchNm);
        mtvMajorNm = (TextView) findViewById(R.id.tvMajorNm);
        mtvSexKind = (TextView) findViewById(R.id.tvSexKind);
        mtvBirthday = (TextView) findViewById(R.id.tvBirthday);
        mtvDomicile = (TextView) findViewById(R.id.tvDomicile);
        mtvHukou = (TextView) findViewById(R.id.tvHukou);
        mtvTelphone = (TextView) findViewById(R.id.tvTelphone);
        mtvCelphone = (TextView) findViewById(R.id.tvCelphone);
        mtvEmail = (TextView) findViewById(R.id.tvEmail);
        mtvLanguage = (TextView) findViewById(R.id.tvLanguage);
        mtvStartWorkTime = (TextView) findViewById(R.id.tvStartWorkTime);
        mtvHopeSalary = (TextView) findViewById(R.id.tvHopeSalary);
        mtvWorkStatus = (TextView) findViewById(R.id.tvWorkStatus);
        metIntroduceMyself = (TextView) findViewById(R.id.etIntroduceMyself);
        mtvEduExperience = (TextView) findViewById(R.id.tvEduExperience);
        mtvWorkExperience = (TextView) findViewById(R.id.tvWorkExperience);
        mllEduExperience = (LinearLayout) findViewById(R.id.llEduExperience);
        mllWorkExperience = (LinearLayout) findViewById(R.id.llWorkExperience);
        mtvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        mtvWorkTime = (TextView) findViewById(R.id.tvWorkTime);
        mtvJobName = (TextView) findViewById(R.id.tvJobName);
        mtvJobDetail = (TextView) findViewById(R.id.tvJobDetail);
        mtvEduSchName = (TextView) findViewById(R.id.tvEduSchName);
        mtvEduTime = (TextView) findViewById(R.id.tvEduTime);
        mtvEduMajorName = (TextView) findViewById(R.id.tvEduMajorName);
        mtvEduDegree = (TextView) findViewById(R.id.tvEduDegree);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // init Resume Detail Info (get resume detail info)
        iniResumeDetailInfo();
    }

    /**
     * Registers this activity as the click handler for the back button and for both experience
     * rows; onClick tells them apart by view id.
     */
    @Override
    public void setOnClickListener() {
        // top part
        mibBackOrMenu.setOnClickListener(this);
        // content part
        mllWorkExperience.setOnClickListener(this);
        // Both rows open the full list screens. mResumeDetailInfoDto stays null until a
        // getResumeDetailInfo reply other than SYSTEM_ERR has been parsed; until then onClick
        // ignores the rows.
        mllEduExperience.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id. Back finishes through onBackPressed, and each row
     * starts its list screen with an explicit Intent.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        // back
        case R.id.ibBackOrMenu:

            onBackPressed();
            break;
        // click edu experience linearlayout
        case R.id.llEduExperience:
            if (mResumeDetailInfoDto == null) {
                break;
            }
            // go to Ae0023EduExp (edu experience list)
            intent = new Intent(this, AE0023EduExp.class);
            // This screen shows only the first education entry; the whole list goes to
            // AE0023EduExp. The cast needs the list's runtime class to be Serializable, and the
            // key must match the one AE0023EduExp reads. An empty or null list leaves the row
            // without a listener.
            intent.putExtra("eduExpIntentKey", (Serializable) mResumeDetailInfoDto.platResumeEduDtoList);
            startActivity(intent);
            break;
        // click work experience linearlayout
        case R.id.llWorkExperience:
            // Same guard as the education row. This intent's key "workExpIntentKey" must match the
            // key AE0023WorkExp reads, and the cast needs the list's runtime class to be
            // Serializable.
            if (mResumeDetailInfoDto == null) {
                break;
            }
            // go to Ae0023WorkExp (work experience list)
            intent = new Intent(this, AE0023WorkExp.class);
            intent.putExtra("workExpIntentKey", (Serializable) mResumeDetailInfoDto.tResumeWorkList);
            startActivity(intent);
            break;
        // Any other id that reaches this handler is ignored.
        default:

            break;
        }
    }

    // position name of activity AE0023 -- position name
    private String positionNm;

    /**
     * initResumeDetailInfo (set view)
     * 
     */
    public void iniResumeDetailInfo() {
        // Reads the three extras the launching screen supplied. positionNm is kept in a field
        // because it is shown only later, when the reply arrives.
        Intent intent = getIntent();
        String resumeId = intent.getStringExtra("resumeId");
        // set positionNm
        positionNm = intent.getStringExtra("positionNm");
        String jobId = intent.getStringExtra("jobId");

        // Builds the request body with the keys "resumeId" and "jobId", filled through the base
        // class's setJSONObjectItem.
        JSONObject jo = new JSONObject();
        setJSONObjectItem(jo, "resumeId", resumeId);
        setJSONObjectItem(jo, "jobId", jobId);
        // get data
        WebServiceTool webServiceTool = new WebServiceTool(this, jo, "we0020", "getResumeDetailInfo");
        webServiceTool.setOnResultReceivedListener(this);
        // Runs the request on the base class's thread pool, so this method returns before any data
        // exists; all view filling happens in onResultReceived.
        super.asyncThreadPool.execute(webServiceTool);
    }

    /**
     * setListViewHeightBasedOnChildren
     * 
     * @param listView
     * */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // get listview adapter
        SimpleAdapter listAdapter = (SimpleAdapter) listView.getAdapter();
        // The cast assumes the ListView holds a SimpleAdapter. A list with no adapter is left at
        // its current height.
        if (listAdapter == null) {
            // listadapter is null
            return;
        }

        // loop for assigning
        int totalHeight = 0;
        // Inflates each row with no recycled view and measures it with zero (unspecified) specs,
        // so each row reports its natural height.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // calculate width/height of child view
            totalHeight += listItem.getMeasuredHeight(); // cal whole height depend on children level
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The final height is the sum of the row heights plus one divider between each pair of
        // rows. For example, 3 rows of 40 px with a 2 px divider give 120 + 2 × 2 = 124 px.
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * A null webMethod, or any name other than "getResumeDetailInfo", is ignored. For education
     * and work, the header text joins ae0024_left, the list size (for example "3", or "0" when the
     * list is empty or null) and ae0024_right. A non-empty list fills the row from its element 0.
     */
    @Override
    public void onResultReceived(String retJson, String webMethod) {
        if (webMethod != null) {
            switch (webMethod) {
            // get Resume Detail Info
            case "getResumeDetailInfo":
                // A "SYSTEM_ERR" reply changes nothing: the DTO stays null, so both experience
                // rows keep ignoring taps.
                if (StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                } else {
                    // The anonymous TypeToken subclass carries the full generic type to
                    // WSHelper.getResData, which turns the reply into a We0020ResumeDetailInfoDto.
                    // This assignment is what later lets onClick open the list screens.
                    mResumeDetailInfoDto = WSHelper.getResData(retJson,
                            new TypeToken<We0020ResumeDetailInfoDto>() {
                            }.getType());

                    // assign value to content(resume detail info) part
                    // position name
                    mtvPositionName.setText(StringUtil.getJoinString(
                            getResources().getString(R.string.positionName), positionNm));
                    // resume img
                    String picRelativeUrlStr = this.mResumeDetailInfoDto.resumeDto.photoPathS;
                    // A non-blank photo path is downloaded in the background. A blank one gets the
                    // default head picture right away.
                    if (!StringUtil.isBlank(picRelativeUrlStr)) {
                        String path = FileUtil.getTempImagePath("we0020");
                        // The cached file name is the text after the last '/'. For "a/b/c.jpg"
                        // that is "c.jpg". With no '/', lastIndexOf gives -1, so substring(0)
                        // keeps the whole string.
                        String fileNm = picRelativeUrlStr.substring(picRelativeUrlStr.lastIndexOf("/") + 1);
                        // The AsyncBitMap is built with the relative photo path, the "we0020" temp
                        // directory and the file name taken above.
                        ImageUtil.AsyncBitMap asyncBitMap = new ImageUtil.AsyncBitMap(getActivity(),
                                picRelativeUrlStr, path, fileNm);
                        asyncBitMap.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                            @Override
                            public void onBmpGot(Bitmap bmp) {

                                // The bitmap is scaled to the ImageView's width and height as they
                                // are when the download finishes.
                                ImageUtil.setScaledImg(mivResumeImg, bmp, mivResumeImg.getWidth(),
                                        mivResumeImg.getHeight());
                            }

                            // On a failed load the ImageView keeps whatever image it already had.
                            @Override
                            public void onLoadBmpFailed() {
                            }
                        });
                        // The photo download uses the same thread pool as the web request, so the
                        // text fields below are filled without waiting for the image.
                        super.asyncThreadPool.execute(asyncBitMap);
                    } else {
                        // set default
                        mivResumeImg.setImageResource(R.drawable.common_default_head_pic);
                    }
                    // name
                    mtvName.setText(mResumeDetailInfoDto.resumeDto.name);
                    // school name
                    mtvSchNm.setText(mResumeDetailInfoDto.resumeDto.schNm);
                    // major name 
                    mtvMajorNm.setText(mResumeDetailInfoDto.resumeDto.majorNm);
                    // gender(MAN_FLG--man, otherwise woman)
                    if (StringUtil.isEquals(mResumeDetailInfoDto.resumeDto.gender, MAN_FLG)) {
                        // Only a gender value equal to MAN_FLG takes this branch. Any other value
                        // falls to the else branch.
                        mtvSexKind.setText("男");
                    } else {
                        mtvSexKind.setText("女");
                    }
                    // birthday
                    mtvBirthday.setText(mResumeDetailInfoDto.resumeDto.birthday);
                    // domicile
                    mtvDomicile.setText(StringUtil.getJoinString(mResumeDetailInfoDto.resumeDto.domicileProvinceNm,
                            mResumeDetailInfoDto.resumeDto.domicileCityNm));
                    // hukou
                    mtvHukou.setText(StringUtil.getJoinString(mResumeDetailInfoDto.resumeDto.hukouProvinceNm,
                            mResumeDetailInfoDto.resumeDto.hukouCityNm));
                    // telphone
                    mtvTelphone.setText(mResumeDetailInfoDto.resumeDto.phoneNo);
                    // celphone
                    mtvCelphone.setText(mResumeDetailInfoDto.resumeDto.mobileNo);
                    // email
                    mtvEmail.setText(mResumeDetailInfoDto.resumeDto.eMail);
                    // start work time
                    mtvStartWorkTime.setText(mResumeDetailInfoDto.resumeDto.workStart);
                    // hope salary
                    mtvHopeSalary.setText(mResumeDetailInfoDto.resumeDto.hopeSalary);
                    // work status
                    mtvWorkStatus.setText(mResumeDetailInfoDto.resumeDto.jobWanted);
                    // introduce myself
                    metIntroduceMyself.setText(mResumeDetailInfoDto.resumeDto.evaluation);

                    // language
                    StringBuilder language = new StringBuilder();
                    // Each language becomes the language name followed by labelled mastery,
                    // reading/writing and listening/speaking values. Every entry except the last
                    // ends in "\n". Two entries give "entry1\nentry2", with no newline at the end,
                    // and an empty list gives empty text.
                    for (int i = 0; i < mResumeDetailInfoDto.resumeLanguageDtoList.size(); i++) {
                        if (i == mResumeDetailInfoDto.resumeLanguageDtoList.size() - 1) {
                            language.append(StringUtil.getJoinString(
                                    mResumeDetailInfoDto.resumeLanguageDtoList.get(i).lang, "掌握程度",
                                    mResumeDetailInfoDto.resumeLanguageDtoList.get(i).mstDegree, "，读写能力",
                                    mResumeDetailInfoDto.resumeLanguageDtoList.get(i).rwAbility, "，听说能力",
                                    mResumeDetailInfoDto.resumeLanguageDtoList.get(i).lsAbility));
                        } else {
                            language.append(StringUtil.getJoinString(
                                    mResumeDetailInfoDto.resumeLanguageDtoList.get(i).lang, "掌握程度",
                                    mResumeDetailInfoDto.resumeLanguageDtoList.get(i).mstDegree, "，读写能力",
                                    mResumeDetailInfoDto.resumeLanguageDtoList.get(i).rwAbility, "，听说能力",
                                    mResumeDetailInfoDto.resumeLanguageDtoList.get(i).lsAbility, "\n"));
                        }
                    }
                    // The StringBuilder is passed as a CharSequence, so the TextView shows the
                    // text it has built so far.
                    mtvLanguage.setText(language);

                    // edu experience
                    if (mResumeDetailInfoDto.platResumeEduDtoList == null
                            || mResumeDetailInfoDto.platResumeEduDtoList.size() == 0) {
                        // edu experience
                        mtvEduExperience.setText(StringUtil.getJoinString(
                                getResources().getString(R.string.ae0024_left), "0",
                                getResources().getString(R.string.ae0024_right)));
                        // can't click
                        mllEduExperience.setOnClickListener(null);
                    } else {
                        // edu experience 
                        mtvEduExperience.setText(StringUtil.getJoinString(
                                getResources().getString(R.string.ae0024_left), mResumeDetailInfoDto.platResumeEduDtoList
                                        .size() + "", getResources().getString(R.string.ae0024_right)));
                        // show first one
                        We0020ResumeEduDto platResumeEduDto = mResumeDetailInfoDto.platResumeEduDtoList.get(0);
                        // school name
                        mtvEduSchName.setText(platResumeEduDto.schNm);
                        // education time
                        mtvEduTime.setText(StringUtil.getJoinString(platResumeEduDto.startYm, " ", "~", " ",
                                platResumeEduDto.endYm));
                        // set major name
                        mtvEduMajorName.setText(platResumeEduDto.majorNm);
                        // edu degree
                        mtvEduDegree.setText(platResumeEduDto.subNm);
                    }

                    // work experience
                    if (mResumeDetailInfoDto.tResumeWorkList == null
                            || mResumeDetailInfoDto.tResumeWorkList.size() == 0) {
                        // work experience
                        mtvWorkExperience.setText(StringUtil.getJoinString(
                                getResources().getString(R.string.ae0024_left), "0",
                                getResources().getString(R.string.ae0024_right)));
                        // can't click
                        mllWorkExperience.setOnClickListener(null);
                    } else {
                        // work experience
                        mtvWorkExperience.setText(StringUtil.getJoinString(
                                getResources().getString(R.string.ae0024_left), mResumeDetailInfoDto.tResumeWorkList
                                        .size() + "", getResources().getString(R.string.ae0024_right)));
                        // show first one
                        TResumeWork tResumeWork = mResumeDetailInfoDto.tResumeWorkList.get(0);
                        // company name
                        mtvCompanyName.setText(tResumeWork.workCmpNm);
                        // work time
                        mtvWorkTime.setText(StringUtil
                                .getJoinString(tResumeWork.startYm, " ", "~", " ", tResumeWork.endYm));
                        // job name
                        mtvJobName.setText(tResumeWork.jobNm);
                        // job detail
                        mtvJobDetail.setText(tResumeWork.workDepict);
                    }
                    // focus on top position
                    mtvName.setFocusable(true);
                    // The name view must also be focusable in touch mode, or requestFocus would
                    // fail while the device is in touch mode.
                    mtvName.setFocusableInTouchMode(true);
                    // Moving focus to the name view after all fields are filled keeps the screen
                    // at the top of the resume.
                    mtvName.requestFocus();
                }
                // The web method switch has no case other than "getResumeDetailInfo".
                break;
            }
        }
    }
}
