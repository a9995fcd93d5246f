package com.branetor.core.antivirus.work.database.image;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.model.RecyclerImageDao;
import app.model.RecyclerImageDaoImpl;

/**
 * Room implementation of AppDatabase, written the way Room 2.3's compiler writes it (no annotation
 * processor runs in this build). Room.databaseBuilder finds it by the name AppDatabase_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile RecyclerImageDao _recyclerImageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RecyclerImage` (`originPath` TEXT, `recycleImagePath` TEXT, `originName` TEXT, `deleteTime` INTEGER NOT NULL, `fileSize` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6b1f0c2f3e0d4c8a9a7e5b1d2c3f4a10')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `RecyclerImage`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsRecyclerImage = new HashMap<String, TableInfo.Column>(7);
        _columnsRecyclerImage.put("originPath", new TableInfo.Column("originPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecyclerImage.put("recycleImagePath", new TableInfo.Column("recycleImagePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecyclerImage.put("originName", new TableInfo.Column("originName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecyclerImage.put("deleteTime", new TableInfo.Column("deleteTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecyclerImage.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecyclerImage.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecyclerImage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecyclerImage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecyclerImage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecyclerImage = new TableInfo("RecyclerImage", _columnsRecyclerImage, _foreignKeysRecyclerImage, _indicesRecyclerImage);
        final TableInfo _existingRecyclerImage = TableInfo.read(_db, "RecyclerImage");
        if (! _infoRecyclerImage.equals(_existingRecyclerImage)) {
          return new RoomOpenHelper.ValidationResult(false, "RecyclerImage(app.model.RecyclerImage).\n"
                  + " Expected:\n" + _infoRecyclerImage + "\n"
                  + " Found:\n" + _existingRecyclerImage);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6b1f0c2f3e0d4c8a9a7e5b1d2c3f4a10", "2f7c1e5a9b3d4f6e8a0c2b4d6f8e0a1c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RecyclerImage");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RecyclerImage`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RecyclerImageDao.class, RecyclerImageDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public RecyclerImageDao getImageDao() {
    if (_recyclerImageDao != null) {
      return _recyclerImageDao;
    } else {
      synchronized(this) {
        if(_recyclerImageDao == null) {
          _recyclerImageDao = new RecyclerImageDaoImpl(this);
        }
        return _recyclerImageDao;
      }
    }
  }
}
