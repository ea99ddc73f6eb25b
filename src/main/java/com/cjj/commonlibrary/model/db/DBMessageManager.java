/*
 * Stores chat records in the message_list table through one shared instance, mapping
 * IMRecordBean.ListBean to rows keyed by message_id. insert and update skip empty strings but
 * always write msg_type and status. query finds one message by message_id, and the two queryAll
 * methods return either one recipient's messages or every message in create_time order. Each read
 * returns null, not an empty list, when no row matches.
 */
package com.cjj.commonlibrary.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cjj.commonlibrary.model.bean.im.IMRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @des IM本地数据化 事件管理
 */
public class DBMessageManager {

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile DBMessageManager instance;

    private DBMessageHelper dbMessageHelper;
    private SQLiteDatabase sqLiteDatabase;

    /**
     * Creates the instance once with the application context; later calls ignore their context
     * argument.
     */
    public static DBMessageManager getInstance(Context context) {

        if (instance == null) {
            synchronized (DBMessageManager.class) {
                if (instance == null)
                    instance = new DBMessageManager(context.getApplicationContext());
            }
        }
        return instance;
    }

    public DBMessageManager(Context context) {
        dbMessageHelper = new DBMessageHelper(context);
        // Opens message.db during construction, and DBMessageHelper.onCreate creates message_list
        // the first time.
        sqLiteDatabase = dbMessageHelper.getReadableDatabase();
    }

    //2、插入
    public long insert(IMRecordBean.ListBean listBean) {
        // Returns the new row id, or -1 on failure. An empty string leaves its column NULL.
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(listBean.getId()))
            values.put("message_id", listBean.getId());
        if (!TextUtils.isEmpty(listBean.getMsgContent()))
            values.put("msgContent", listBean.getMsgContent());
        if (!TextUtils.isEmpty(listBean.getCreateTime()))
            values.put("create_time", listBean.getCreateTime());
        if (!TextUtils.isEmpty(listBean.getFromUserId()))
            values.put("from_userId", listBean.getFromUserId());
        if (!TextUtils.isEmpty(listBean.getToUserId()))
            values.put("to_userId", listBean.getToUserId());

        // msg_type and status are ints with no unset marker, so they are stored on every insert,
        // including 0.
        values.put("msg_type", listBean.getMsgType());
        values.put("status", listBean.getStatus());
        return sqLiteDatabase.insert(DBMessageHelper.TABLE_NAME, null, values);
    }

    /**
     * Changes every row whose message_id equals id and returns how many changed; message_id itself
     * is never rewritten.
     */
    public int update(String id, IMRecordBean.ListBean listBean) {
        ContentValues values = new ContentValues();

        // An empty field keeps its stored value, so content and times cannot be cleared to empty
        // here.
        if (!TextUtils.isEmpty(listBean.getMsgContent()))
            values.put("msgContent", listBean.getMsgContent());
        if (!TextUtils.isEmpty(listBean.getCreateTime()))
            values.put("create_time", listBean.getCreateTime());
        if (!TextUtils.isEmpty(listBean.getFromUserId()))
            values.put("from_userId", listBean.getFromUserId());
        if (!TextUtils.isEmpty(listBean.getToUserId()))
            values.put("to_userId", listBean.getToUserId());

        values.put("msg_type", listBean.getMsgType());
        values.put("status", listBean.getStatus());
        String[] id_array = {id};
        return sqLiteDatabase.update(DBMessageHelper.TABLE_NAME, values, "message_id=?", id_array);
    }


    /**
     * Returns how many rows were removed, which is 0 when no row has that message_id.
     */
    public int delete(String id) {
        String[] id_array = {id};
        return sqLiteDatabase.delete(DBMessageHelper.TABLE_NAME, "message_id=?", id_array);
    }


    //4、根据message_id查询
    public IMRecordBean.ListBean query(String msg_id) {
        // to_userId is not selected, so this method never sets the returned bean's toUserId.
        Cursor cursor = sqLiteDatabase.query(DBMessageHelper.TABLE_NAME,
                new String[]{"id", "message_id", "msgContent", "create_time", "status", "from_userId", "msg_type"},
                "message_id=?", new String[]{msg_id}, null, null, null);
        IMRecordBean.ListBean listBean = null;
        if (cursor.getCount() > 0) {
            listBean = new IMRecordBean.ListBean();
            cursor.moveToFirst();
            // All matches are written into one bean, so if a message_id appears twice, the last
            // row's values are returned.
            for (int i = 0; i < cursor.getCount(); i++) {

                listBean.setId(cursor.getString(cursor.getColumnIndex("message_id")));
                listBean.setMsgContent(cursor.getString(cursor.getColumnIndex("msgContent")));
                listBean.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                listBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                listBean.setFromUserId(cursor.getString(cursor.getColumnIndex("from_userId")));
                listBean.setMsgType(cursor.getInt(cursor.getColumnIndex("msg_type")));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return listBean;
    }

    //5、查询 根据to_userId
    public List<IMRecordBean.ListBean> queryAll(String to_user_id) {
        // No sort order is given, so rows come back in whatever order SQLite produces.
        Cursor cursor = sqLiteDatabase.query(DBMessageHelper.TABLE_NAME, new String[]{"id", "message_id", "msgContent",
                "create_time", "status", "from_userId", "msg_type", "to_userId"}, "to_userId=?", new String[]{to_user_id},
                null, null, null);
        List<IMRecordBean.ListBean> listBeans = null;
        IMRecordBean.ListBean listBean = null;
        if (cursor.getCount() > 0) {
            listBeans = new ArrayList<>();
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                listBean = new IMRecordBean.ListBean();

                listBean.setId(cursor.getString(cursor.getColumnIndex("message_id")));
                listBean.setMsgContent(cursor.getString(cursor.getColumnIndex("msgContent")));
                listBean.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                listBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                listBean.setFromUserId(cursor.getString(cursor.getColumnIndex("from_userId")));
                listBean.setMsgType(cursor.getInt(cursor.getColumnIndex("msg_type")));
                listBean.setToUserId(cursor.getString(cursor.getColumnIndex("to_userId")));
                // Every bean from this recipient query gets error 2, while the other queryAll
                // leaves error untouched.
                listBean.setError(2);
                listBeans.add(listBean);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return listBeans;
    }

    //5、查询所有
    public List<IMRecordBean.ListBean> queryAll() {
        // Sorts by create_time as text, so times come out in time order only when they share one
        // fixed-width format; for example, "9" sorts after "10".
        Cursor cursor = sqLiteDatabase.query(DBMessageHelper.TABLE_NAME, new String[]{"id", "message_id", "msgContent",
                        "create_time", "status", "from_userId", "msg_type", "to_userId"}, null, null,
                null, null, "create_time asc");
        // Stays null when the table is empty.
        List<IMRecordBean.ListBean> listBeans = null;
        IMRecordBean.ListBean listBean = null;
        if (cursor.getCount() > 0) {
            listBeans = new ArrayList<>();
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                listBean = new IMRecordBean.ListBean();

                listBean.setId(cursor.getString(cursor.getColumnIndex("message_id")));
                listBean.setMsgContent(cursor.getString(cursor.getColumnIndex("msgContent")));
                listBean.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
                listBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                listBean.setFromUserId(cursor.getString(cursor.getColumnIndex("from_userId")));
                listBean.setMsgType(cursor.getInt(cursor.getColumnIndex("msg_type")));
                listBean.setToUserId(cursor.getString(cursor.getColumnIndex("to_userId")));

                listBeans.add(listBean);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return listBeans;

    }
}
