/*
 * Lists every work entry of a resume. It reads the TResumeWork list that AE0023 passes under
 * "workExpIntentKey" and shows it through a SimpleAdapter. When the list is null or empty, it
 * shows a no-data message instead. It sends no web requests, and its only control is the back
 * button.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.entity.TResumeWork;
import cn.com.fenlatro.sjjx.constants.modules.AE002xConst;
import cn.com.fenlatro.sjjx.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  show work experience info
 *
 */
public class AE0023WorkExp extends CmpBaseActivity implements AE002xConst {

    // top part
    /* back or menu */
    private ImageButton mibBackOrMenu;
    /* add or edit */
    private ImageButton mibAddOrEdit;
    /* title */
    private TextView mtvTitle;

    /* no data */
    private TextView mtvNoData;
    /* listview */
    private ListView mlvWorkExperience;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set first, because initView looks up its views by id in that layout.
        setContentView(R.layout.activity_ae0023_work_exp);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ae0024_work_exp));

        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        mlvWorkExperience = (ListView) findViewById(R.id.lvWorkExp);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The unchecked cast trusts that AE0023 stored a list of TResumeWork under this key. A
        // missing extra gives null, which the next check treats like an empty list.
        List<TResumeWork> tResumeWorkList = (List<TResumeWork>) intent.getSerializableExtra("workExpIntentKey");

        List<Map<String, String>> lvWorkList = new ArrayList<Map<String, String>>();

        if (tResumeWorkList == null || tResumeWorkList.size() == 0) {
            // not exist data
            // invisible listview
            mlvWorkExperience.setVisibility(View.GONE);
            // visible no data
            mtvNoData.setVisibility(View.VISIBLE);
            // The message text comes from the base class's getMessage, built from message id
            // "_0013" and the v10064 string resource.
            mtvNoData.setText(getMessage("_0013", getResources().getString(R.string.v10064)));

        } else {
            // exist data
            mlvWorkExperience.setVisibility(View.VISIBLE);
            mtvNoData.setVisibility(View.GONE);
            // add data to list
            for (TResumeWork tResumeWork : tResumeWorkList) {
                // Each entry becomes one map whose four keys must match lvKeyArrays. The time
                // reads startYm, " ~ ", endYm joined.
                Map<String, String> lvItem = new HashMap<>();
                // company name
                lvItem.put("cmpNm", tResumeWork.workCmpNm);
                // work experience time
                lvItem.put("workTime",
                        StringUtil.getJoinString(tResumeWork.startYm, " ", "~", " ", tResumeWork.endYm));
                // work experience position name
                lvItem.put("positionNm", tResumeWork.jobNm);
                // work experience job detail
                lvItem.put("jobDetail", tResumeWork.workDepict);
                lvWorkList.add(lvItem);
            }

            // listview item
            String[] lvKeyArrays = new String[] { "cmpNm", "workTime", "positionNm", "jobDetail" };
            // work experience
            SimpleAdapter workAdapter = new SimpleAdapter(this, lvWorkList,
                    R.layout.item_ae0023_resume_work_experience, lvKeyArrays, new int[] { R.id.tvCompanyName,
                            R.id.tvWorkTime, R.id.tvJobName, R.id.tvJobDetail });
            // SimpleAdapter pairs each key with the view id at the same index: "cmpNm" fills
            // tvCompanyName, "positionNm" fills tvJobName, and so on. Reordering one array needs
            // the same change in the other.
            mlvWorkExperience.setAdapter(workAdapter);
        }
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        default:
            break;
        }
    }

    /**
     * Left empty because this screen makes no web requests.
     */
    @Override
    public void onResultReceived(String retJson, String webMethod) {
    }
}
