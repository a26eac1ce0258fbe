/*
 * Shows the company list passed in by the login screen as a single-line list and marks the
 * currently selected company with a checkmark. Tapping a row sends back the company ID and name
 * with result code 1 and closes the screen. The back button closes it without a result. Each row
 * is a plain TextView whose tag holds the company ID.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx.constants.modules.AE008xConst;
import cn.com.fenlatro.sjjx.constants.web_method.WE0080Method;
import cn.com.fenlatro.sjjx.ent.dto.we0080.We0080CmpDto;
import cn.com.fenlatro.sjjx.util.StringUtil;

import java.util.List;

/**
 * AE0080CHOOSE_CMP画面.
 */
public class AE0080ChooseCmp extends CmpBaseActivity implements AE008xConst, AE008xConst.IntentKey, AE008xConst.StartActivityForResult, WE0080Method {
	private TextView mtvTitle;
	private ImageButton mibBackOrMenu;
	private ImageButton mibAddOrEdit;
	private ListView mlvCmp;
	/**
	 * ID of the company already chosen on the login screen; only used to decide which row shows
	 * the checkmark.
	 */
	private String mCmpId;

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ae0080_choose_cmp);

		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	@Override
	public void initView(Bundle savedInstanceState) {

		mlvCmp = (ListView) findViewById(R.id.lvCmp);
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.INVISIBLE);
		mtvTitle.setText(getResources().getString(R.string.title_activity_ae0080_choose_cmp));
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		mCmpId = intent.getStringExtra("cmpId");
		// The list comes from the Intent as a Serializable; the login screen only opens this
		// screen when it is non-empty.
		List<We0080CmpDto> cmpDtoList = (List<We0080CmpDto>) intent.getSerializableExtra(INTENT_KEY_CMP_LIST);
		mlvCmp.setAdapter(new CmpAdapter(cmpDtoList));
		mlvCmp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Each row is the TextView built in getView, so the ID is read from its tag and
				// the name from its text.
				TextView tvCmp = (TextView) view;
				Intent intent = new Intent();
				intent.putExtra("cmpId", (String) tvCmp.getTag());
				intent.putExtra("cmpNm", tvCmp.getText().toString());
				// Result code 1 is the value the login screen requires before it reads the
				// selection.
				setResult(1, intent);
				finish();
			}
		});
	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
		case R.id.ibBackOrMenu:
			// Finishing without setResult returns no data, so the login screen leaves its
			// selection unchanged.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 机构Adapter
	 */
	private class CmpAdapter extends BaseAdapter {
		private List<We0080CmpDto> dataList;

		private CmpAdapter(List<We0080CmpDto> dataList) {
			this.dataList = dataList;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item ID.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			TextView tvCmpNm = null;
			// A new TextView is built only when there is no recycled view; otherwise the recycled
			// row is reused and re-filled below.
			if (convertView == null) {
				tvCmpNm = new TextView(AE0080ChooseCmp.this);

				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.ae0080_choose_cmp_line_height));
				tvCmpNm.setLayoutParams(lp);
				tvCmpNm.setSingleLine(true);

				tvCmpNm.setGravity(Gravity.CENTER_VERTICAL);
				int margin = getResources().getDimensionPixelSize(R.dimen.margin_between_20);
				tvCmpNm.setPaddingRelative(margin, 0, margin, 0);
				tvCmpNm.setLineSpacing(getResources().getDimension(R.dimen.common_line_spacing), 1);
				tvCmpNm.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.margin));
			} else {
				tvCmpNm = (TextView) convertView;
			}

			tvCmpNm.setText(dataList.get(position).cmpNm);
			// The tag carries the company ID that the item click handler returns.
			tvCmpNm.setTag(dataList.get(position).cmpId);
			if (StringUtil.isEquals(mCmpId, dataList.get(position).cmpId)) {
				tvCmpNm.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_orange_checkmark, 0);
			} else {
				// Clears the drawable explicitly, because a recycled view may still show the
				// checkmark from an earlier row.
				tvCmpNm.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
			}

			return tvCmpNm;
		}
	}
}
