/*
 * Keeps one SQLiteDatabase per name for the whole process. put stores only the first handle given
 * for a name and ignores later ones, so get keeps returning that first handle.
 */
package com.base.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存数据库的映射
 */

public class Databases {
   public static Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();
   public static void put(String key, SQLiteDatabase database) {
      if( !databases.containsKey(key)){
         databases.put(key, database);
      }
   }
   public static SQLiteDatabase get(String key) {
      return databases.get(key);
   }
}
