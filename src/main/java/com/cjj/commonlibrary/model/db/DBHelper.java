package com.cjj.commonlibrary.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens notice.db, which holds the notice_list table.
 */
public class DBHelper extends SQLiteOpenHelper {

    public static String DB_NAME = "notice.db";//数据库名
    /**
     * onUpgrade does nothing, so raising this number leaves existing tables unchanged.
     */
    private static int DB_VERSION = 1;          //数据库版本号
    public static String TABLE_NAME = "notice_list"; //表的名称
    public static String MESSAGE_TABLE_NAME = "notice_message"; //消息表的名称

    //id-- 主键
    //user_id --用户ID
    //pet_id --宠物ID
    //nick_name --备注
    //icon_type --图标
    //voice --提醒音效
    //repeat_type --重复类型
    //rcustom_set --自定义重复设置
    //start_time --开始时间（比如生日这类）
    //notice_time --提醒时间（考虑到生日类只提醒月份、天数类）
    //remark --提醒说明
    //create_time -- 创建时间
    //last_modify_time -- 最后修改时间
    //del_flag --是否逻辑删除
    //extension --扩展字段
    private String sql = "CREATE TABLE IF NOT EXISTS notice_list(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "reminder_id VARCHAR,"
            + "user_id VARCHAR,"
            + "mobile VARCHAR,"
            + "nick_name VARCHAR,"
            + "pet_id VARCHAR,"
            + "icon_type VARCHAR,"
            + "voice VARCHAR,"
            + "repeat_type INTEGER,"
            + "status INTEGER,"
            + "rcustom_set VARCHAR,"
            + "start_time DATE,"
            + "notice_time VARCHAR,"
            + "remark VARCHAR,"
            + "create_time TIME,"
            + "last_modify_time TIME,"
            + "del_flag INTEGER,"
            + "extension,"
            + "TEXT)";


    /**
     * The database file is created on first open, and onCreate runs only then.
     */
    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // IF NOT EXISTS keeps this harmless if the table is already present.
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
