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

import cn.com.fenlatro.framework.db.entity.MWorkTradeCls2;
import cn.com.fenlatro.sjjx.constants.modules.AE002xConst;
import cn.com.fenlatro.sjjx.constants.web_method.WE0020Method;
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
 * 简历一览 二级业种筛选画面
 */
public class AE0022FilterCls2 extends CmpBaseActivity implements AE002xConst, WE0020Method {

    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    private ListView mlvCls2;
    /**
     * Rows shown, each with the code under SPINNER_ID and the text under SPINNER_NM. The first
     * row is "all" with an empty code.
     */
    private List<Map<String, String>> mListData = new ArrayList<Map<String, String>>();
    private Cls2Adapter mAdapter;
    /**
     * Code chosen before, marked with the checkmark. Null or empty means "all".
     */
    private String mCls2;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.filter_ae0022_cls2);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mlvCls2 = (ListView) findViewById(R.id.lvCls2);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ae0020_filter_cls2));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mCls2 = getIntent().getStringExtra(CLS2_INTENT_KEY);
        // The "all" row is there at once; the trade classes are appended when the reply arrives.
        mListData.add(createRow(EMPTY, getResources().getString(R.string.common_all)));
        mAdapter = new Cls2Adapter();
        mlvCls2.setAdapter(mAdapter);

        WebServiceTool wst = new WebServiceTool(this, new JSONObject(), PRG_ID, GET_CLS2_INFO);
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mlvCls2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // AE0022 reads result code 4 as the trade class filter; an empty code means "all".
                Intent resultIntent = new Intent();
                resultIntent.putExtra(CLS2_INTENT_KEY, mListData.get(position).get(SPINNER_ID));
                resultIntent.putExtra(CLS2_TEXT_INTENT_KEY, mListData.get(position).get(SPINNER_NM));
                setResult(CLS2_REQ_CODE, resultIntent);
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
        if (StringUtil.isEquals(wsMethod, GET_CLS2_INFO)
                && !StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            We0020SpinnerDto spinnerDto = WSHelper.getResData(retJson, We0020SpinnerDto.class);
            if (spinnerDto != null && spinnerDto.mWorkTradeCls2List != null) {
                for (MWorkTradeCls2 cls2 : spinnerDto.mWorkTradeCls2List) {
                    mListData.add(createRow(cls2.tradeCls2, cls2.tradeCls2Nm));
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
     * 二级业种列表适配器
     */
    @SuppressLint("InflateParams")
    private class Cls2Adapter extends BaseAdapter {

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
                convertView = getLayoutInflater().inflate(R.layout.filter_ae0022_cls2_item, null);
                cache = new ViewCache();
                cache.tvAe0023Cls2No = (TextView) convertView.findViewById(R.id.tvAe0023Cls2No);
                cache.tvAe0023Cls2 = (TextView) convertView.findViewById(R.id.tvAe0023Cls2);
                cache.ivAe0023Cls2 = (ImageView) convertView.findViewById(R.id.ivAe0023Cls2);
                convertView.setTag(cache);
            } else {
                cache = (ViewCache) convertView.getTag();
            }

            Map<String, String> row = mListData.get(position);
            cache.tvAe0023Cls2No.setText(row.get(SPINNER_ID));
            cache.tvAe0023Cls2.setText(row.get(SPINNER_NM));
            // A null current code counts as "all", so the first row is marked then.
            String current = mCls2 == null ? EMPTY : mCls2;
            if (StringUtil.isEquals(current, row.get(SPINNER_ID))) {
                cache.ivAe0023Cls2.setImageResource(R.drawable.common_icon_orange_checkmark);
                cache.ivAe0023Cls2.setVisibility(View.VISIBLE);
            } else {
                cache.ivAe0023Cls2.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    private static final class ViewCache {
        TextView tvAe0023Cls2No;
        TextView tvAe0023Cls2;
        ImageView ivAe0023Cls2;
    }
}
