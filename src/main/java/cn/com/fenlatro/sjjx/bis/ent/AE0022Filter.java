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
 * 简历一览 筛选画面: a list of codes from the back end after an "all" row; the row tapped goes back
 * to AE0022 with its code and text. The job type and trade class filters differ only in the
 * particulars they pass to the constructor and in where the reply holds their codes.
 */
abstract class AE0022Filter extends CmpBaseActivity implements AE002xConst, WE0020Method {

    private final int mLayout;
    private final int mListId;
    private final int mItemLayout;
    private final int mCodeId;
    private final int mTextId;
    private final int mMarkId;
    private final int mTitle;
    private final String mMethod;
    private final String mCodeKey;
    private final String mTextKey;
    private final int mResultCode;

    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    private ListView mlvFilter;
    /**
     * Rows shown, each with the code under SPINNER_ID and the text under SPINNER_NM. The first
     * row is "all" with an empty code.
     */
    private List<Map<String, String>> mListData = new ArrayList<Map<String, String>>();
    private FilterAdapter mAdapter;
    /**
     * Code chosen before, marked with the checkmark. Null or empty means "all".
     */
    private String mCode;

    AE0022Filter(int layout, int listId, int itemLayout, int codeId, int textId, int markId, int title,
            String method, String codeKey, String textKey, int resultCode) {
        mLayout = layout;
        mListId = listId;
        mItemLayout = itemLayout;
        mCodeId = codeId;
        mTextId = textId;
        mMarkId = markId;
        mTitle = title;
        mMethod = method;
        mCodeKey = codeKey;
        mTextKey = textKey;
        mResultCode = resultCode;
    }

    /**
     * Appends a row for each code the reply holds, with addRow.
     */
    abstract void addRows(We0020SpinnerDto spinnerDto);

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(mLayout);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mlvFilter = (ListView) findViewById(mListId);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(mTitle));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mCode = getIntent().getStringExtra(mCodeKey);
        // The "all" row is there at once; the codes are appended when the reply arrives.
        addRow(EMPTY, getResources().getString(R.string.common_all));
        mAdapter = new FilterAdapter();
        mlvFilter.setAdapter(mAdapter);

        WebServiceTool wst = new WebServiceTool(this, new JSONObject(), PRG_ID, mMethod);
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mlvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // AE0022 tells the filters apart by the result code; an empty code means "all".
                Intent resultIntent = new Intent();
                resultIntent.putExtra(mCodeKey, mListData.get(position).get(SPINNER_ID));
                resultIntent.putExtra(mTextKey, mListData.get(position).get(SPINNER_NM));
                setResult(mResultCode, resultIntent);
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
    public void onResultReceived(String retJson, String wsMethod) {
        if (StringUtil.isEquals(wsMethod, mMethod)
                && !StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            We0020SpinnerDto spinnerDto = WSHelper.getResData(retJson, We0020SpinnerDto.class);
            if (spinnerDto != null) {
                addRows(spinnerDto);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 生成一行数据
     */
    void addRow(String code, String text) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(SPINNER_ID, code == null ? EMPTY : code);
        map.put(SPINNER_NM, text);
        mListData.add(map);
    }

    /**
     * 筛选列表适配器
     */
    @SuppressLint("InflateParams")
    private class FilterAdapter extends BaseAdapter {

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
                convertView = getLayoutInflater().inflate(mItemLayout, null);
                cache = new ViewCache();
                cache.tvCode = (TextView) convertView.findViewById(mCodeId);
                cache.tvText = (TextView) convertView.findViewById(mTextId);
                cache.ivMark = (ImageView) convertView.findViewById(mMarkId);
                convertView.setTag(cache);
            } else {
                cache = (ViewCache) convertView.getTag();
            }

            Map<String, String> row = mListData.get(position);
            cache.tvCode.setText(row.get(SPINNER_ID));
            cache.tvText.setText(row.get(SPINNER_NM));
            // A null current code counts as "all", so the first row is marked then.
            String current = mCode == null ? EMPTY : mCode;
            if (StringUtil.isEquals(current, row.get(SPINNER_ID))) {
                cache.ivMark.setImageResource(R.drawable.common_icon_orange_checkmark);
                cache.ivMark.setVisibility(View.VISIBLE);
            } else {
                cache.ivMark.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    private static final class ViewCache {
        TextView tvCode;
        TextView tvText;
        ImageView ivMark;
    }
}
