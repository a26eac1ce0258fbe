package cn.com.fenlatro.sjjx.photoaibum;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx.activity.BaseActivity;
import cn.com.fenlatro.sjjx.activity.R;
import cn.com.fenlatro.sjjx.util.FileUtil;
import cn.com.fenlatro.sjjx.util.ImageUtil;

/**
 * Shows a server picture full size. Extras: "path", the picture's full URL, and "prgId", the program
 * whose temp image folder caches the download under the URL's last "/" segment. A tap closes it.
 */
public class ShowBigPicDL extends BaseActivity {

    private ImageView mivBigPic;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_big_pic);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mivBigPic = (ImageView) findViewById(R.id.ivBigPic);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String path = getIntent().getStringExtra("path");
        String prgId = getIntent().getStringExtra("prgId");
        ImageUtil.AsyncBitMap abm = new ImageUtil.AsyncBitMap(this, path, FileUtil.getTempImagePath(prgId),
                path.substring(path.lastIndexOf("/") + 1));
        abm.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

            @Override
            public void onBmpGot(Bitmap bmp) {
                mivBigPic.setImageBitmap(bmp);
            }

            @Override
            public void onLoadBmpFailed() {
                showDownloadError();
            }
        });
        asyncThreadPool.execute(abm);
    }

    @Override
    public void setOnClickListener() {
        mivBigPic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBigPic) {
            finish();
        }
    }

    private void showDownloadError() {
        Toast.makeText(this, getString(R.string.common_download_error_section1)
                + getString(R.string.common_download_error_section2), Toast.LENGTH_SHORT).show();
    }
}
