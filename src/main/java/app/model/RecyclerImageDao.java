/*
 * Room DAO for RecyclerImage rows: insert-or-replace returning the row id, delete by primary key
 * returning a count, and a list of all rows, newest deleteTime first.
 */
package app.model;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public abstract class RecyclerImageDao {
    @Insert(entity = RecyclerImage.class, onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertImage(RecyclerImage recyclerImage);

    @Delete(entity = RecyclerImage.class)
    public abstract int deleteImage(RecyclerImage recyclerImage);

    @Query("SELECT * from recyclerimage order by deleteTime desc")
    public abstract List<RecyclerImage> getAllImages();
}
