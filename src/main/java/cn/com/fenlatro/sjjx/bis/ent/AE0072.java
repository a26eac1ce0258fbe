/*
 * Shows either the about-us text or the service-agreement text, chosen by the "AboutFlg" extra of
 * the starting Intent. initData sets the title from the flag and requests the text from the we0070
 * "aboutUs" service, passing the flag as aboutFlg. onResultReceived parses the reply into MAboutUs
 * and fills the text view. When nothing parses, it shows a centred placeholder message instead.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.entity.MAboutUs;
import cn.com.fenlatro.sjjx.constants.modules.AE007xConst;
import cn.com.fenlatro.sjjx.util.StringUtil;
import cn.com.fenlatro.sjjx.util.WebServiceTool;
import cn.com.fenlatro.sjjx.ws.WSHelper;

import org.json.JSONObject;

/**
 * 企业端关于我们页面
 */
public class AE0072 extends CmpBaseActivity implements AE007xConst {

    private ImageButton mibAddOrEdit;

    private ImageView mibBackOrMenu;

    private TextView mtvTitle;

    private TextView mtvAboutUs;

    /**
     * Read once in initData and used again when the reply arrives, to choose the placeholder
     * message.
     */
    private String mAboutFlg;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae0072);

        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageView) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);

        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setVisibility(View.VISIBLE);
        mtvAboutUs = (TextView) findViewById(R.id.tvAboutUs);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // getExtras is used directly, so the caller has to start this page with extras; AE0070
        // passes "AboutFlg" as "1".
        mAboutFlg = intent.getExtras().getString("AboutFlg");
        // Only SER_CON_FLG selects the service agreement title. Anything else, including null,
        // selects about us.
        if (StringUtil.isEquals(SER_CON_FLG, mAboutFlg)) {

            mtvTitle.setText("服务协议");
        } else {
            mtvTitle.setText("关于我们");
        }

        // Request the text to show.
        final JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "aboutFlg", mAboutFlg);

        // The reply comes back asynchronously through onResultReceived under the method name
        // "aboutUs".
        final WebServiceTool webServiceTool = new WebServiceTool(this, param, "we0070", "aboutUs");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        switch (wsMethod) {

        case "aboutUs":
            // On "SYSTEM_ERR" the case falls through to default, so the text view keeps whatever
            // it had.
            if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                final MAboutUs aboutUs = WSHelper.getResData(retJson, MAboutUs.class);
                // If getResData returns null, the view shows message _0013, built with v10025 when
                // the flag is "1" and with v10142 otherwise.
                if (aboutUs != null) {
                    mtvAboutUs.setText(aboutUs.aboutDesc);
                } else {
                    if (StringUtil.isEquals("1", mAboutFlg)) {
                        mtvAboutUs.setText(super.getMessage("_0013", super.getResources().getString(R.string.v10025)));
                    } else {
                        mtvAboutUs.setText(super.getMessage("_0013", super.getResources().getString(R.string.v10142)));
                    }
                    mtvAboutUs.setGravity(Gravity.CENTER);
                    // Centres the whole activity layout as well as the text: the new FrameLayout
                    // params copy the current width and height and add centre gravity.
                    LinearLayout layoutTop = (LinearLayout) findViewById(R.id.llActivity);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutTop.getLayoutParams());
                    params.gravity = Gravity.CENTER;
                    layoutTop.setLayoutParams(params);
                }
                break;
            }

        default:
            break;
        }
    }

}
