/*
 * Shows photos grouped by time as an expandable grid, with one header per group and a thumbnail
 * cell with a checkbox for each photo. For MORE_SHOOTING the constructor reorders the caller's own
 * group lists in place, so the first recommended photo is shown first. Cell size, header text and
 * the recommended badge depend on the shooting type. Checkbox taps ask similarApi to change the
 * selection and do not change the item themselves. Thumbnail taps open a preview screen and pass
 * along source.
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
import com.ixvidex.virus.security.databinding.ItemImageListParentBinding;
import com.ixvidex.virus.security.databinding.ItemImageListSonBinding;
import com.bumptech.glide.RequestBuilder;
import com.branetor.core.antivirus.ui.activity.image.ImagePreviewActivity;
import com.branetor.core.antivirus.ui.widget.SonLayout;

import app.ui.GroupedExpandableAdapter;
import app.util2.ClickGuard;
import app.util2.DisplayUtils;
import app.util2.TimeUtils;

import fb.PhotoItem;
import fb.PhotoTimeGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobilesmart.sdk.api.IDorlaTix;

public class ExpandablePhotoAdapter extends GroupedExpandableAdapter<PhotoTimeGroup,PhotoItem, ItemImageListParentBinding,ItemImageListSonBinding> {
    /**
     * Receives selection changes from the child checkboxes, and is called only when the user
     * touches a checkbox.
     */
    IDorlaTix similarApi;
    /**
     * Controls the cell size, the header text and whether the constructor moves recommended photos
     * to the front.
     */
    IDorlaTix.PhotoType shootingType;
    /**
     * Passed unchanged to the preview screen when a thumbnail is tapped.
     */
    private String source;

    public ExpandablePhotoAdapter(Context context, List<PhotoTimeGroup> data, int spanCount, IDorlaTix similarApi, IDorlaTix.PhotoType shootingType, String source) {
        super(context, data, spanCount);
        this.similarApi = similarApi;
        this.shootingType = shootingType;
        if (shootingType==IDorlaTix.PhotoType.MORE_SHOOTING){
            // Move the recommended photo of each group to the front.
            for (int i = 0; i < data.size(); i++) {
                PhotoTimeGroup photoTimeGroup = data.get(i);
                // index stays 0 when no item is recommended, so that group is left as it is.
                int index = 0;
                for (int j = 0; j < photoTimeGroup.items.size(); j++) {
                    PhotoItem photoItem = photoTimeGroup.items.get(j);
                    if (photoItem.recommended){
                        index = j;
                        break;
                    }
                }
                if (index!=0){
                    // This is a swap, not a move, so the old first item lands where the
                    // recommended one was. For example, [a, b*, c] becomes [b*, a, c], and [a, b,
                    // c*] becomes [c*, b, a].
                    Collections.swap(photoTimeGroup.items, index, 0);
                }
            }



        }
        this.source = source;
    }

    @Override
    protected LinearLayout.LayoutParams createChildLayoutParams() {
        int size;
        int margin;
        // These three types get 105dp cells with 4dp margins. Every other type gets smaller 84dp
        // cells with 2dp margins.
        if (shootingType==IDorlaTix.PhotoType.BEAUTIFY_PHOTO||shootingType==IDorlaTix.PhotoType.MORE_SHOOTING||shootingType==IDorlaTix.PhotoType.CONTINUOUS_SHOOTING){
            size = DisplayUtils.dpToPx(105.0F);
            margin = DisplayUtils.dpToPxWithContext(context,4.0F);
        }else {
            size = DisplayUtils.dpToPx(84.0F);
            margin = DisplayUtils.dpToPxWithContext(context,2.0F);
        }
        // A width of 0 with weight 1 makes cells in a horizontal LinearLayout share the row width
        // equally. Only the height is fixed.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, size);
        params.weight = 1;
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.bottomMargin = margin;
        params.topMargin = margin;
        return params;
    }



    @Override
    public List<PhotoItem> getChildList(int groupPosition) {
        PhotoTimeGroup group = getGroup(groupPosition);
        if (group != null) {
            return group.items;
        }
        // A missing group gives a new empty list each time, so anything added to it is not kept.
        return new ArrayList<>();
    }

    @Override
    protected void bindGroupView(ItemImageListParentBinding binding, PhotoTimeGroup group, int position, boolean isExpanded) {
        if (shootingType==IDorlaTix.PhotoType.BEAUTIFY_PHOTO){
            // group.time is multiplied by 1000 before formatting, so it is treated as seconds. For
            // example, 60 becomes 60000 ms.
            long timestamp = group.time * 1000L;
            String timeText = TimeUtils.formatDate(timestamp, 0);
            binding.title.setText(timeText);
        }else if (shootingType==IDorlaTix.PhotoType.MORE_SHOOTING){
            long timestamp = group.time * 1000L;
            String timeText = TimeUtils.formatDate(timestamp, 0);
            binding.title.setText(timeText);
        }else if (shootingType==IDorlaTix.PhotoType.CONTINUOUS_SHOOTING){
            long timestamp = group.time * 1000L;
            String timeText = TimeUtils.formatDate(timestamp, 0);
            binding.title.setText(timeText);
        }else {
            // For other types the header has no title text, and the group row shows only its other
            // views.
            binding.title.setVisibility(View.GONE);
        }

    }

    @Override
    public ItemImageListSonBinding createChildBinding(SonLayout parent) {
       return ItemImageListSonBinding.inflate(LayoutInflater.from(context), parent, false);
    }

    @Override
    public ItemImageListParentBinding createGroupBinding(ViewGroup parent) {
        return ItemImageListParentBinding.inflate(LayoutInflater.from(context),parent,false);
    }

    @Override
    protected void bindChildView(ItemImageListSonBinding binding, PhotoItem item, PhotoTimeGroup group) {
        // The listener from the previous bind of this reused view is still attached here. The
        // isPressed check below keeps this setChecked call from reporting a selection change.
        binding.checkBox.setChecked(item.selected);
        binding.divider1.setVisibility(item.selected?View.VISIBLE:View.GONE);
        // The recommended label is shown only for MORE_SHOOTING items flagged as recommended. It
        // is hidden in every other case, so reused views don't show a stale badge.
        if (item.type==IDorlaTix.PhotoType.MORE_SHOOTING){
            binding.title.setVisibility(item.recommended?View.VISIBLE:View.GONE);
        }else {
            binding.title.setVisibility(View.GONE);
        }
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.image_default, null);

        // Glide loads the photo file, caches the decoded and transformed result on disk, and shows
        // the default image until loading finishes.
        RequestBuilder<Drawable> requestBuilder = (RequestBuilder<Drawable>) com.bumptech.glide.Glide.with(context).load(item.path).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).placeholder(drawable);
        ((RequestBuilder<Drawable>) requestBuilder.centerCrop()).into(binding.thumbnail);
        binding.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a real touch counts. Programmatic setChecked calls during binding are
                // ignored.
                if (buttonView.isPressed()) {
                    // The new state is taken from the model flag rather than from isChecked.
                    // Updating the item and refreshing the list is left to similarApi.
                    similarApi.selectItem(item, !item.selected);
                }
            }
        });
        binding.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps that come too close together are dropped, so the preview opens
                // only once.
                if (ClickGuard.isFastClick(v)) {
                    return;
                }
                ImagePreviewActivity.start(context, source, item.type, item.path);
            }
        });
    }

}
