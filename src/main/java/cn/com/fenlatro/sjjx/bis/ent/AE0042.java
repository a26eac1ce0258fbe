/*
 * Shows a month calendar of a student's work time records and opens the detail for a tapped day.
 * initData requests the current month from the we0040 getSignHistory service. When the user
 * switches month, the calendar's ClickYmDataListener calls getWorkTime for that month.
 * onResultReceived parses each reply into mTPrcWorkTime and uses mIsInit to choose between
 * building the calendar and only replacing its records. Day taps start AE004A with a zero-padded
 * date and the student and school IDs.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.entity.TSchExtPrcWorkTime;
import cn.com.fenlatro.sjjx.bis.ent.calendar.CalendarView;
import cn.com.fenlatro.sjjx.bis.ent.calendar.ClickDataListener;
import cn.com.fenlatro.sjjx.bis.ent.calendar.ClickYmDataListener;
import cn.com.fenlatro.sjjx.constants.modules.AE004xConst;
import cn.com.fenlatro.sjjx.util.StringUtil;
import cn.com.fenlatro.sjjx.util.WebServiceTool;
import cn.com.fenlatro.sjjx.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class AE0042 extends CmpBaseActivity implements AE004xConst {
	private ImageButton mibBackOrMenu;
	private TextView mtvTitle;
	private ImageButton mibAddOrEdit;

	/**
	 * True until the user first changes month; it decides whether a reply builds the calendar or
	 * only updates its data.
	 */
	private boolean mIsInit = true;
	private String mStuId;
	private String mSchId;
	// 日历
	private CalendarView mCalendarview;
	/**
	 * Replaced by a new empty list before each request and again by the parsed reply.
	 */
	private List<TSchExtPrcWorkTime> mTPrcWorkTime;

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ae0042);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.INVISIBLE);
		mCalendarview = (CalendarView) findViewById(R.id.calendarview);

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		mtvTitle.setText(R.string.title_activity_ae0042);
		Date date = new Date();
		// The pattern letter M is not zero-padded, so the month part parses straight to its number
		// (for example "3"); the formatted string is only split to get the year and month.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd");
		String currentDate = sdf.format(date);
		// 当前年
		int currentYear = Integer.parseInt(currentDate.split("-")[0]);
		// 当前月
		int currentMonth = Integer.parseInt(currentDate.split("-")[1]);
		// 获取传递的学生Id
		mStuId = getIntent().getStringExtra("KEY_STU_ID");
		// 获取学校Id
		mSchId = getIntent().getStringExtra("KEY_SCH_ID");
		// 请求的参数
		JSONObject param = new JSONObject();
		// 请求参数
		super.setJSONObjectItem(param, "KEY_STU_ID", mStuId);
		super.setJSONObjectItem(param, "KEY_SCH_ID", mSchId);
		super.setJSONObjectItem(param, "KEY_WORK_DATE_MONTH", String.valueOf(currentMonth));
		super.setJSONObjectItem(param, "KEY_WORK_DATE_YEAR", String.valueOf(currentYear));
		// 请求结果
		mTPrcWorkTime = new ArrayList<>();

		WebServiceTool webServiceTool = new WebServiceTool(this, param, "we0040", "getSignHistory");
		webServiceTool.setOnResultReceivedListener(this);
		asyncThreadPool.execute(webServiceTool);
	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
		mCalendarview.setClickDataListener(new ClickDataListener() {

			@Override
			public void clickData(String year, String month, String day) {

				// 月、日补零成两位
				month = Integer.valueOf(month) / 10 == 0 ? "0" + month : month;
				day = Integer.valueOf(day) / 10 == 0 ? "0" + day : day;
				Intent intent = new Intent(AE0042.this, AE004A.class);
				// The year, padded month and padded day are combined by StringUtil.getJoinString,
				// with no separator argument, into the workDate extra.
				intent.putExtra("workDate", StringUtil.getJoinString(year, month, day));
				intent.putExtra("KEY_STU_ID", mStuId);
				intent.putExtra("KEY_SCH_ID", mSchId);
				startActivity(intent);
			}
		});

		mCalendarview.setClickYmDataListener(new ClickYmDataListener() {

			@Override
			public void clickYmData(String year, String month) {

				// Cleared before the request, so this reply and later ones update the existing
				// calendar instead of rebuilding it.
				mIsInit = false;
				getWorkTime(year, month);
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

	/**
	 * Sends the same request as initData, but with the year and month strings exactly as the
	 * calendar listener passes them.
	 */
	public void getWorkTime(String year, String month) {

		// 请求的参数
		JSONObject param = new JSONObject();
		mTPrcWorkTime = new ArrayList<>();
		// 请求参数
		super.setJSONObjectItem(param, "KEY_STU_ID", mStuId);
		super.setJSONObjectItem(param, "KEY_WORK_DATE_MONTH", month);
		super.setJSONObjectItem(param, "KEY_WORK_DATE_YEAR", year);
		super.setJSONObjectItem(param, "KEY_SCH_ID", mSchId);

		WebServiceTool webServiceTool = new WebServiceTool(this, param, "we0040", "getSignHistory");
		webServiceTool.setOnResultReceivedListener(this);
		asyncThreadPool.execute(webServiceTool);
	}

	@Override
	public void onResultReceived(String retJson, String wsMethod) {
		// A failed call (null wsMethod or a "SYSTEM_ERR" reply) leaves the calendar as it was.
		if (wsMethod != null && !StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
			mTPrcWorkTime = WSHelper.getResData(retJson,
					new TypeToken<List<TSchExtPrcWorkTime>>() {
					}.getType());
			if (mIsInit) {
				mCalendarview.initView(mTPrcWorkTime);
			} else {
				mCalendarview.setStuWorkTimeList(mTPrcWorkTime);
			}
		}
	}

}
