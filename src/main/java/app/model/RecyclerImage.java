/*
 * Room entity for one image row: its original path and name, recycleImagePath, when it was
 * deleted, its size and a selection flag. RecyclerImageDaoImpl maps each field to a same-named
 * column, storing isSelected as 0 or 1.
 */
package app.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "RecyclerImage")
public class RecyclerImage {
    private String originPath;
    private String recycleImagePath;
    private String originName;
    private long deleteTime;
    private long fileSize;
    private boolean isSelected;

    /**
     * An id of 0 counts as unset: the insert binds it as NULL, so SQLite assigns the next id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;


    public long getDeleteTime() {
        return deleteTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getId() {
        return id;
    }

    public String getOriginName() {
        return originName;
    }

    public String getOriginPath() {
        return originPath;
    }

    public String getRecycleImagePath() {
        return recycleImagePath;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public void setRecycleImagePath(String recycleImagePath) {
        this.recycleImagePath = recycleImagePath;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public RecyclerImage() {
    }

    /**
     * Leaves id at 0 and isSelected false, so inserting the result adds a new row rather than
     * replacing one.
     */
    public RecyclerImage(String originPath, String recycleImagePath, String originName, long deleteTime, long fileSize) {
        this.originPath = originPath;
        this.recycleImagePath = recycleImagePath;
        this.originName = originName;
        this.deleteTime = deleteTime;
        this.fileSize = fileSize;
    }
}
