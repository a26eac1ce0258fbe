package cn.com.fenlatro.sjjx.bis.ent;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx.constants.modules.AE002xConst;
import cn.com.fenlatro.sjjx.constants.web_method.WE0020Method;
import cn.com.fenlatro.sjjx.ent.dto.we0020.We0020MCodeSpinnerDto;
import cn.com.fenlatro.sjjx.ent.dto.we0020.We0020SpinnerDto;
import cn.com.fenlatro.sjjx.util.StringUtil;
import cn.com.fenlatro.sjjx.util.WebServiceTool;
import cn.com.fenlatro.sjjx.ws.WSHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 简历一览 职位种类筛选画面
 */
public class AE0022FilterJobType extends CmpBaseActivity implements AE002xConst, WE0020Method {

    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    private ListView mlvJobType;
    /**
     * Rows shown, each with the code under SPINNER_ID and the text under SPINNER_NM. The first
     * row is "all" with an empty code.
     */
    private List<Map<String, String>> mListData = new ArrayList<Map<String, String>>();
    private JobTypeAdapter mAdapter;
    /**
     * Code chosen before, marked with the checkmark. Null or empty means "all".
     */
    private String mJobType;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.filter_ae0022_job_type);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mlvJobType = (ListView) findViewById(R.id.lvJobType);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ae0020_filter_job_type));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mJobType = getIntent().getStringExtra(JOB_TYPE_INTENT_KEY);
        // The "all" row is there at once; the job types are appended when the reply arrives.
        mListData.add(createRow(EMPTY, getResources().getString(R.string.common_all)));
        mAdapter = new JobTypeAdapter();
        mlvJobType.setAdapter(mAdapter);

        WebServiceTool wst = new WebServiceTool(this, new JSONObject(), PRG_ID, GET_JOB_TYPE_INFO);
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mlvJobType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // AE0022 reads result code 2 as the job type filter; an empty code means "all".
                Intent resultIntent = new Intent();
                resultIntent.putExtra(JOB_TYPE_INTENT_KEY, mListData.get(position).get(SPINNER_ID));
                resultIntent.putExtra(JOB_TYPE_TEXT_INTENT_KEY, mListData.get(position).get(SPINNER_NM));
                setResult(JOB_TYPE_REQ_CODE, resultIntent);
                finish();
            }
        });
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

    @Override
    public void onBackPressed() {
        // Result 0 leaves AE0022's filter unchanged; 1 would be taken for a search result.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        if (StringUtil.isEquals(wsMethod, GET_JOB_TYPE_INFO)
                && !StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            We0020SpinnerDto spinnerDto = WSHelper.getResData(retJson, We0020SpinnerDto.class);
            if (spinnerDto != null && spinnerDto.positionTypeSpinnerList != null) {
                for (We0020MCodeSpinnerDto dto : spinnerDto.positionTypeSpinnerList) {
                    mListData.add(createRow(dto.subCd, dto.subNm));
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 生成一行数据
     */
    private Map<String, String> createRow(String code, String text) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(SPINNER_ID, code == null ? EMPTY : code);
        map.put(SPINNER_NM, text);
        return map;
    }

    /**
     * 职位种类列表适配器
     */
    @SuppressLint("InflateParams")
    private class JobTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCache cache;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.filter_ae0022_job_type_item, null);
                cache = new ViewCache();
                cache.tvAe0020JobTypeNo = (TextView) convertView.findViewById(R.id.tvAe0020JobTypeNo);
                cache.tvAe0020JobType = (TextView) convertView.findViewById(R.id.tvAe0020JobType);
                cache.ivAe0020JobType = (ImageView) convertView.findViewById(R.id.ivAe0020JobType);
                convertView.setTag(cache);
            } else {
                cache = (ViewCache) convertView.getTag();
            }

            Map<String, String> row = mListData.get(position);
            cache.tvAe0020JobTypeNo.setText(row.get(SPINNER_ID));
            cache.tvAe0020JobType.setText(row.get(SPINNER_NM));
            // A null current code counts as "all", so the first row is marked then.
            String current = mJobType == null ? EMPTY : mJobType;
            if (StringUtil.isEquals(current, row.get(SPINNER_ID))) {
                cache.ivAe0020JobType.setImageResource(R.drawable.common_icon_orange_checkmark);
                cache.ivAe0020JobType.setVisibility(View.VISIBLE);
            } else {
                cache.ivAe0020JobType.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    private static final class ViewCache {
        TextView tvAe0020JobTypeNo;
        TextView tvAe0020JobType;
        ImageView ivAe0020JobType;
    }
}
