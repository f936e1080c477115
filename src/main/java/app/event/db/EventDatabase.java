/*
 * Stores analytics events in a local SQLite table named log, each row holding an auto-increment
 * id, an event name and a time in seconds. EventUploader inserts rows as activities are tracked,
 * reads the newest ones in batches and deletes them by id after a successful upload. All methods
 * share one cached writable handle obtained through writableDb.
 */
package app.event.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import hope.sdk.lifecycle.AppHolder;
import hope.sdk.model.KeyValueRecord;

import java.util.ArrayList;
import java.util.List;

public class EventDatabase extends SQLiteOpenHelper {

    public static EventDatabase instance;

    public SQLiteDatabase database;

    public EventDatabase() {
        // The database file is log.db at schema version 1; raising the version triggers onUpgrade.
        super(AppHolder.getApp(),"log.db",null,1);

    }

    public static EventDatabase getInstance(){
        if(instance == null){
            synchronized (EventDatabase.class){
                if(instance == null){
                    instance = new EventDatabase();
                }
            }
        }
        return instance;
    }

    public List<KeyValueRecord> getRecentEvents() {
        database = writableDb();
        List<KeyValueRecord> logEntries = new ArrayList<>();
        // Newest first by id and capped at 200 rows, so a backlog larger than that is sent over
        // several batches.
        String query = "SELECT * FROM " + "log" + " ORDER BY " + "id" + " DESC LIMIT " + 200;

        try (Cursor cursor = database.rawQuery(query, null)) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                String key = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("time"));

                // The table stores only name and time, so every row comes back with the same fixed
                // action and category strings as activity records.
                logEntries.add(new KeyValueRecord(id, key, "active", "event", timestamp));
            }
        }
        return logEntries;
    }

    public void deleteEvents(List<KeyValueRecord> keyValueRecordList) {
        database = writableDb();
        if (keyValueRecordList == null || keyValueRecordList.isEmpty()) {
            return; // 如果列表为空或null，直接返回
        }

        for (KeyValueRecord record : keyValueRecordList) {
            // Issues one DELETE per record by id; rows that are already gone simply match nothing.
            deleteEvent(record);
        }
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        String createTable = "CREATE TABLE IF NOT EXISTS log (`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`name` TEXT," +
                        "`time` INTEGER)";
        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards all stored events before recreating the table.
        db.execSQL("DROP TABLE IF EXISTS log");
        String createTable = "CREATE TABLE IF NOT EXISTS log (`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`name` TEXT," +
                "`time` INTEGER)";
        db.execSQL(createTable);
    }


    public final void deleteEvent(KeyValueRecord record) {
        database = writableDb();
        int id = record.getId();
        database.delete("log", "id=?", new String[]{String.valueOf(id)});
    }

    public void insertEvent(KeyValueRecord record) {
        database = writableDb();
        ContentValues values = new ContentValues();
        values.put("name", record.getKey());
        values.put("time", record.getTimestamp());

        // 使用SQLiteDatabase的insert方法将ContentValues中的数据插入数据库
        // 第一个参数是表名，第二个参数在指定列名，提供默认值，这里设为null，第三个参数是ContentValues对象
        // insert的返回值是新插入行的行ID，出错时返回 -1
        database.insert("log", null, values);
    }

    public final SQLiteDatabase writableDb() {
        // Caches the first writable handle in the database field so later calls reuse it.
        return database == null ? getWritableDatabase() : database;
    }
}
