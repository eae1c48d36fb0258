package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;

/**
 * Stand-in for LitePal's entity base class (org.litepal.crud.LitePalSupport): save() inserts a new
 * row, or updates the row this object was read from or saved to; delete() removes that row. See
 * {@link LitePal} for how fields map to columns.
 */
public class LitePalSupport {

    /** Row id of this object, 0 while it is not stored. */
    private transient long baseObjId;

    public boolean save() {
        SQLiteDatabase db = LitePal.tableFor(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePal.columns(getClass())) {
                LitePal.putValue(values, field, field.get(this));
            }
            String table = getClass().getSimpleName();
            if (baseObjId > 0) {
                return db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
            }
            long id = db.insert(table, null, values);
            if (id == -1) {
                return false;
            }
            assignBaseObjId(id);
            Field idField = LitePal.idField(getClass());
            if (idField != null) {
                LitePal.setId(idField, this, id);
            }
            return true;
        } catch (IllegalAccessException e) {
            // Unlike LitePal, whose save() returns false on any exception, this stub throws when a
            // field cannot be read.
            throw new IllegalStateException(e);
        }
    }

    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        SQLiteDatabase db = LitePal.tableFor(getClass());
        int rows = db.delete(getClass().getSimpleName(), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    /** Called by LitePal when a row is read into this object. */
    public void assignBaseObjId(long id) {
        this.baseObjId = id;
    }
}
