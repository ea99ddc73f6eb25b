/*
 * Keeps reminder records in the notice_list table of DBHelper's database through one shared
 * instance. insert and update copy a ReminderDB into column values, skipping empty strings and -1
 * numbers, while status is always written. Rows are addressed by reminder_id, which holds the
 * bean's id, not by the autoincrement id column. query and queryAll read rows back into beans and
 * return null, not an empty result, when nothing matches.
 */
package com.cjj.commonlibrary.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 本地数据化 事件管理
 */
public class DBManager {

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile DBManager instance;

    private DBHelper dbHelper;
    private SQLiteDatabase sqLiteDatabase;

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static DBManager getInstance(Context context) {

        if (instance == null) {
            synchronized (DBManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance, and the application context is kept so the singleton does
                // not hold an Activity.
                if (instance == null)
                    instance = new DBManager(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * Opens the database during construction, which runs DBHelper.onCreate if notice.db does not
     * exist yet. The constructor is public, so calling it directly gives a separate instance with
     * its own helper.
     */
    public DBManager(Context context) {
        dbHelper = new DBHelper(context);
        // Every read and write below goes through this one handle, which stays open for the life
        // of the instance.
        sqLiteDatabase = dbHelper.getReadableDatabase();
    }

    //2、插入
    public long insert(ReminderDB reminderDB) {
        // Returns the new row's id, or -1 if SQLite reports failure. A field goes in only when it
        // is non-empty, so a null or empty string leaves its column NULL.
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(reminderDB.getId()))
            values.put("reminder_id", reminderDB.getId());
        if (!TextUtils.isEmpty(reminderDB.getUserId()))
            values.put("user_id", reminderDB.getUserId());
        if (!TextUtils.isEmpty(reminderDB.getMobile()))
            values.put("mobile", reminderDB.getMobile());
        if (!TextUtils.isEmpty(reminderDB.getNickName()))
            values.put("nick_name", reminderDB.getNickName());
        if (!TextUtils.isEmpty(reminderDB.getPetId()))
            values.put("pet_id", reminderDB.getPetId());
        if (!TextUtils.isEmpty(reminderDB.getIconType()))
            values.put("icon_type", reminderDB.getIconType());
        if (!TextUtils.isEmpty(reminderDB.getVoice()))
            values.put("voice", reminderDB.getVoice());
        // -1 means the repeat type is unset: repeatType -1 leaves repeat_type NULL, while 0 is
        // stored as 0.
        if (reminderDB.getRepeatType() != -1)
            values.put("repeat_type", reminderDB.getRepeatType());
        if (!TextUtils.isEmpty(reminderDB.getRcustomSet()))
            values.put("rcustom_set", reminderDB.getRcustomSet());
        if (!TextUtils.isEmpty(reminderDB.getStartTime()))
            values.put("start_time", reminderDB.getStartTime());
        if (!TextUtils.isEmpty(reminderDB.getNoticeTime()))
            values.put("notice_time", reminderDB.getNoticeTime());
        if (!TextUtils.isEmpty(reminderDB.getRemark()))
            values.put("remark", reminderDB.getRemark());
        if (!TextUtils.isEmpty(reminderDB.getCreateTime()))
            values.put("create_time", reminderDB.getCreateTime());
        if (!TextUtils.isEmpty(reminderDB.getLastModifyTime()))
            values.put("last_modify_time", reminderDB.getLastModifyTime());
        if (!TextUtils.isEmpty(reminderDB.getExtension()))
            values.put("extension", reminderDB.getExtension());
        // del_flag follows the same -1 rule as repeat_type.
        if (reminderDB.getDelFlag() != -1)
            values.put("del_flag", reminderDB.getDelFlag());
        // status has no unset value and is written on every insert.
        values.put("status", reminderDB.getStatus());
        // Nothing here prevents a second row with the same reminder_id, and update and delete then
        // affect every such row.
        return sqLiteDatabase.insert(DBHelper.TABLE_NAME, null, values);
    }

    /**
     * Changes every row whose reminder_id equals id and returns how many rows changed, which is 0
     * when none match. reminder_id, user_id and mobile are never changed here.
     */
    public int update(String id, ReminderDB reminderDB) {
        ContentValues values = new ContentValues();
        // Empty strings and -1 numbers are left out, so the stored value is kept rather than
        // cleared, and no field can be reset to empty through this method.
        if (!TextUtils.isEmpty(reminderDB.getNickName()))
            values.put("nick_name", reminderDB.getNickName());
        if (!TextUtils.isEmpty(reminderDB.getPetId()))
            values.put("pet_id", reminderDB.getPetId());
        if (!TextUtils.isEmpty(reminderDB.getIconType()))
            values.put("icon_type", reminderDB.getIconType());
        if (!TextUtils.isEmpty(reminderDB.getVoice()))
            values.put("voice", reminderDB.getVoice());
        if (reminderDB.getRepeatType() != -1)
            values.put("repeat_type", reminderDB.getRepeatType());
        if (!TextUtils.isEmpty(reminderDB.getRcustomSet()))
            values.put("rcustom_set", reminderDB.getRcustomSet());
        if (!TextUtils.isEmpty(reminderDB.getStartTime()))
            values.put("start_time", reminderDB.getStartTime());
        if (!TextUtils.isEmpty(reminderDB.getNoticeTime()))
            values.put("notice_time", reminderDB.getNoticeTime());
        if (!TextUtils.isEmpty(reminderDB.getRemark()))
            values.put("remark", reminderDB.getRemark());
        if (!TextUtils.isEmpty(reminderDB.getCreateTime()))
            values.put("create_time", reminderDB.getCreateTime());
        if (!TextUtils.isEmpty(reminderDB.getLastModifyTime()))
            values.put("last_modify_time", reminderDB.getLastModifyTime());
        if (!TextUtils.isEmpty(reminderDB.getExtension()))
            values.put("extension", reminderDB.getExtension());
        if (reminderDB.getDelFlag() != -1)
            values.put("del_flag", reminderDB.getDelFlag());
        // status is always overwritten, so the caller must pass the intended status even when it
        // only means to change other fields.
        values.put("status", reminderDB.getStatus());
        String[] id_array = {id};
        return sqLiteDatabase.update(DBHelper.TABLE_NAME, values, "reminder_id=?", id_array);
    }


    /**
     * Removes the matching rows outright and returns how many were removed, without looking at
     * del_flag.
     */
    public int delete(String id) {
        String[] id_array = {id};
        return sqLiteDatabase.delete(DBHelper.TABLE_NAME, "reminder_id=?", id_array);
    }


    //4、根据reminder_id查询
    public ReminderDB query(String reminder_id) {
        // Selects every column and filters on reminder_id, which is bound as an argument rather
        // than joined into the SQL text.
        Cursor cursor = sqLiteDatabase.query(DBHelper.TABLE_NAME,
                new String[]{"id", "reminder_id", "user_id", "mobile", "nick_name", "pet_id", "icon_type", "voice", "repeat_type", "rcustom_set", "start_time", "notice_time", "remark", "create_time", "last_modify_time", "del_flag", "extension","status"},
                "reminder_id=?", new String[]{reminder_id}, null, null, null);
        ReminderDB reminderDB = null;
        // With no match the method returns null, so callers must check the result before using it.
        if (cursor.getCount() > 0) {
            reminderDB = new ReminderDB();
            cursor.moveToFirst();
            // Every matching row is copied into the same bean, so when a reminder_id repeats, the
            // last row's values are returned. The id column is selected but never read.
            for (int i = 0; i < cursor.getCount(); i++) {

                reminderDB.setId(cursor.getString(cursor.getColumnIndex("reminder_id")));
                reminderDB.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));

                reminderDB.setPetId(cursor.getString(cursor.getColumnIndex("pet_id")));

                reminderDB.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));

                reminderDB.setDelFlag(cursor.getInt(cursor.getColumnIndex("del_flag")));

                reminderDB.setExtension(cursor.getString(cursor.getColumnIndex("extension")));

                reminderDB.setIconType(cursor.getString(cursor.getColumnIndex("icon_type")));

                reminderDB.setLastModifyTime(cursor.getString(cursor.getColumnIndex("last_modify_time")));

                reminderDB.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));

                reminderDB.setNickName(cursor.getString(cursor.getColumnIndex("nick_name")));

                reminderDB.setNoticeTime(cursor.getString(cursor.getColumnIndex("notice_time")));

                reminderDB.setRcustomSet(cursor.getString(cursor.getColumnIndex("rcustom_set")));

                reminderDB.setRemark(cursor.getString(cursor.getColumnIndex("remark")));

                reminderDB.setRepeatType(cursor.getInt(cursor.getColumnIndex("repeat_type")));


                reminderDB.setStartTime(cursor.getString(cursor.getColumnIndex("start_time")));

                reminderDB.setVoice(cursor.getString(cursor.getColumnIndex("voice")));

                reminderDB.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return reminderDB;
    }

    //5、查询所有,按通知排序
    public List<ReminderDB> queryAll() {
        // Reads every row ordered by notice_time, descending. notice_time is VARCHAR, so the order
        // is by text: "9:30" sorts above "10:00" because '9' is greater than '1'.
        Cursor cursor = sqLiteDatabase.query(DBHelper.TABLE_NAME, new String[]{"id", "reminder_id", "user_id", "mobile", "nick_name", "pet_id", "icon_type", "voice", "repeat_type", "rcustom_set", "start_time", "notice_time", "remark", "create_time", "last_modify_time", "del_flag", "extension", "status"}, null, null, null, null, "notice_time desc");
        // Stays null when the table is empty, so callers get null instead of an empty list.
        List<ReminderDB> reminderDBS = null;
        ReminderDB reminderDB = null;
        if (cursor.getCount() > 0) {
            reminderDBS = new ArrayList<>();
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                // A new bean is made for each row, unlike in query, so the list elements are
                // independent of one another.
                reminderDB = new ReminderDB();

                reminderDB.setId(cursor.getString(cursor.getColumnIndex("reminder_id")));
                reminderDB.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));

                reminderDB.setPetId(cursor.getString(cursor.getColumnIndex("pet_id")));

                reminderDB.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));

                reminderDB.setDelFlag(cursor.getInt(cursor.getColumnIndex("del_flag")));

                reminderDB.setExtension(cursor.getString(cursor.getColumnIndex("extension")));

                reminderDB.setIconType(cursor.getString(cursor.getColumnIndex("icon_type")));

                reminderDB.setLastModifyTime(cursor.getString(cursor.getColumnIndex("last_modify_time")));

                reminderDB.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));

                reminderDB.setNickName(cursor.getString(cursor.getColumnIndex("nick_name")));

                reminderDB.setNoticeTime(cursor.getString(cursor.getColumnIndex("notice_time")));

                reminderDB.setRcustomSet(cursor.getString(cursor.getColumnIndex("rcustom_set")));

                reminderDB.setRemark(cursor.getString(cursor.getColumnIndex("remark")));

                reminderDB.setRepeatType(cursor.getInt(cursor.getColumnIndex("repeat_type")));


                reminderDB.setStartTime(cursor.getString(cursor.getColumnIndex("start_time")));

                reminderDB.setVoice(cursor.getString(cursor.getColumnIndex("voice")));

                reminderDB.setStatus(cursor.getInt(cursor.getColumnIndex("status")));

                reminderDBS.add(reminderDB);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return reminderDBS;
    }
}
