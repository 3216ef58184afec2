// Stand-in for OkGo's download table, written from its callers here: one SQLite row per task
// (tag = media URL), extra1 kept serialized; rows left running by an earlier process read as paused.
package com.lzy.okgo.db;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lzy.okgo.model.Progress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager {
    private static DownloadManager instance;
    private final Application app;
    private final SQLiteDatabase db;

    private DownloadManager(Application app) {
        this.app = app;
        db = new SQLiteOpenHelper(app, "okdownload.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE download (tag TEXT PRIMARY KEY, url TEXT, folder TEXT, filePath TEXT, fileName TEXT, totalSize INTEGER, currentSize INTEGER, status INTEGER, extra1 BLOB)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int o, int n) {
            }
        }.getWritableDatabase();
        db.execSQL("UPDATE download SET status=? WHERE status IN (?,?)", new Object[]{Progress.PAUSE, Progress.WAITING, Progress.LOADING});
    }

    public static synchronized DownloadManager getInstance() {
        Application app;
        try {
            app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // OkGo's own DownloadManager is a single instance for the whole process. This stub instead
        // reads the current Application through ActivityThread by reflection on every call, and
        // when that Application is not the one it holds, it closes the old database and opens a
        // new one.
        if (instance == null || instance.app != app) {
            if (instance != null) instance.db.close();
            instance = new DownloadManager(app);
        }
        return instance;
    }

    public List<Progress> getAll() {
        return query(null, null);
    }

    public List<Progress> getFinished() {
        return query("status=?", String.valueOf(Progress.FINISH));
    }

    public List<Progress> getDownloading() {
        return query("status<>?", String.valueOf(Progress.FINISH));
    }

    public void replace(Progress p) {
        ContentValues v = values(p);
        v.put("tag", p.tag);
        v.put("url", p.url);
        v.put("folder", p.folder);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            new ObjectOutputStream(out).writeObject(p.extra1);
            v.put("extra1", out.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        db.insertWithOnConflict("download", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void update(Progress p) {
        // OkGo's update(Progress) writes every column of the record. This stub writes only
        // filePath, fileName, the two sizes and status, so url, folder and extra1 keep whatever
        // the last replace stored.
        db.update("download", values(p), "tag=?", new String[]{p.tag});
    }

    public void delete(String tag) {
        db.delete("download", "tag=?", new String[]{tag});
    }

    private ContentValues values(Progress p) {
        ContentValues v = new ContentValues();
        v.put("filePath", p.filePath);
        v.put("fileName", p.fileName);
        v.put("totalSize", p.totalSize);
        v.put("currentSize", p.currentSize);
        v.put("status", p.status);
        return v;
    }

    private List<Progress> query(String where, String arg) {
        List<Progress> list = new ArrayList<>();
        try (Cursor c = db.query("download", null, where, arg == null ? null : new String[]{arg}, null, null, "rowid")) {
            while (c.moveToNext()) {
                Progress p = new Progress();
                p.tag = c.getString(0);
                p.url = c.getString(1);
                p.folder = c.getString(2);
                p.filePath = c.getString(3);
                p.fileName = c.getString(4);
                p.totalSize = c.getLong(5);
                p.currentSize = c.getLong(6);
                p.status = c.getInt(7);
                p.extra1 = (Serializable) new ObjectInputStream(new ByteArrayInputStream(c.getBlob(8))).readObject();
                list.add(p);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return list;
    }
}
