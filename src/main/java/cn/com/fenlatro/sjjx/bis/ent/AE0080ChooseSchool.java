/*
 * Lets the user pick one school from a list passed in by the calling screen and hands the choice
 * back as an activity result. onIcCreate inflates the layout, then initView binds the widgets,
 * then initData builds the rows and attaches the adapter, and finally setOnClickListener wires the
 * handlers; initData needs mListView, so initView must run first. The "schId" extra marks the
 * current school, which the adapter flags with a checkmark. Tapping a row returns that row's id,
 * name and service URL with result code 1.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx.constants.EntConst;
import cn.com.fenlatro.sjjx.constants.modules.AE008xConst;
import cn.com.fenlatro.sjjx.ent.dto.we0080.We0080SchDto;
import cn.com.fenlatro.sjjx.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学校选择画面
 */
public class AE0080ChooseSchool extends CmpBaseActivity implements
		AE008xConst, EntConst, AE008xConst.IntentKey,
		AE008xConst.StartActivityForResult {
	/**
	 * Header buttons; the right-hand one is hidden because this screen has no add or edit action.
	 */
	private ImageButton mibBackOrMenu, mibAddOrEdit;
	private TextView mtvTitle;
	private ListView mListView;
	/**
	 * One map per school with keys "schId", "schNm" and "schUrl"; row positions in the list view
	 * index straight into this list.
	 */
	private List<Map<String, String>> mListData;
	/**
	 * Id of the school chosen before this screen opened; rows whose "schId" equals it get the
	 * checkmark.
	 */
	private String mSchId;

	@Override
	public void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		mSchId = intent.getStringExtra("schId");
		// The extra is read with an unchecked cast, so the caller must put a serializable List of
		// We0080SchDto under "schList".
		@SuppressWarnings("unchecked")
		List<We0080SchDto> schDtoList = (List<We0080SchDto>) intent
				.getSerializableExtra("schList");
		mListData = getListData(schDtoList);
		// 初始化界面学校列表
		SimpleAdapter adapter = new schListAdapter(this, mListData,
				R.layout.item_ae0080_choose_sch, new String[] { "schNm" },
				new int[] { R.id.tvAc0013SchNm });
		mListView.setAdapter(adapter);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mListView = (ListView) findViewById(R.id.lvSchoolNm);
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.INVISIBLE);
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText(getResources().getText(
				R.string.title_activity_ae0080_choose_school));
	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
		// A row tap copies the three values at that position into a result intent, sends result
		// code 1 and closes the screen, so the caller gets the id, name and URL together.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra("schId", mListData.get(position)
						.get("schId"));
				resultIntent.putExtra("schNm", mListData.get(position).get(
						"schNm"));
				resultIntent.putExtra("schUrl", mListData.get(position).get(
						"schUrl"));
				setResult(1, resultIntent);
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
		}
	}

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ae0080_choose_school);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	/**
	 * 获取学校列表
	 * 
	 * @param schDtoList
	 *            学校信息list
	 * @return List<Map<String, String>>
	 */
	private List<Map<String, String>> getListData(
			List<We0080SchDto> schDtoList) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (We0080SchDto schInfo : schDtoList) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("schId", schInfo.schId);
			map.put("schNm", schInfo.schNm);
			map.put("schUrl", schInfo.appWsUrl);
			list.add(map);
		}
		return list;
	}

	/**
	 * listView适配器
	 *
	 */
	@SuppressLint("InflateParams")
	class schListAdapter extends SimpleAdapter {
		private List<? extends Map<String, ?>> listData = null;
		// 存放position视图对应的布局
        private Map<String, View> positionMap = new HashMap<String, View>();
        private LayoutInflater inflater;
		
		public schListAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
			this.listData = data;
            this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
        public View getView (int position, View convertView, ViewGroup parent)
        {
            ViewCache cache = null;
            String pos = String.valueOf(position);
            if (convertView == null)
            {
                convertView = this.inflater.inflate(R.layout.item_ae0080_choose_sch, null);
                cache = new ViewCache();
                cache.tvAc0013SchNm = (TextView) convertView.findViewById(R.id.tvAc0013SchNm);
                convertView.setTag(cache);
            }
            else
            {
            	cache = (ViewCache) convertView.getTag();
            }
            
            // 设置绑定数据
            Map<String, Object> map = (Map<String, Object>) listData.get(position);
            cache.tvAc0013SchNm.setText(map.get("schNm").toString());
            // The checkmark is set or cleared on every bind because a recycled row keeps the
            // drawable from its previous position. For example, a row reused from the selected
            // school would otherwise still show the mark.
            if (StringUtil.isEquals(mSchId, map.get("schId").toString())) {
            	cache.tvAc0013SchNm.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_orange_checkmark, 0);
            } else {
            	cache.tvAc0013SchNm.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
            
            this.positionMap.put(pos, convertView);
            
            return convertView;
        }

        /**
         * View holder stored in each row's tag so the name TextView is found only once per
         * inflated row.
         */
        public final class ViewCache
        {
            public TextView tvAc0013SchNm;
        }
	}
}
