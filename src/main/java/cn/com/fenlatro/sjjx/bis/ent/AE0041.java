/*
 * Shows one student's internship details to a company user and links to that student's work time
 * calendar and daily, weekly and monthly reports. onIcCreate binds the views and reads the student
 * ID, school ID and term dates from the launching intent. It then queues the getStuInfo call of
 * the we0040 web service on asyncThreadPool, with this activity as the result listener. When the
 * reply arrives, onResultReceived parses it into a list of We0040StuInternshipInfoDto and
 * setStuInfo fills the text views. The IDs and term dates read in initData are the state that
 * onClick forwards to the next screens.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenlatro.common.user.dto.UserCmpDto;
import cn.com.fenlatro.sjjx.constants.modules.AE004xConst;
import cn.com.fenlatro.sjjx.ent.dto.we0040.We0040StuInternshipInfoDto;
import cn.com.fenlatro.sjjx.util.StringUtil;
import cn.com.fenlatro.sjjx.util.WebServiceTool;
import cn.com.fenlatro.sjjx.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * Implements AE004xConst so that STOP_FLG can be used unqualified when setStuInfo checks the
 * status code.
 */
public class AE0041 extends CmpBaseActivity implements AE004xConst {

    private TextView mtvWe0041StuName;
    private TextView mtvWe0041SchName;
    private TextView mtvWe0041DeptName;
    private TextView mtvWe0041MajorName;
    private TextView mtvWe0041ClassName;
    private TextView mtvWe0041SchTea;
    private TextView mtvWe0041Persons;
    private TextView mtvWe0041TimeReserved;
    private TextView mtvPrcStation;
    private TextView mtvCmpDepartment;
    private TextView mtvWe0041TimeReal;
    private TextView mtvPrcStatus;
    /**
     * Shown and hidden together with the stop reason row in setStuInfo.
     */
    private LinearLayout mlyStatusDivider;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    /**
     * The work time and report entries are TextViews used as buttons; initView may remove the
     * three report entries.
     */
    private TextView mbtWe41WorkTime;
    private TextView mbtWe41Daily;
    private TextView mbtWe41Weekly;
    private TextView mbtWe41Monthly;
    // 终止原因,只有处于终止状态的时候才显示。
    private LinearLayout mllStopReason;
    private TextView mtvStopReason;

    /**
     * Read once from the launching intent in initData and forwarded unchanged by onClick; each is
     * null when the extra is missing.
     */
    private String mStuId;
    private String mSchId;
    /**
     * The term range is passed on only to the daily and monthly screens, not to the weekly or work
     * time ones.
     */
    private String mTermBeginDate;
    private String mTermEndDate;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and initView must run before
        // initData, which writes into mtvTitle.
        setContentView(R.layout.activity_ae0041);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvWe0041StuName = (TextView) findViewById(R.id.tv_We041_StuName);
        mtvWe0041SchName = (TextView) findViewById(R.id.tv_We0041_SchName);
        mtvWe0041DeptName = (TextView) findViewById(R.id.tv_We0041_DeptName);
        mtvWe0041MajorName = (TextView) findViewById(R.id.tv_We0041_MajorName);
        mtvWe0041ClassName = (TextView) findViewById(R.id.tv_We0041_ClassName);
        mtvWe0041SchTea = (TextView) findViewById(R.id.tv_We0041_Sch_Tea);
        mtvWe0041Persons = (TextView) findViewById(R.id.tv_We0041_Persons);
        mtvWe0041TimeReserved = (TextView) findViewById(R.id.tv_We0041_Time_Reserved);
        mtvPrcStation = (TextView) findViewById(R.id.tvPrcStation);
        mtvCmpDepartment = (TextView) findViewById(R.id.tvCmpDepartment);
        mtvWe0041TimeReal = (TextView) findViewById(R.id.tv_We0041_Time_Real);
        mtvPrcStatus = (TextView) findViewById(R.id.tvPrcStatus);
        mlyStatusDivider = (LinearLayout) findViewById(R.id.lyStatusDivider);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE keeps the button's space in the header while this screen offers no add or edit
        // action.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mbtWe41WorkTime = (TextView) findViewById(R.id.btWe41_WorkTime);
        mbtWe41Daily = (TextView) findViewById(R.id.btWe41_Daily);
        mbtWe41Weekly = (TextView) findViewById(R.id.btWe41_Weekly);
        mbtWe41Monthly = (TextView) findViewById(R.id.btWe41_Monthly);

        // 是否显示日志、周报、月报
        UserCmpDto cmpDto = super.getCmpUserDto();
        // A flag of "0" in the company user's settings removes the report entry and its separator
        // line with GONE, so no gap remains; any other value leaves them shown.
        if (StringUtil.isEquals(cmpDto.dailyRptSubmitFlg, "0")) {
            mbtWe41Daily.setVisibility(View.GONE);
            findViewById(R.id.dailyLine).setVisibility(View.GONE);
        }

        if (StringUtil.isEquals(cmpDto.weeklyRptSubmitFlg, "0")) {
            mbtWe41Weekly.setVisibility(View.GONE);
            findViewById(R.id.weeklyLine).setVisibility(View.GONE);
        }

        if (StringUtil.isEquals(cmpDto.monthlyRptSubmitFlg, "0")) {
            mbtWe41Monthly.setVisibility(View.GONE);
            findViewById(R.id.monthlyLine).setVisibility(View.GONE);
        }

        mllStopReason = (LinearLayout) findViewById(R.id.llStopReason);
        mtvStopReason = (TextView) findViewById(R.id.tvStopReason);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText(R.string.title_activity_ae0041);
        JSONObject param = new JSONObject();
        Intent intent = getIntent();
        // 学生ID
        mStuId = intent.getStringExtra("KEY_STU_ID");
        // 学校ID
        mSchId = intent.getStringExtra("KEY_SCH_ID");

        mTermBeginDate = intent.getStringExtra("termBeginDate");
        mTermEndDate = intent.getStringExtra("termEndDate");

        // The request carries only the two IDs; the service name and method select the call, and
        // the reply comes back through onResultReceived on this activity.
        super.setJSONObjectItem(param, "KEY_STU_ID", mStuId);
        super.setJSONObjectItem(param, "KEY_SCH_ID", mSchId);
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "we0040", "getStuInfo");
        webServiceTool.setOnResultReceivedListener(this);
        // Runs off the UI thread, so the views keep their layout defaults until the listener
        // fires.
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void setOnClickListener() {
        mbtWe41WorkTime.setOnClickListener(this);
        mbtWe41Daily.setOnClickListener(this);
        mbtWe41Weekly.setOnClickListener(this);
        mbtWe41Monthly.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each navigation branch forwards the same student and school IDs, so the target screen
        // works on the same student record.
        if (v.getId() == R.id.btWe41_WorkTime) {
            Intent intent = new Intent(this, AE0042.class);
            intent.putExtra("KEY_STU_ID", mStuId);
            intent.putExtra("KEY_SCH_ID", mSchId);
            startActivity(intent);
        } else if (v.getId() == R.id.btWe41_Daily) {
            Intent intent = new Intent(this, AE0043.class);
            intent.putExtra("KEY_STU_ID", mStuId);
            intent.putExtra("KEY_SCH_ID", mSchId);
            intent.putExtra("KEY_KBN", "STUDENT");// 区分实习生
            intent.putExtra("termBeginDate", mTermBeginDate);
            intent.putExtra("termEndDate", mTermEndDate);
            startActivity(intent);
        } else if (v.getId() == R.id.btWe41_Weekly) {
            Intent intent = new Intent(this, AE0044.class);
            intent.putExtra("KEY_STU_ID", mStuId);
            intent.putExtra("KEY_SCH_ID", mSchId);
            intent.putExtra("KEY_KBN", "STUDENT");// 区分实习生
            startActivity(intent);
        } else if (v.getId() == R.id.btWe41_Monthly) {
            Intent intent = new Intent(this, AE0045.class);
            intent.putExtra("KEY_STU_ID", mStuId);
            intent.putExtra("KEY_SCH_ID", mSchId);
            intent.putExtra("termBeginDate", mTermBeginDate);
            intent.putExtra("termEndDate", mTermEndDate);
            intent.putExtra("KEY_KBN", "STUDENT");// 区分实习生
            startActivity(intent);
        } else if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }
    }

    /**
     * Every entry writes to the same views, so with several entries the last one is what remains
     * on screen and an empty list leaves the screen untouched; a null list would throw
     * NullPointerException in the for-each loop.
     */
    private void setStuInfo(List<We0040StuInternshipInfoDto> stuInfoList) {

        for (We0040StuInternshipInfoDto stuInfo : stuInfoList) {

            mtvWe0041StuName.setText(stuInfo.name);
            mtvWe0041SchName.setText(stuInfo.schNm);
            mtvWe0041DeptName.setText(stuInfo.deptNm);
            mtvWe0041MajorName.setText(stuInfo.majorNm);
            mtvPrcStation.setText(stuInfo.prcStation);
            mtvWe0041Persons.setText(stuInfo.cmpCoachTeaNm);
            mtvWe0041ClassName.setText(stuInfo.classNm);
            mtvWe0041SchTea.setText(stuInfo.teaNm);
            mtvCmpDepartment.setText(stuInfo.cmpDept);
            // Blank only when both actual dates are empty; if just one is set, both values are
            // still passed to getJoinString with the "~" separator.
            if (StringUtil.isEmpty(stuInfo.actualPrcStartDate) && StringUtil.isEmpty(stuInfo.actualPrcEndDate)) {
                mtvWe0041TimeReal.setText("");
            } else {
                mtvWe0041TimeReal.setText(StringUtil.getJoinString(stuInfo.actualPrcStartDate, "~", stuInfo.actualPrcEndDate));
            }
            //计划实习开始结束日期
            mtvWe0041TimeReserved.setText(StringUtil.getJoinString(stuInfo.schePrcStartDate, "~", stuInfo.schePrcEndDate));
            // processStatus is the display text, while prcStatusCtg below is the code compared
            // against STOP_FLG.
            mtvPrcStatus.setText(stuInfo.processStatus);

            // 判断是否显示终止原因。
            if (StringUtil.isEquals(stuInfo.prcStatusCtg, STOP_FLG)) {
                // The stop reason row and the divider are switched together in both branches, so
                // they always match the current status.
                mllStopReason.setVisibility(View.VISIBLE);
                mtvStopReason.setText(stuInfo.prcStopReason);
                mlyStatusDivider.setVisibility(View.VISIBLE);
            } else {
                mllStopReason.setVisibility(View.GONE);
                mlyStatusDivider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {

        // A null wsMethod or the literal "SYSTEM_ERR" reply is treated as a failure and leaves the
        // screen unchanged with no message. Otherwise the reply is parsed with a Gson TypeToken,
        // so the element type of the list survives erasure.
        if (wsMethod != null && !StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            // 处理返回的json文字列
            List<We0040StuInternshipInfoDto> listInfo = WSHelper.getResData(
                    retJson, new TypeToken<List<We0040StuInternshipInfoDto>>() {
                    }.getType());

            setStuInfo(listInfo);

        }
    }

}
