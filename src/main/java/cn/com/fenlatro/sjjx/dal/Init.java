/*
 * Contract for screens that set up views, load data, wire listeners and handle clicks themselves.
 */
package cn.com.fenlatro.sjjx.dal;

import android.os.Bundle;
import android.view.View;

public interface Init extends View.OnClickListener {


    void initView(Bundle savedInstanceState);

    void initData(Bundle savedInstanceState);

    void setOnClickListener();
}
