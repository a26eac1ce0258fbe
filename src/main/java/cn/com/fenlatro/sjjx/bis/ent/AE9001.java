/*
 * Collects a search term and hands it back to the calling screen. Non-empty text is returned under
 * "FT-XIAOQI_WS" with result code 1, while back returns code 0 and no data.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

/**
 * 搜索前
 *
 */
public class AE9001 extends CmpBaseActivity {

    private EditText metSearchCon;
    private ImageButton mibSearch;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae9001);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        metSearchCon = findViewById(R.id.etSearchCon);
        mibSearch = findViewById(R.id.ibSearch);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setOnClickListener() {
        mibSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibSearch) {
            // Only length is checked, so whitespace-only text counts as a search term.
            if(metSearchCon.getText().toString().length()>0){
                String searchCon = metSearchCon.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("FT-XIAOQI_WS", searchCon);
                // Callers must test for the custom codes 1 and 0, not RESULT_OK.
                setResult(1, intent);
                finish();
            } else {
                showErrorMsg("请输入要搜索的内容");
            }
        }
    }
    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed, which finishes the activity.
        setResult(0);
        super.onBackPressed();
    }

    /**
     * No web service is called from this screen, so there is nothing to handle.
     */
    @Override
    public void onResultReceived(String retJson, String wsMethod) {

    }
}
