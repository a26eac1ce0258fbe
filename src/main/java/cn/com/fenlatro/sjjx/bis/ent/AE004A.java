/*
 * Shows when and where a student checked in and out on one work date. initData reads the school
 * id, student id and work date from the launching Intent and shows the date. It then sends those
 * values, with the current user's empNm, to the "getSignInfo" method of "we0040" on
 * asyncThreadPool. The reply comes back in onResultReceived, which parses it into a
 * TSchExtPrcWorkTime and fills the four detail fields; until then they show whatever the layout
 * holds. onIcCreate must run initView before initData, because initData writes to views that
 * initView looks up.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.entity.TSchExtPrcWorkTime;
import cn.com.fenlatro.sjjx.constants.modules.AE004xConst;
import cn.com.fenlatro.sjjx.util.DateUtil;
import cn.com.fenlatro.sjjx.util.StringUtil;
import cn.com.fenlatro.sjjx.util.WebServiceTool;
import cn.com.fenlatro.sjjx.ws.WSHelper;

import org.json.JSONObject;

/**
 * Shows the check-in and check-out details of a student for one work date.
 */
public class AE004A extends CmpBaseActivity implements AE004xConst {

    private ImageButton      mibAddOrEdit;
    private ImageButton      mibBackOrMenu;
    private TextView         mtvTitle;

    private TextView         mtvWorkTime;
    private TextView         mtvBeginDate;
    private TextView         mtvCheckinPosNm;
    private TextView         mtvEndDate;
    private TextView         mtvCheckoutPosNm;

    /**
     * Overwritten by every reply that passes the error check in onResultReceived, even one that
     * parses to null.
     */
    private TSchExtPrcWorkTime mTPrcWorkTime;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_ae004a);
        this.initView(savedInstanceState);
        this.initData(savedInstanceState);
        this.setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.mtvWorkTime = (TextView) this.findViewById(R.id.tvWorkTime);
        this.mtvBeginDate = (TextView) this.findViewById(R.id.tvBeginDate);
        this.mtvCheckinPosNm = (TextView) this.findViewById(R.id.tvCheckinPosNm);
        this.mtvEndDate = (TextView) this.findViewById(R.id.tvEndDate);
        this.mtvCheckoutPosNm = (TextView) this.findViewById(R.id.tvCheckoutPosNm);

        this.mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
        this.mtvTitle = (TextView) this.findViewById(R.id.tvTitle);
        // initData later replaces this text with title_activity_ae004A, so only that later title
        // is shown.
        this.mtvTitle.setText(R.string.title_activity_ae004d);
        this.mibAddOrEdit = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
        this.mibAddOrEdit.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.mtvTitle.setText(this.getResources().getString(R.string.title_activity_ae004A));
        String schId = this.getIntent().getStringExtra("KEY_SCH_ID");
        String stuId = this.getIntent().getStringExtra("KEY_STU_ID");
        String workDate = this.getIntent().getStringExtra("workDate");

        // Only the displayed text is converted with the "-" argument; the raw workDate from the
        // Intent is what goes into the request below.
        mtvWorkTime.setText(DateUtil.changeDisplayDate(workDate, "-"));

        // Request the sign-in information for this student and date
        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "KEY_SCH_ID", schId);
        super.setJSONObjectItem(param, "KEY_STU_ID", stuId);
        super.setJSONObjectItem(param, "workDate", workDate);
        // KEY_EMP_NM carries the logged-in user's empNm taken from getCmpUserDto, not a value from
        // the Intent.
        super.setJSONObjectItem(param, "KEY_EMP_NM", super.getCmpUserDto().empNm);

        // Running the tool on asyncThreadPool lets this method return before any reply arrives.
        // The next line registers this activity as the listener, so the result is delivered later
        // to onResultReceived.
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "we0040", "getSignInfo");
        webServiceTool.setOnResultReceivedListener(this);
        this.asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void setOnClickListener() {
        this.mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                this.onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // When wsMethod is null or the reply is the literal "SYSTEM_ERR", the method returns
        // without touching the views, so the fields keep their earlier text. wsMethod is not
        // compared with "getSignInfo" because this screen sends only that one request.
        if ((null == wsMethod) || StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            return;
        }

        this.mTPrcWorkTime = WSHelper.getResData(retJson, TSchExtPrcWorkTime.class);
        // A null record leaves all four fields unchanged. A non-null record's times and position
        // names are shown as the server sent them, with no date conversion like the one applied to
        // the work date.
        if (this.mTPrcWorkTime != null) {
            this.mtvBeginDate.setText(this.mTPrcWorkTime.beginTime);
            this.mtvCheckinPosNm.setText(this.mTPrcWorkTime.checkinPosNm);
            this.mtvEndDate.setText(this.mTPrcWorkTime.endTime);
            this.mtvCheckoutPosNm.setText(this.mTPrcWorkTime.checkoutPosNm);
        }

    }

}
