/*
 * Shows a fixed screen with a title and a back button; onIcCreate inflates the layout, binds the
 * widgets, then attaches the listener, and back simply finishes the activity.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class AE0083 extends CmpBaseActivity{

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	private ImageButton mibBack;
	private ImageButton mibRight;
	private TextView mtvTitle;

	@Override
	public void initView(Bundle savedInstanceState) {
		mibBack = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mibRight = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mtvTitle.setText(getResources().getString(
				R.string.title_activity_ae0083));
		// The right header button is hidden because this screen has no action for it.
		mibRight.setVisibility(View.INVISIBLE);

	}

	@Override
	public void setOnClickListener() {
		mibBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ibBackOrMenu:
			// Calls finish directly rather than onBackPressed, so this screen just closes and
			// returns to the one below it.
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ae0083);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}
}
