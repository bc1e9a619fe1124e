package com.base.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作数据库
 */

public class DatabaseManager {

    private final SQLiteDatabase database;

    private DatabaseManager(SQLiteOpenHelper helper) {
        // put keeps the first SQLiteDatabase stored under a name, so a later helper with the same
        // name reuses that earlier database.
        Databases.put(helper.getDatabaseName(), helper.getWritableDatabase());
        // Reads back from the shared map rather than using the value just opened, so every manager
        // for one name locks and writes the same object.
        database = Databases.get(helper.getDatabaseName());
    }

    /**
     * 获取数据库操作实例，同名数据库共用同一个 SQLiteDatabase
     * @param helper 数据库 helper
     */
    public static synchronized DatabaseManager getInstance(SQLiteOpenHelper helper) {
        // Returns a new wrapper on every call; only the underlying SQLiteDatabase is shared per
        // database name.
        return new DatabaseManager(helper);
    }

    /**
     * 增加
     *
     * @param sql  SQL 语句, insert into 表名（字段名，字段名） values（?,?）
     * @param bindArgs 字段值，与 sql 中占位符相对应 new Object[] {value,value}
     * @return 是否操作成功
     */
    public boolean insert(String sql, Object[] bindArgs) {
        // Locks on the shared database object so managers built from different helpers with the
        // same name still serialize.
        synchronized (database) {
            try {
                database.execSQL(sql, bindArgs);
            } catch (Exception e) {
                // Any SQL error is reported only as false; the exception is dropped.
                return false;
            }
            return true;
        }
    }

    /**
     * 增加
     * @param sql SQL 语句, insert into 表名（字段名，字段名） values（?,?）
     * @return 是否操作成功
     */
    public synchronized boolean insert(String sql) {
        synchronized (database) {
            try {
                database.execSQL(sql);
            } catch (Exception e) {
                return false;
            }
            return true;
        }
    }

    /**
     * 增加
     *
     * @param table   表名
     * @param values  ContentValues 值
     * @return 是否操作成功
     */
    public synchronized boolean insert(String table, String nullColumnHack, ContentValues values) {
        synchronized (database) {
            long id;
            try {
                id = database.insert(table, nullColumnHack, values);
            } catch (Exception e) {
                return false;
            }
            // SQLiteDatabase.insert returns -1 on failure, so any row id of 0 or more counts as
            // success.
            return id > -1;
        }
    }

    /**
     * 替换
     *
     * @param table   表名
     * @param values  ContentValue 值
     * @return 是否操作成功
     */
    public synchronized boolean replace(String table, String nullColumnHack, ContentValues values) {
        synchronized (database) {
            long id;
            try {
                id = database.replace(table, nullColumnHack, values);
            } catch (Exception e) {
                return false;
            }
            return id > -1;
        }
    }

    /**
     * 查询表单中的所有数量
     *
     * @param table   表名
     * @return 记录数量，出错时为 0
     */
    public synchronized int queryCount(String table) {
        synchronized (database) {
            Cursor cursor = null;
            int count = 0;
            try {
                // The table name is concatenated into the SQL, so it must be a valid identifier.
                String sql = "select * from " + table;
                cursor = database.rawQuery(sql, null);
                if (cursor != null) {
                    // Counts by loading every row; an error or a null cursor leaves the count at
                    // 0, the same as an empty table.
                    count = cursor.getCount();
                }
            } catch (Exception ignored) {
            } finally {
                // Closed in finally so the cursor is released even when the query throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return count;
        }
    }

    /**
     * 查询表单中的所有内容
     * @param table   表名
     * @return 结果集合
     */
    public synchronized List<ContentValues> queryAll(String table) {
        synchronized (database) {
            Cursor cursor = null;
            List<ContentValues> values = new ArrayList<ContentValues>();
            try {
                String sql = "select * from " + table;
                cursor = database.rawQuery(sql, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        values.add(convert(cursor));
                    }
                }
            } catch (Exception ignored) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // On error this returns the rows read so far, possibly an empty list, never null.
            return values;
        }
    }

    /**
     * 查询
     * @param sql 执行的 SQL 语句
     * @param selectionArgs 选择参数
     * @return 结果集合
     */
    public synchronized List<ContentValues> query(String sql, String[] selectionArgs) {
        synchronized (database) {
            Cursor cursor = null;
            List<ContentValues> values = new ArrayList<ContentValues>();
            try {
                cursor = database.rawQuery(sql, selectionArgs);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        values.add(convert(cursor));
                    }
                }
            } catch (Exception ignored) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return values;
        }
    }

    /**
     * 查询
     * @param distinct 是否去重
     * @param table 表名
     * @param columns 查询列
     * @param selection 筛选条件
     * @param selectionArgs 筛选条件对应某列的数值
     * @param groupBy 分组列
     * @param having 分组筛选
     * @param orderBy 排序的方式
     * @param limit 限制查询显示的记录数
     * @return 结果集合
     */
    public synchronized List<ContentValues> query(boolean distinct, String table, String[] columns, String selection,
                                                  String[] selectionArgs, String groupBy, String having, String orderBy,
                                                  String limit) {
        synchronized (database) {
            Cursor cursor = null;
            List<ContentValues> values = new ArrayList<ContentValues>();
            try {
                cursor = database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        values.add(convert(cursor));
                    }
                }
            } catch (Exception ignored) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return values;
        }
    }

    private ContentValues convert(Cursor cursor) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            // Every column is read as a string, so numbers come back as text and SQL NULL is
            // stored as null.
            values.put(cursor.getColumnName(i), cursor.getString(i));
        }
        return values;
    }

    /**
     * 更新
     *
     * @param sql SQL 语句, update 表名 set 字段名=?,字段名=? where id=?
     * @param bindArgs 字段值，与 sql 中占位符相对应 new Object[] {value,value,id}
     * @return 是否操作成功
     */
    public synchronized boolean update(String sql, Object[] bindArgs) {
        synchronized (database) {
            try {
                database.execSQL(sql, bindArgs);
            } catch (Exception e) {
                return false;
            }
            return true;
        }
    }

    /**
     * 更新
     *
     * @param sql SQL 语句，update 表名 set 字段名=1
     * @return 是否操作成功
     */
    public synchronized boolean update(String sql) {
        synchronized (database) {
            try {
                database.execSQL(sql);
            } catch (Exception e) {
                return false;
            }
            return true;
        }
    }

    /**
     * 更新
     *
     * @param table       表名
     * @param values      ContentValues 值
     * @param whereClause 更新的条件whereClause
     * @param whereArgs   参数
     * @return 是否操作成功
     */
    public synchronized boolean update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        synchronized (database) {
            int id;
            try {
                id = database.update(table, values, whereClause, whereArgs);
            } catch (Exception e) {
                return false;
            }
            // update returns the count of changed rows, which is never negative, so this is true
            // whenever no exception was thrown, even if no row matched.
            return id > -1;
        }
    }

    /**
     * 删除
     *
     * @param table       表名
     * @param whereClause 删除的条件 id
     * @param whereArgs   参数
     * @return 是否操作成功
     */
    public synchronized boolean delete(String table, String whereClause, String[] whereArgs) {
        synchronized (database) {
            int id;
            try {
                id = database.delete(table, whereClause, whereArgs);
            } catch (Exception e) {
                return false;
            }
            // As with update, zero deleted rows still counts as success.
            return id > -1;
        }
    }

    /**
     * 删除
     *
     * @param sql SQL 语句，delete from 表名 where id=?
     * @return 是否操作成功
     */
    public synchronized boolean delete(String sql, Object[] bindArgs) {
        synchronized (database) {
            try {
                database.execSQL(sql, bindArgs);
            } catch (Exception e) {
                return false;
            }
            return true;
        }
    }

    /**
     * 删除
     *
     * @param sql SQL 语句，delete from 表名 where id=1
     * @return 是否操作成功
     */
    public synchronized boolean delete(String sql) {
        synchronized (database) {
            try {
                database.execSQL(sql);
            } catch (Exception e) {
                return false;
            }
            return true;
        }
    }
}
