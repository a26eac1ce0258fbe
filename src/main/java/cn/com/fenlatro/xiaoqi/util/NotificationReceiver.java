/*
 * Handles push-message broadcasts by storing each received message's title and text in a
 * per-employee table of the local Notice database. It then bumps the shared unread counter in
 * NotificationApplication and posts or updates a single notification that opens EmpTemp with
 * notification kind 1. openOrCreateDB must run before insertDB, since it opens the db that
 * insertDB writes to and then closes.
 */
package cn.com.fenlatro.xiaoqi.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import cn.com.fenlatro.sjjx.bis.ent.R;
import cn.com.fenlatro.sjjx.util.DateUtil;
import cn.jpush.android.api.JPushInterface;

public class NotificationReceiver extends BroadcastReceiver {
    private Context mContext;
    private SQLiteDatabase db;
    private String mTableName;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        String cmpId = sp.getString("XQ_CMP_ID", null);
        if (cmpId != null) {
            cmpId = cmpId.replace("-", "_");
        }
        // The table name joins "e", the company id with each '-' turned into '_', and the employee
        // id; for company "A-1" and employee "7" it is "eA_17". A missing preference is
        // concatenated as the text "null".
        mTableName = "e" + cmpId + sp.getString("XQ_EMP_ID", null);
        Bundle bundle = intent.getExtras();

        // 当收到消息时
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            openOrCreateDB();
            insertDB(bundle);
            // 用于启动EmpTemp activity
            Intent i = new Intent(mContext, EmpTemp.class);
            i.putExtra("notification", 1);

            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // 有消息来时，未读个数+1
            final int numOfNotReadNotices = ++NotificationApplication.numOfNotReadNotices;
            PendingIntent pi = PendingIntent.getActivity(mContext, 0, i, 0);
            RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.notification_item);

            // 只有一条消息时，显示title,content
            if (numOfNotReadNotices == 1) {
                String title = bundle.getString(JPushInterface.EXTRA_TITLE);
                String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                rv.setTextViewText(R.id.tvTitle, title);
                rv.setTextViewText(R.id.tvContent, content);
            } else {
                rv.setTextViewText(R.id.tvTitle, "校企系统");
                rv.setTextViewText(R.id.tvContent, "您有" + numOfNotReadNotices + "条未读消息");
            }

            Notification notify = new Notification.Builder(mContext).setSmallIcon(R.drawable.ic_launcher).setContent(rv)
                    .setContentIntent(pi).build();
            notify.flags |= Notification.FLAG_AUTO_CANCEL;
            NotificationManager manager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 99 makes each new message replace the previous notification rather than
            // add another one, and FLAG_AUTO_CANCEL removes the notification when it is tapped.
            manager.notify(99, notify);
        }

    }

    /**
     * 插入表
     * 
     * @param bundle
     */
    private void insertDB(Bundle bundle) {
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String sysDate = DateUtil.getSysDateSecond();
        String sql =
                "insert into " + mTableName + "('title','content','createDt')values(?,?,?)";
        // The insert names its columns, so their order in the create statement does not matter;
        // createDt takes the value from DateUtil.getSysDateSecond.
        db.execSQL(sql, new Object[] { title, content, sysDate });
        db.close();
    }

    /**
     * 创建表
     */
    private void openOrCreateDB() {
        db = mContext.openOrCreateDatabase("Notice", Context.MODE_PRIVATE, null);
        String sql =
                "create table if not exists " + mTableName+ "('id' integer primary key autoincrement,"
                        + "'title' varchar(40)," + "'createDt' varchar(14)," + "'content' varchar(300)"
                        + ")";
        db.execSQL(sql);
    }

}
