/*
 * Keeps cart items in a local SQLite table with one row per entity id, where each row holds the
 * whole entity serialized to JSON by Gson. Saving updates the row for that id or inserts one,
 * deleting removes it by id, and reading deserializes every row back into a list. Each public
 * method opens the database through the helper and closes the helper before returning, so no
 * connection is held between calls.
 */
package com.pelrolio.storecomponent.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.pelrolio.app.entity.storeentity.StoreCommodityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车（本地数据库）：每个商品一条，按加入先后排列
 */
public class StoreCommodityModel {
    private static final String TABLE = "store_cart";
    private final Gson gson = new Gson();
    private final SQLiteOpenHelper helper;

    public StoreCommodityModel(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "store_cart.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Because id is declared INTEGER PRIMARY KEY, SQLite uses it as the rowid, so the
                // id and the row identity are the same value.
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, json TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * 数量变化时保存
     */
    public void updateStoreCommodityEntity(StoreCommodityEntity entity, boolean programmatically) {
        updateStoreCommodityEntity(entity);
    }

    /**
     * 保存（已有则更新，没有则加入）
     */
    public void updateStoreCommodityEntity(StoreCommodityEntity... entities) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (StoreCommodityEntity entity : entities) {
            ContentValues values = new ContentValues();
            values.put("id", entity.getId());
            values.put("json", gson.toJson(entity));
            // Acts as an upsert keyed by id: update returns the number of rows changed, and only
            // when no row had this id is a new one inserted. Saving the same id again rewrites its
            // JSON in place rather than adding a duplicate. An empty argument list stores nothing
            // but still opens and closes the database.
            if (db.update(TABLE, values, "id = ?", new String[]{String.valueOf(entity.getId())}) == 0) {
                db.insert(TABLE, null, values);
            }
        }
        // The next call reopens the database through getWritableDatabase or getReadableDatabase.
        helper.close();
    }

    public void deleteSearchEntity(StoreCommodityEntity entity) {
        // Deleting an id that is not stored changes no rows.
        helper.getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(entity.getId())});
        helper.close();
    }

    public List<StoreCommodityEntity> getStoreCommodityEntities() {
        List<StoreCommodityEntity> list = new ArrayList<>();
        // Since rowid equals the entity id, ordering by rowid returns the entities in ascending id
        // order; an empty table yields an empty list.
        try (Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{"json"}, null, null, null, null, "rowid")) {
            while (c.moveToNext()) {
                list.add(gson.fromJson(c.getString(0), StoreCommodityEntity.class));
            }
        }
        helper.close();
        return list;
    }
}
