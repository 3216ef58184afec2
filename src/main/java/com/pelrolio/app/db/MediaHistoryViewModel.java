/*
 * Stores play-history rows in a private SQLite table keyed by media id plus type, so writing the
 * same pair again replaces the row. Writes copy every entity field into a row; reads page through
 * rows of one online flag, newest creatTime first, and rebuild entities. The database opens on
 * first use, and both methods do disk work on the calling thread.
 */
package com.pelrolio.app.db;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelrolio.app.entity.mediahistoryentity.MediaHistoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 音视频播放记录（本地数据库），同一媒体同一类型只保留最新一条；读写须在子线程
 */
public class MediaHistoryViewModel extends AndroidViewModel {
    /**
     * One table name shared by create, insert and query.
     */
    private static final String TABLE = "media_history";
    private final SQLiteOpenHelper helper;

    public MediaHistoryViewModel(Application application) {
        super(application);
        // Schema version 1; the table is made only in onCreate, which runs once when the database
        // file is first created.
        helper = new SQLiteOpenHelper(application, "media_history.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The composite primary key is what lets CONFLICT_REPLACE keep one row per id and
                // type.
                db.execSQL("CREATE TABLE " + TABLE + " (id TEXT, type INTEGER, name TEXT, completeLength INTEGER,"
                        + " onLine INTEGER, url TEXT, totalSize INTEGER, creatTime INTEGER, placeholder TEXT,"
                        + " PRIMARY KEY (id, type))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Insert-or-replace: an existing row with the same id and type is deleted and this one
     * inserted, so the row takes the new creatTime and resorts by it.
     */
    public void updateStoreCommodityEntity(MediaHistoryEntity entity) {
        ContentValues values = new ContentValues();
        values.put("id", entity.getId());
        values.put("type", entity.getType());
        values.put("name", entity.getName());
        values.put("completeLength", entity.getCompleteLength());
        // SQLite has no boolean type; stored as 1 or 0 to match the "1"/"0" argument used when
        // querying.
        values.put("onLine", entity.isOnLine() ? 1 : 0);
        values.put("url", entity.getUrl());
        values.put("totalSize", entity.getTotalSize());
        values.put("creatTime", entity.getCreatTime());
        values.put("placeholder", entity.getPlaceholder());
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 最近播放在前，从 offset 起取 limit 条在线（onLine）或本地的记录
     */
    public List<MediaHistoryEntity> getMediaHistoryList(int offset, int limit, boolean onLine) {
        List<MediaHistoryEntity> list = new ArrayList<>();
        // try-with-resources closes the cursor even if reading a column throws.
        try (Cursor c = helper.getReadableDatabase().query(TABLE, null, "onLine = ?", new String[]{onLine ? "1" : "0"},
                null, null, "creatTime DESC", offset + "," + limit)) {
            while (c.moveToNext()) {
                MediaHistoryEntity e = new MediaHistoryEntity();
                e.setId(c.getString(c.getColumnIndex("id")));
                e.setType(c.getInt(c.getColumnIndex("type")));
                e.setName(c.getString(c.getColumnIndex("name")));
                e.setCompleteLength(c.getInt(c.getColumnIndex("completeLength")));
                // Taken from the argument rather than the column, since every returned row matched
                // it.
                e.setOnLine(onLine);
                e.setUrl(c.getString(c.getColumnIndex("url")));
                e.setTotalSize(c.getInt(c.getColumnIndex("totalSize")));
                e.setCreatTime(c.getInt(c.getColumnIndex("creatTime")));
                e.setPlaceholder(c.getString(c.getColumnIndex("placeholder")));
                list.add(e);
            }
        }
        // Empty list, never null, when no rows match.
        return list;
    }
}
