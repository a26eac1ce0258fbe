/*
 * Lists every education entry of a resume. It reads the We0020ResumeEduDto list that AE0023 passes
 * under "eduExpIntentKey" and shows it through a SimpleAdapter. When the list is null or empty, it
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

import cn.com.fenlatro.sjjx.constants.modules.AE002xConst;
import cn.com.fenlatro.sjjx.ent.dto.we0020.We0020ResumeEduDto;
import cn.com.fenlatro.sjjx.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  show edu experience info
 * 
 */
public class AE0023EduExp extends CmpBaseActivity implements AE002xConst {
    /* back or menu */
    private ImageButton mibBackOrMenu;
    /* add or edit */
    private ImageButton mibAddOrEdit;
    /* title */
    private TextView mtvTitle;

    /* no data */
    private TextView mtvNoData;
    /* listview */
    private ListView mlvEduExperience;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set first, because initView looks up its views by id in that layout.
        setContentView(R.layout.activity_ae0023_edu_exp);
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
        mtvTitle.setText(getResources().getString(R.string.title_activity_ae0024_edu_exp));

        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        mlvEduExperience = (ListView) findViewById(R.id.lvEduExp);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The unchecked cast trusts that AE0023 stored a list of We0020ResumeEduDto under this
        // key. A missing extra gives null, which the next check treats like an empty list.
        List<We0020ResumeEduDto> tResumeEduList = (List<We0020ResumeEduDto>) intent
                .getSerializableExtra("eduExpIntentKey");

        List<Map<String, String>> lvEduList = new ArrayList<Map<String, String>>();

        if (tResumeEduList == null || tResumeEduList.size() == 0) {
            // not exist data
            // invisible listview
            mlvEduExperience.setVisibility(View.GONE);
            // visible no data
            mtvNoData.setVisibility(View.VISIBLE);
            // The message text comes from the base class's getMessage, built from message id
            // "_0013" and the v10063 string resource.
            mtvNoData.setText(getMessage("_0013", getResources().getString(R.string.v10063)));

        } else {
            mlvEduExperience.setVisibility(View.VISIBLE);
            mtvNoData.setVisibility(View.GONE);
            // exist data
            // add data to list
            for (We0020ResumeEduDto tResumeEdu : tResumeEduList) {
                // Each entry becomes one map whose four keys must match lvKeyArrays. The time
                // reads startYm, " ~ ", endYm joined.
                Map<String, String> lvItem = new HashMap<>();
                // edu time
                lvItem.put("eduTime",
                        StringUtil.getJoinString(tResumeEdu.startYm, " ", "~", " ", tResumeEdu.endYm));
                // edu school name 
                lvItem.put("schNm", tResumeEdu.schNm);
                // major name
                lvItem.put("majorName", tResumeEdu.majorNm);
                // edu degree 
                lvItem.put("eduDegree", tResumeEdu.subNm);
                lvEduList.add(lvItem);
            }
            // listview item
            String[] lvKeyArrays = new String[] { "eduTime", "schNm", "majorName", "eduDegree" };
            // edu experience
            SimpleAdapter eduAdapter = new SimpleAdapter(this, lvEduList, R.layout.item_ae0023_resume_edu_experience,
                    lvKeyArrays, new int[] { R.id.tvEduTime, R.id.tvEduSchName, R.id.tvEduMajorName, R.id.tvEduDegree });
            // SimpleAdapter pairs each key with the view id at the same index, so "eduTime" fills
            // tvEduTime and so on. Reordering one array needs the same change in the other.
            mlvEduExperience.setAdapter(eduAdapter);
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
