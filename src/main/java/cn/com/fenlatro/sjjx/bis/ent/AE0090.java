/*
 * Lists the push notices kept in a per-user SQLite table, newest first, and deletes one after the
 * user confirms. onIcCreate finds the views, then initData clears the status bar summary, builds
 * the table name, attaches the adapter and loads the rows. Each load opens and closes the
 * database, refills mNoticeList, switches between the empty text and the list, and notifies the
 * adapter, which reads mNoticeList directly. A row's delete button opens a confirmation dialog,
 * and confirming deletes that row and reloads the whole list.
 */
package cn.com.fenlatro.sjjx.bis.ent;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx.constants.modules.AE009xConst;
import cn.com.fenlatro.sjjx.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知一览画面
 * <p>
 * Shows the push messages that NotificationReceiver stored for the signed-in user, newest first.
 */
public class AE0090 extends CmpBaseActivity implements AE009xConst {

    /** Database shared with NotificationReceiver. */
    private static final String DB_NAME = "Notice";
    /** Id of the summary notification posted by NotificationReceiver. */
    private static final int NOTIFICATION_ID = 99;

    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    private ListView mlvNotice;
    private TextView mtvNull;

    /**
     * Rows read from the table, each with the keys id, title, content and createDt.
     */
    private List<Map<String, String>> mNoticeList = new ArrayList<Map<String, String>>();
    private NoticeAdapter mAdapter;
    /**
     * The user's table, named as NotificationReceiver names it.
     */
    private String mTableName;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ae0090);
        // initView must run first, because initData ends in loadNotices, which changes the
        // visibility of mlvNotice and mtvNull.
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE rather than GONE keeps the button's space, so the title keeps its place in the
        // header.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ae0090));
        mlvNotice = (ListView) findViewById(R.id.lvNotice);
        mtvNull = (TextView) findViewById(R.id.tvNull);
        mtvNull.setText(getResources().getString(R.string.ae0090_have_no_info));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The notices are being read now, so the status bar summary is no longer needed.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);

        // Same name as NotificationReceiver: only the company id has its hyphens replaced.
        String cmpId = getCmpId();
        if (cmpId != null) {
            cmpId = cmpId.replace("-", "_");
        }
        // For company id a-b and employee id 7 the name is ea_b7; a null company id is joined as
        // the text null.
        mTableName = "e" + cmpId + getEmpId();

        // The adapter is created before loadNotices because that method ends by calling
        // mAdapter.notifyDataSetChanged.
        mAdapter = new NoticeAdapter();
        mlvNotice.setAdapter(mAdapter);
        loadNotices();
    }

    @Override
    public void setOnClickListener() {
        // Only the back button gets a listener; the other header button is hidden here.
        mibBackOrMenu.setOnClickListener(this);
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
     * Opens the database and makes sure the user's table exists; no message may have arrived yet.
     */
    private SQLiteDatabase openDB() {
        SQLiteDatabase db = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        String sql =
                "create table if not exists " + mTableName + "('id' integer primary key autoincrement,"
                        + "'title' varchar(40)," + "'createDt' varchar(14)," + "'content' varchar(300)"
                        + ")";
        // A table name cannot be passed as a ? argument, so it is written into the SQL text.
        db.execSQL(sql);
        return db;
    }

    /**
     * 读取通知列表
     */
    private void loadNotices() {
        // The list is cleared first so that reloading after a delete does not show the old rows
        // twice.
        mNoticeList.clear();
        SQLiteDatabase db = openDB();
        Cursor cursor = db.rawQuery(
                "select id, title, content, createDt from " + mTableName + " order by id desc", null);
        try {
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<String, String>();
                row.put("id", cursor.getString(0));
                row.put("title", cursor.getString(1));
                row.put("content", cursor.getString(2));
                row.put("createDt", cursor.getString(3));
                mNoticeList.add(row);
            }
        } finally {
            // Closing in finally releases the cursor and then the database even if reading a row
            // throws.
            cursor.close();
            db.close();
        }

        if (mNoticeList.isEmpty()) {
            mtvNull.setVisibility(View.VISIBLE);
            mlvNotice.setVisibility(View.GONE);
        } else {
            mtvNull.setVisibility(View.GONE);
            mlvNotice.setVisibility(View.VISIBLE);
        }
        // The adapter takes its count and rows from mNoticeList, so it is notified only after the
        // list is complete.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 删除一条通知
     *
     * @param id 通知的id
     */
    private void deleteNotice(String id) {
        SQLiteDatabase db = openDB();
        try {
            // The id was read from the integer column as text, so it is turned back into a number
            // for the comparison.
            db.execSQL("delete from " + mTableName + " where id = ?", new Object[] { Long.valueOf(id) });
        } finally {
            db.close();
        }
        // Reloading refreshes the list and, after the last notice is deleted, shows the empty text
        // instead.
        loadNotices();
    }

    /**
     * Asks before deleting the notice.
     */
    private void confirmDelete(final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getMessage("_0009", getString(R.string.delete)));
        // A null listener means Cancel only closes the dialog.
        builder.setNegativeButton(CANCEL, null);
        builder.setPositiveButton(OK, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteNotice(id);
            }
        });
        builder.show();
    }

    /**
     * createDt (yyyyMMddHHmmss) shown as yyyy-MM-dd HH:mm; any other text is shown as it is.
     */
    private static String formatCreateDt(String createDt) {
        // Null or text shorter than 12 characters is returned unchanged. Otherwise characters 8 to
        // 11 give the hour and minute, so text whose characters 8 to 11 are 0930 ends in 09:30,
        // and any seconds are dropped.
        if (createDt == null || createDt.length() < 12) {
            return createDt;
        }
        return DateUtil.changeDisplayDate(createDt, "-") + " " + createDt.substring(8, 10) + ":"
                + createDt.substring(10, 12);
    }

    /**
     * 通知列表适配器
     */
    @SuppressLint("InflateParams")
    private class NoticeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mNoticeList.size();
        }

        @Override
        public Object getItem(int position) {
            return mNoticeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the item id; the database id travels in the row map instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCache cache;
            if (convertView == null) {
                // With a null parent the root's layout parameters are ignored, which is the
                // warning that the class suppresses.
                convertView = getLayoutInflater().inflate(R.layout.item_ae0090, null);
                cache = new ViewCache();
                cache.tvNoticeTitle = (TextView) convertView.findViewById(R.id.tvNoticeTitle);
                cache.tvNoticeContent = (TextView) convertView.findViewById(R.id.tvNoticeContent);
                cache.tvCreateDt = (TextView) convertView.findViewById(R.id.tvCreateDt);
                cache.ibDel = (ImageButton) convertView.findViewById(R.id.ibDel);
                // The tag keeps the found child views, so a recycled row skips the findViewById
                // calls.
                convertView.setTag(cache);
            } else {
                cache = (ViewCache) convertView.getTag();
            }

            // The row is final because the delete listener below reads its id later, when the
            // button is tapped.
            final Map<String, String> row = mNoticeList.get(position);
            cache.tvNoticeTitle.setText(row.get("title"));
            cache.tvNoticeContent.setText(row.get("content"));
            cache.tvCreateDt.setText(formatCreateDt(row.get("createDt")));
            // The listener is set on every bind because a recycled row shows another notice.
            cache.ibDel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    confirmDelete(row.get("id"));
                }
            });
            return convertView;
        }
    }

    /**
     * Holds one row's child views and is stored in that row view's tag.
     */
    private static final class ViewCache {
        TextView tvNoticeTitle;
        TextView tvNoticeContent;
        TextView tvCreateDt;
        ImageButton ibDel;
    }
}
