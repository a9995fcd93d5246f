/*
 * Implements RecyclerImageDao over a RoomDatabase. The constructor builds an insert adapter and a
 * delete adapter that hold the SQL and copy RecyclerImage fields into statement slots. insertImage
 * and deleteImage each run one of them inside their own transaction. getAllImages runs the SELECT
 * directly and builds one RecyclerImage per cursor row. Column names in the SQL, the bind order
 * and the cursor lookups must all match the entity's fields.
 */
package app.model;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RecyclerImageDaoImpl extends RecyclerImageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RecyclerImage> __insertionAdapterOfRecyclerImage;

  private final EntityDeletionOrUpdateAdapter<RecyclerImage> __deletionAdapterOfRecyclerImage;

  public RecyclerImageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecyclerImage = new EntityInsertionAdapter<RecyclerImage>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns id 0 into NULL so SQLite assigns a fresh id, while a nonzero id
        // replaces the row with that id. Example: a new object with id 0 is added with the next
        // id; one with id 7 overwrites row 7.
        return "INSERT OR REPLACE INTO `RecyclerImage` (`id`,`originPath`,`recycleImagePath`,`originName`,`deleteTime`,`isSelected`,`fileSize`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecyclerImage value) {
        // Slot numbers follow the column list above, not the entity's field order: isSelected is
        // slot 6 and fileSize is slot 7.
        stmt.bindLong(1, value.getId());
        // Null strings are bound as SQL NULL, and getAllImages reads them back as null.
        if (value.getOriginPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOriginPath());
        }
        if (value.getRecycleImagePath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRecycleImagePath());
        }
        if (value.getOriginName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOriginName());
        }
        stmt.bindLong(5, value.getDeleteTime());
        final int _tmp;
        // The boolean is stored as 1 or 0, and getAllImages reads any nonzero value back as true.
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getFileSize());
      }
    };
    this.__deletionAdapterOfRecyclerImage = new EntityDeletionOrUpdateAdapter<RecyclerImage>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone; the other fields of the passed object are ignored.
        return "DELETE FROM `RecyclerImage` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecyclerImage value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  // Empty because every field is a primitive or a String, so no type converter is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insertImage(RecyclerImage recyclerImage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id. setTransactionSuccessful is reached only without an exception;
      // otherwise endTransaction in finally rolls the insert back.
      long _result = __insertionAdapterOfRecyclerImage.insertAndReturnId(recyclerImage);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteImage(RecyclerImage recyclerImage) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, which is 0 when no row has that id.
      _total +=__deletionAdapterOfRecyclerImage.handle(recyclerImage);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RecyclerImage> getAllImages() {
    final String _sql = "SELECT * from recyclerimage order by deleteTime desc";
    // Pooled query with no bind arguments; it is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used as returned rather than copied into memory; no cancellation
    // signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once by name, and a missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOriginPath = CursorUtil.getColumnIndexOrThrow(_cursor, "originPath");
      final int _cursorIndexOfRecycleImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleImagePath");
      final int _cursorIndexOfOriginName = CursorUtil.getColumnIndexOrThrow(_cursor, "originName");
      final int _cursorIndexOfDeleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteTime");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final List<RecyclerImage> _result = new ArrayList<RecyclerImage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RecyclerImage _item;
        _item = new RecyclerImage();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpOriginPath;
        // NULL columns stay null instead of being read as strings.
        if (_cursor.isNull(_cursorIndexOfOriginPath)) {
          _tmpOriginPath = null;
        } else {
          _tmpOriginPath = _cursor.getString(_cursorIndexOfOriginPath);
        }
        _item.setOriginPath(_tmpOriginPath);
        final String _tmpRecycleImagePath;
        if (_cursor.isNull(_cursorIndexOfRecycleImagePath)) {
          _tmpRecycleImagePath = null;
        } else {
          _tmpRecycleImagePath = _cursor.getString(_cursorIndexOfRecycleImagePath);
        }
        _item.setRecycleImagePath(_tmpRecycleImagePath);
        final String _tmpOriginName;
        if (_cursor.isNull(_cursorIndexOfOriginName)) {
          _tmpOriginName = null;
        } else {
          _tmpOriginName = _cursor.getString(_cursorIndexOfOriginName);
        }
        _item.setOriginName(_tmpOriginName);
        final long _tmpDeleteTime;
        _tmpDeleteTime = _cursor.getLong(_cursorIndexOfDeleteTime);
        _item.setDeleteTime(_tmpDeleteTime);
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp != 0;
        _item.setSelected(_tmpIsSelected);
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _item.setFileSize(_tmpFileSize);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both success and exception, so the cursor is always closed and the query returned
      // to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
