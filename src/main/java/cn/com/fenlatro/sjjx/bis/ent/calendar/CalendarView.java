package cn.com.fenlatro.sjjx.bis.ent.calendar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.entity.TSchExtPrcWorkTime;
import cn.com.fenlatro.sjjx.bis.ent.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Month calendar of a student's sign records. The arrows change the month and report it through
 * ClickYmDataListener, so that the caller fetches that month's records; a tapped day is reported
 * through ClickDataListener. Year, month and day are passed as unpadded numbers, e.g. "2024", "3", "5".
 * Days with a record are marked by its workStatus; weeks start on Sunday.
 */
public class CalendarView extends LinearLayout implements View.OnClickListener {

	/** workStatus codes of TSchExtPrcWorkTime. */
	public static final String STATUS_NORMAL = "1";
	public static final String STATUS_NOT_SIGN_IN = "2";
	public static final String STATUS_NOT_SIGN_OUT = "3";

	private static final int DAYS_OF_WEEK = 7;

	private View mPrevMonth;
	private TextView mtvCurrentMonth;
	private View mNextMonth;
	private GridView mGridView;
	private final DayAdapter mAdapter = new DayAdapter();

	/** The month shown; mMonth is 1 to 12. */
	private int mYear;
	private int mMonth;
	/** workStatus by workDate (yyyyMMdd). */
	private final Map<String, String> mStatusMap = new HashMap<String, String>();

	private ClickDataListener mClickDataListener;
	private ClickYmDataListener mClickYmDataListener;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.activity_ae0042_calendar, this, true);
		mPrevMonth = findViewById(R.id.prevMonth);
		mtvCurrentMonth = (TextView) findViewById(R.id.currentMonth);
		mNextMonth = findViewById(R.id.nextMonth);
		mPrevMonth.setOnClickListener(this);
		mNextMonth.setOnClickListener(this);

		// The day grid is the only page of the flipper; a month change slides it in.
		mGridView = new GridView(context);
		mGridView.setNumColumns(DAYS_OF_WEEK);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int day = mAdapter.getDay(position);
				if (day > 0 && mClickDataListener != null) {
					mClickDataListener.clickData(String.valueOf(mYear), String.valueOf(mMonth),
							String.valueOf(day));
				}
			}
		});
		ViewGroup flipper = (ViewGroup) findViewById(R.id.flipper);
		flipper.addView(mGridView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		showCurrentMonth();
	}

	public void setClickDataListener(ClickDataListener listener) {
		mClickDataListener = listener;
	}

	public void setClickYmDataListener(ClickYmDataListener listener) {
		mClickYmDataListener = listener;
	}

	/**
	 * Shows the current month with its records.
	 */
	public void initView(List<TSchExtPrcWorkTime> workTimeList) {
		setWorkTimeList(workTimeList);
		showCurrentMonth();
	}

	/**
	 * Replaces the records, e.g. with those of the month the user moved to.
	 */
	public void setStuWorkTimeList(List<TSchExtPrcWorkTime> workTimeList) {
		setWorkTimeList(workTimeList);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v == mPrevMonth) {
			changeMonth(-1);
		} else if (v == mNextMonth) {
			changeMonth(1);
		}
	}

	private void setWorkTimeList(List<TSchExtPrcWorkTime> workTimeList) {
		mStatusMap.clear();
		if (workTimeList == null) {
			return;
		}
		for (TSchExtPrcWorkTime workTime : workTimeList) {
			if (workTime != null && workTime.workDate != null) {
				mStatusMap.put(workTime.workDate.replace("-", ""), workTime.workStatus);
			}
		}
	}

	private void showCurrentMonth() {
		Calendar today = Calendar.getInstance();
		mYear = today.get(Calendar.YEAR);
		mMonth = today.get(Calendar.MONTH) + 1;
		showMonth();
	}

	/**
	 * Moves by the given number of months, slides the grid in from that side and asks the caller
	 * for the new month's records.
	 */
	private void changeMonth(int step) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(mYear, mMonth - 1 + step, 1);
		mYear = cal.get(Calendar.YEAR);
		mMonth = cal.get(Calendar.MONTH) + 1;
		// The old month's marks must not show on the new month until its records arrive.
		mStatusMap.clear();
		showMonth();
		mGridView.startAnimation(AnimationUtils.loadAnimation(getContext(),
				step > 0 ? R.anim.push_left_in : R.anim.push_right_in));
		if (mClickYmDataListener != null) {
			mClickYmDataListener.clickYmData(String.valueOf(mYear), String.valueOf(mMonth));
		}
	}

	private void showMonth() {
		mtvCurrentMonth.setText(mYear + "年" + mMonth + "月");
		Calendar first = Calendar.getInstance();
		first.clear();
		first.set(mYear, mMonth - 1, 1);
		mAdapter.setMonth(first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY,
				first.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Cells of the shown month: blanks up to the weekday of the 1st, then the days.
	 */
	private class DayAdapter extends BaseAdapter {

		private int mBlankCount;
		private int mDayCount;

		void setMonth(int blankCount, int dayCount) {
			mBlankCount = blankCount;
			mDayCount = dayCount;
			notifyDataSetChanged();
		}

		/** Day of month of a cell, 0 for a blank. */
		int getDay(int position) {
			return position < mBlankCount ? 0 : position - mBlankCount + 1;
		}

		@Override
		public int getCount() {
			return mBlankCount + mDayCount;
		}

		@Override
		public Object getItem(int position) {
			return getDay(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(R.layout.activity_ae0042_calendar_item,
						parent, false);
			}
			TextView tvText = (TextView) view.findViewById(R.id.tvtext);
			int day = getDay(position);
			tvText.setText(day > 0 ? String.valueOf(day) : "");
			tvText.setTypeface(null, Typeface.NORMAL);
			tvText.setTextColor(getResources().getColor(R.color.text_rgb_51));

			String status = day > 0
					? mStatusMap.get(String.format(Locale.US, "%04d%02d%02d", mYear, mMonth, day)) : null;
			int background = 0;
			if (STATUS_NORMAL.equals(status)) {
				background = R.drawable.calendar_green_corner;
			} else if (STATUS_NOT_SIGN_IN.equals(status)) {
				background = R.drawable.calendar_red_corner;
			} else if (STATUS_NOT_SIGN_OUT.equals(status)) {
				background = R.drawable.calendar_blue_corner;
			}
			tvText.setBackgroundResource(background);
			if (background != 0) {
				tvText.setTextColor(getResources().getColor(R.color.white));
			} else if (isToday(day)) {
				tvText.setTypeface(null, Typeface.BOLD);
				tvText.setTextColor(getResources().getColor(R.color.orange_text));
			}
			return view;
		}

		private boolean isToday(int day) {
			Calendar today = Calendar.getInstance();
			return day == today.get(Calendar.DAY_OF_MONTH) && mMonth == today.get(Calendar.MONTH) + 1
					&& mYear == today.get(Calendar.YEAR);
		}
	}
}
