/*
 * Creates message.db with the message_list table that DBMessageManager reads and writes.
 */
package com.cjj.commonlibrary.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBMessageHelper extends SQLiteOpenHelper {

    public static String DB_NAME = "message.db";//数据库名
    /**
     * onUpgrade is empty, so raising this number runs no migration and the existing table stays as
     * it is.
     */
    private static int DB_VERSION = 1;          //数据库版本号
    public static String TABLE_NAME = "message_list"; //表的名称
    public static String MESSAGE_TABLE_NAME = "message"; //消息表的名称

    /**
     * message_id holds the message's own id and is the key the manager looks rows up by, while id
     * is only a local autoincrement row number.
     */
    private String sql = "CREATE TABLE IF NOT EXISTS message_list(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "message_id VARCHAR,"
            + "msgContent VARCHAR,"
            + "create_time VARCHAR,"
            + "status INTEGER,"
            + "from_userId VARCHAR,"
            + "msg_type INTEGER,"
            + "to_userId VARCHAR)";


    public DBMessageHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when message.db is first created, so schema changes made here do not reach
        // databases that already exist.
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
