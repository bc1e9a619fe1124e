/*
 * Builds a test SQLiteOpenHelper with one user table and hands it to DatabaseManager. The test
 * then inserts a row, queries it back as ContentValues and counts the table.
 */
package com.base.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    @Test
    public void storesAndReadsARow() {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "test.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // onCreate runs when the database is first opened, so the table exists before the
                // first insert.
                db.execSQL("create table user (id integer primary key, name text)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        DatabaseManager manager = DatabaseManager.getInstance(helper);

        assertTrue(manager.insert("insert into user (name) values (?)", new Object[]{"alice"}));
        List<ContentValues> rows = manager.query("select * from user where name = ?", new String[]{"alice"});
        assertEquals(1, rows.size());
        // In a fresh database the first row's integer primary key is 1, and getAsString reads it
        // as the string "1".
        assertEquals("1", rows.get(0).getAsString("id"));
        assertEquals(1, manager.queryCount("user"));
    }
}
