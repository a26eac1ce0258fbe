package cn.com.fenlatro.sjjx.bis.ent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx.constants.modules.AE004xConst;
import cn.com.fenlatro.sjjx.util.StringUtil;

/**
 * Filter screen for the confirmation status; returns the chosen status to the caller.
 */
public class AE004XFilterStatus extends CmpBaseActivity implements AE004xConst {
    private ImageButton mibAddOrEdit;
    private ImageButton mibBackOrMenu;
    private TextView    mtvTitle;
    private TextView    mtvAe004xAll;
    private TextView    mtvAe004xNotSure;
    private TextView    mtvAe004xSure;

    private ImageView   mivAe004xAllMark;
    private ImageView   mivAe004xNotSureMark;
    private ImageView   mivAe004xSureMark;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_ae004x_filter_status);
        this.initView(savedInstanceState);
        this.initData(savedInstanceState);
        this.setOnClickListener();
    }

    /**
     * No web service is called here, so there is nothing to receive.
     */
    @Override
    public void onResultReceived(String retJson, String wsMethod) {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.mibAddOrEdit = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
        this.mibAddOrEdit.setVisibility(View.INVISIBLE);
        this.mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
        this.mtvTitle = (TextView) this.findViewById(R.id.tvTitle);
        this.mtvAe004xAll = (TextView) this.findViewById(R.id.tvAe004xAll);
        this.mtvAe004xNotSure = (TextView) this.findViewById(R.id.tvAe004xNotSure);
        this.mtvAe004xSure = (TextView) this.findViewById(R.id.tvAe004xSure);

        this.mivAe004xAllMark = (ImageView) this.findViewById(R.id.ivAe004xAllMark);
        this.mivAe004xNotSureMark = (ImageView) this.findViewById(R.id.ivAe004xNotSureMark);
        this.mivAe004xSureMark = (ImageView) this.findViewById(R.id.ivAe004xSureMark);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.mtvTitle.setText(this.getResources().getString(R.string.title_activity_ae004x_filter_status));

        // Mark the currently selected filter: FILTER_NOT_SURE, FILTER_SURE, otherwise all
        String strFilterStatus = this.getIntent().getStringExtra("status");
        // An empty or missing status leaves all marks as the layout sets them. Any value other
        // than FILTER_NOT_SURE or FILTER_SURE marks "All", including the FILTER_ALL returned below.
        if (!StringUtil.isEmpty(strFilterStatus)) {
            if (StringUtil.isEquals(strFilterStatus, FILTER_NOT_SURE)) {
                this.mivAe004xNotSureMark.setVisibility(View.VISIBLE);
            } else if (StringUtil.isEquals(strFilterStatus, FILTER_SURE)) {
                this.mivAe004xSureMark.setVisibility(View.VISIBLE);
            } else {
                this.mivAe004xAllMark.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setOnClickListener() {
        this.mibBackOrMenu.setOnClickListener(this);
        this.mtvAe004xAll.setOnClickListener(this);
        this.mtvAe004xNotSure.setOnClickListener(this);
        this.mtvAe004xSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The intent is filled only for the three status choices. Going back sends no status to
        // the caller.
        Intent intent = new Intent();
        if (v.getId() == R.id.ibBackOrMenu) {
            this.onBackPressed();
        } else if (v.getId() == R.id.tvAe004xNotSure) {
            intent.putExtra("status", FILTER_NOT_SURE);
            // The caller must match result code KBN_STATUS. The sign filter returns the same
            // "status" extra with KBN_WORK_STATUS, so the codes tell the two results apart.
            this.setResult(KBN_STATUS, intent);
            this.finish();

        } else if (v.getId() == R.id.tvAe004xSure) {
            intent.putExtra("status", FILTER_SURE);
            this.setResult(KBN_STATUS, intent);
            this.finish();

        } else if (v.getId() == R.id.tvAe004xAll) {
            // FILTER_ALL falls into the final else of initData, so reopening with it marks "All".
            intent.putExtra("status", FILTER_ALL);
            this.setResult(KBN_STATUS, intent);
            this.finish();
        }
    }
}
