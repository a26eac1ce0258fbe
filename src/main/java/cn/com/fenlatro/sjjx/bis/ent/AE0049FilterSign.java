/*
 * Lets the user pick one of three sign filters and hands the choice back to the calling screen.
 * onIcCreate inflates the layout, then runs initView, initData and setOnClickListener in that
 * order, because the later two use the view fields that initView looks up. initData marks the
 * filter passed in the "status" extra. A tap on one of the three options puts "0", "1" or "2" into
 * a fresh "status" extra, sets result KBN_WORK_STATUS and finishes. The back button leaves through
 * onBackPressed without setting a result in this class.
 */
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
 * Filter screen for the sign status; returns the chosen status to the caller.
 */
public class AE0049FilterSign extends CmpBaseActivity implements AE004xConst {
    private ImageButton mibAddOrEdit;
    private ImageButton mibBackOrMenu;
    private TextView    mtvTitle;
    private TextView    mtvAt0049All;
    private TextView    mtvAt0049NotSign;
    private TextView    mtvAt0049Sign;

    private ImageView   mivAt0049AllMark;
    private ImageView   mivAt0049NotSignMark;
    private ImageView   mivAt0049SignMark;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae0049_filter_sign);
        this.initView(savedInstanceState);
        this.initData(savedInstanceState);
        this.setOnClickListener();
    }

    /**
     * Left empty because this screen starts no web service request, so no reply ever arrives here.
     */
    @Override
    public void onResultReceived(String retJson, String wsMethod) {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.mibAddOrEdit = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
        // The add/edit button of the shared title bar is hidden with INVISIBLE rather than GONE,
        // so it keeps its space and the title stays where the layout puts it.
        this.mibAddOrEdit.setVisibility(View.INVISIBLE);
        this.mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
        this.mtvTitle = (TextView) this.findViewById(R.id.tvTitle);
        this.mtvAt0049All = (TextView) this.findViewById(R.id.tvAe0049All);
        this.mtvAt0049NotSign = (TextView) this.findViewById(R.id.tvAe0049NotSign);
        this.mtvAt0049Sign = (TextView) this.findViewById(R.id.tvAe0049Sign);

        this.mivAt0049AllMark = (ImageView) this.findViewById(R.id.ivAe0049AllMark);
        this.mivAt0049NotSignMark = (ImageView) this.findViewById(R.id.ivAe0049NotSignMark);
        this.mivAt0049SignMark = (ImageView) this.findViewById(R.id.ivAe0049SignMark);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.mtvTitle.setText(this.getResources().getString(R.string.ae0049FilterWorkStatus));

        // Mark the currently selected filter: "1" not signed, "2" signed, otherwise all
        String strFilterStatus = this.getIntent().getStringExtra("status");
        // An empty or missing status leaves all three marks as the layout sets them. For example,
        // "0", the value this screen returns for All, matches neither "1" nor "2" and so falls to
        // the final else, which marks All on the next visit.
        if (!StringUtil.isEmpty(strFilterStatus)) {
            if (StringUtil.isEquals(strFilterStatus, "1")) {
                this.mivAt0049NotSignMark.setVisibility(View.VISIBLE);
            } else if (StringUtil.isEquals(strFilterStatus, "2")) {
                this.mivAt0049SignMark.setVisibility(View.VISIBLE);
            } else {
                this.mivAt0049AllMark.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setOnClickListener() {
        this.mibBackOrMenu.setOnClickListener(this);
        this.mtvAt0049All.setOnClickListener(this);
        this.mtvAt0049NotSign.setOnClickListener(this);
        this.mtvAt0049Sign.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new Intent is built on every click, so each result carries only the single "status"
        // extra set in that branch.
        Intent intent = new Intent();
        if (v.getId() == R.id.ibBackOrMenu) {
            // No setResult is called on this path, so the caller gets whatever result the base
            // activity leaves, not KBN_WORK_STATUS.
            this.onBackPressed();
        } else if (v.getId() == R.id.tvAe0049NotSign) {
            intent.putExtra("status", "1");
            // The caller must match result code KBN_WORK_STATUS, not RESULT_OK. The confirmation
            // filter returns the same "status" extra with KBN_STATUS, so the codes keep the two
            // results apart.
            this.setResult(KBN_WORK_STATUS, intent);
            this.finish();

        } else if (v.getId() == R.id.tvAe0049Sign) {
            intent.putExtra("status", "2");
            this.setResult(KBN_WORK_STATUS, intent);
            this.finish();

        } else if (v.getId() == R.id.tvAe0049All) {
            intent.putExtra("status", "0");
            this.setResult(KBN_WORK_STATUS, intent);
            this.finish();
        }
    }
}
