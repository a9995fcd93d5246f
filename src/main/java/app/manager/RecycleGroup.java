/*
 * Data for one recycle-bin group: its images, a display text, a timestamp and a selection flag.
 * setSelected pushes the flag down to each image. isAllSelected works its answer out from the
 * images and ignores the stored flag.
 */
package app.manager;

import java.util.List;

import app.model.RecyclerImage;

public class RecycleGroup {
    private String dateText;
    /**
     * Null until setImages is called; the scan always sets it before the group is published.
     */
    private List<RecyclerImage> images;
    private boolean selected;
    private long timestamp;

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getDateText() {
        return this.dateText;
    }

    public List<RecyclerImage> getImages() {
        return this.images;
    }

    /**
     * An empty list returns true.
     */
    public boolean isAllSelected() {
        for(int i = 0; i < this.images.size(); ++i) {
            if (!this.images.get(i).isSelected()) {
                return false;
            }
        }

        return true;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public void setSelected(boolean selected) {
        for(int i = 0; i < this.images.size(); ++i) {
            this.images.get(i).setSelected(selected);
        }

        this.selected = selected;
    }

    public void setImages(List<RecyclerImage> images) {
        this.images = images;
    }
}
