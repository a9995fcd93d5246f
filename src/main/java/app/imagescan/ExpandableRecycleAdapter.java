/*
 * Shows recycle-bin images grouped by timestamp as an expandable grid. Each header has a date and
 * a select-all toggle, and each cell has a thumbnail with a checkbox. All selection changes go
 * through RecycleBinManager, which owns the selected state that the bindings read back. Tapping a
 * thumbnail opens a preview of that image's recycle-bin file, tagged with sourceId.
 */
package app.imagescan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.ixvidex.virus.security.R;
import com.ixvidex.virus.security.databinding.ItemRecycleParentBinding;
import com.ixvidex.virus.security.databinding.ItemRecycleSonBinding;
import com.bumptech.glide.RequestBuilder;
import com.branetor.core.antivirus.ui.activity.image.ImageRecyclerPreviewActivity;
import com.branetor.core.antivirus.ui.widget.SonLayout;

import app.model.RecyclerImage;
import app.manager.RecycleBinManager;
import app.manager.RecycleGroup;
import app.ui.GroupedExpandableAdapter;
import app.util2.DisplayUtils;
import app.util2.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpandableRecycleAdapter extends GroupedExpandableAdapter<RecycleGroup,RecyclerImage, ItemRecycleParentBinding,ItemRecycleSonBinding> {

    /**
     * Receives the select-all toggles from group headers and the per-image checkbox changes.
     */
    RecycleBinManager listener;
    private String sourceId;


    public ExpandableRecycleAdapter(Context context, List<RecycleGroup> data, int spanCount, RecycleBinManager listener, String sourceId) {
        super(context, data, spanCount);
        this.listener = listener;
        this.sourceId = sourceId;
    }


    /**
     * Flips the whole group. If every image is already selected, all are cleared; otherwise all
     * are selected.
     */
    private void onGroupClick(RecycleGroup g, View v) {
        listener.setGroupSelected(g, !g.isAllSelected());
    }


    private void onChildCheckChanged(RecyclerImage item, CompoundButton button, boolean isChecked) {
        // Ignores setChecked calls made during binding, and acts only on a pressed checkbox. The
        // new value comes from the item's current state, not from isChecked.
        if (button.isPressed()) {
            listener.setImageSelected(item, !item.isSelected());
        }
    }




    /**
     * Opens the preview for the file's path in the recycle bin, not its original location.
     */
    private void onChildClick(RecyclerImage item, View v) {
        ImageRecyclerPreviewActivity.start(context,sourceId, item.getRecycleImagePath());
    }

    @Override
    protected LinearLayout.LayoutParams createChildLayoutParams() {
        // Every cell is 105dp tall with 4dp margins. The width of 0 plus weight 1 splits the row
        // equally between cells.
        int size = DisplayUtils.dpToPx(105.0F);
        int margin = DisplayUtils.dpToPxWithContext(context,4.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, size);
        params.weight = 1;
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.bottomMargin = margin;
        params.topMargin = margin;
        return params;
    }



    @Override
    public List<RecyclerImage> getChildList(int groupPosition) {
        RecycleGroup group = getGroup(groupPosition);
        if (group != null) {
            return group.getImages();
        }
        // A missing group gives a new empty list each call. Changes made to it are lost.
        return new ArrayList<>();
    }

    @Override
    protected void bindGroupView(ItemRecycleParentBinding binding, RecycleGroup group, int position, boolean isExpanded) {
        // The header button text follows the group's state: it offers to cancel when all images
        // are selected, and to select all otherwise.
        binding.size.setText(group.isAllSelected() ? R.string.cancel_select_all : R.string.select_all);
        // The timestamp is passed to the formatter unscaled, unlike group.time in the photo
        // adapter, which is multiplied by 1000.
        long timestamp = group.getTimestamp();
        String timeText = TimeUtils.formatDate(timestamp, 0);
        binding.title.setText(timeText);
        // The click listener is set again on every bind, so a reused header always acts on the
        // group it now shows.
        binding.size.setOnClickListener(V -> onGroupClick(group, V));
    }

    @Override
    public ItemRecycleSonBinding createChildBinding(SonLayout parent) {
      return ItemRecycleSonBinding.inflate(LayoutInflater.from(context), parent, false);
    }

    @Override
    public ItemRecycleParentBinding createGroupBinding(ViewGroup parent) {
        // Group rows inflate with the parent's context, while child rows use the adapter's stored
        // context.
        return ItemRecycleParentBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    }

    @Override
    protected void bindChildView(ItemRecycleSonBinding binding, RecyclerImage item, RecycleGroup group) {
        binding.checkBox.setChecked(item.isSelected());
        binding.divider.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        // Each cell repeats its group's date text in its own title.
        binding.title.setText(group.getDateText());
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.image_default, null);
        RequestBuilder<Drawable> requestBuilder = (RequestBuilder<Drawable>) com.bumptech.glide.Glide.with(context)
                .load(item.getRecycleImagePath())
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).placeholder(drawable);
        ((RequestBuilder<Drawable>) requestBuilder.centerCrop()).into(binding.icon);
        // This replaces the listener after setChecked above has run, so the new listener never
        // sees the value set during binding.
        binding.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onChildCheckChanged(item,buttonView, isChecked));
        binding.icon.setOnClickListener(v -> onChildClick(item, v));
    }
}
