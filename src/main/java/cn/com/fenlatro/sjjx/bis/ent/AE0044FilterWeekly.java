package cn.com.fenlatro.sjjx.bis.ent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.fenlatro.sjjx.constants.modules.AE004xConst;
import cn.com.fenlatro.sjjx.ent.dto.we0040.We0040TermWeeksDto;
import cn.com.fenlatro.sjjx.util.StringUtil;
import cn.com.fenlatro.sjjx.util.WebServiceTool;
import cn.com.fenlatro.sjjx.ws.WSHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Week-range filter of the weekly report list (AE0044). Returns result code 2 with the week
 * numbers "beginTime" and "endTime" ("" = open) and the term name "termNm"; back returns 0.
 */
public class AE0044FilterWeekly extends CmpBaseActivity implements AE004xConst {

    private ImageButton  mibAddOrEdit;
    private ImageButton  mibBackOrMenu;
    private TextView     mtvTitle;
    private LinearLayout mllBeginWeek;
    private LinearLayout mllEndWeek;
    private Spinner      mspReportWeeklyF;
    private Spinner      mspReportWeeklyT;
    private TextView     mtvReportWeeklyOk;
    private TextView     mtvReportWeeklyReset;

    /**
     * Term weeks from getTermWeeks; null until the reply arrives.
     */
    private We0040TermWeeksDto mTermWeeks;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_ae0044_filter_weekly);
        this.initView(savedInstanceState);
        this.initData(savedInstanceState);
        this.setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.mibAddOrEdit = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
        this.mibAddOrEdit.setVisibility(View.INVISIBLE);
        this.mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
        this.mtvTitle = (TextView) this.findViewById(R.id.tvTitle);
        this.mllBeginWeek = (LinearLayout) this.findViewById(R.id.llBeginWeek);
        this.mllEndWeek = (LinearLayout) this.findViewById(R.id.llEndWeek);
        this.mspReportWeeklyF = (Spinner) this.findViewById(R.id.spReportWeeklyF);
        this.mspReportWeeklyT = (Spinner) this.findViewById(R.id.spReportWeeklyT);
        this.mtvReportWeeklyOk = (TextView) this.findViewById(R.id.tvReportWeeklyOk);
        this.mtvReportWeeklyReset = (TextView) this.findViewById(R.id.tvReportWeeklyReset);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.mtvTitle.setText(this.getResources().getString(R.string.title_activity_ae0044_filter_weekly));
        // The term's weeks fill both spinners when the reply arrives; only the session is sent.
        WebServiceTool webServiceTool = new WebServiceTool(this, new JSONObject(), PRG_ID, "getTermWeeks");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void setOnClickListener() {
        this.mibBackOrMenu.setOnClickListener(this);
        this.mllBeginWeek.setOnClickListener(this);
        this.mllEndWeek.setOnClickListener(this);
        this.mtvReportWeeklyOk.setOnClickListener(this);
        this.mtvReportWeeklyReset.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            // Back gives result code 0, which AE0044 ignores.
            this.onBackPressed();
        } else if (v.getId() == R.id.llBeginWeek) {
            // The whole row opens its spinner.
            this.mspReportWeeklyF.performClick();
        } else if (v.getId() == R.id.llEndWeek) {
            this.mspReportWeeklyT.performClick();
        } else if (v.getId() == R.id.tvReportWeeklyReset) {
            // Position 0 is the open ("all") choice.
            this.mspReportWeeklyF.setSelection(0);
            this.mspReportWeeklyT.setSelection(0);
        } else if (v.getId() == R.id.tvReportWeeklyOk) {
            // Spinner position n is week n; position 0 leaves the bound open.
            int begin = Math.max(this.mspReportWeeklyF.getSelectedItemPosition(), 0);
            int end = Math.max(this.mspReportWeeklyT.getSelectedItemPosition(), 0);
            Intent intent = new Intent();
            intent.putExtra(BEGIN_TIME, begin == 0 ? "" : String.valueOf(begin));
            intent.putExtra(END_TIME, end == 0 ? "" : String.valueOf(end));
            intent.putExtra(IntentKey.INTENT_KEY_TERM_NM, StringUtil.isEmpty(this.mTermWeeks.termNm) ? "" : this.mTermWeeks.termNm);
            // AE0044 reads result code 2 (KBN_DATE) as the date filter and needs the data.
            this.setResult(KBN_DATE, intent);
            this.finish();
        }
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        if ((null == wsMethod) || StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            return;
        }
        this.mTermWeeks = WSHelper.getResData(retJson, We0040TermWeeksDto.class);
        if (this.mTermWeeks == null) {
            return;
        }
        // First choice "all", then "第N周" for every week of the term.
        List<String> weeks = new ArrayList<String>();
        weeks.add(this.getString(R.string.common_all));
        for (int i = 1; i <= this.mTermWeeks.weekCnt; i++) {
            weeks.add(StringUtil.getJoinString("第", String.valueOf(i), "周"));
        }
        this.mspReportWeeklyF.setAdapter(this.createWeekAdapter(weeks));
        this.mspReportWeeklyT.setAdapter(this.createWeekAdapter(weeks));
        // Pre-select what AE0044 currently filters by.
        this.mspReportWeeklyF.setSelection(this.toPosition(this.getIntent().getStringExtra(BEGIN_TIME)));
        this.mspReportWeeklyT.setSelection(this.toPosition(this.getIntent().getStringExtra(END_TIME)));
    }

    private ArrayAdapter<String> createWeekAdapter(List<String> weeks) {
        // The same row layout serves the closed spinner and its drop-down list.
        return new ArrayAdapter<String>(this, R.layout.item_ae0044_week_spinner, R.id.tvSpinnerWeek, weeks);
    }

    /**
     * A week number text as spinner position; 0 ("all") when empty.
     */
    private int toPosition(String week) {
        return StringUtil.isBlank(week) ? 0 : Integer.parseInt(week);
    }
}
