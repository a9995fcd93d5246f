/*
 * Binds grouped image lists for a compression result screen: each CleanGroup becomes a header row
 * with a title and checkbox, and each ImageInfo in its images list becomes a thumbnail tile with
 * its own checkbox. Checkbox taps go to the CompressionSelectionListener and then to the
 * ActionCallback. A thumbnail tap opens PhotoCompressionPreviewActivity with sourceTag and the
 * image's b field. GroupedExpandableAdapter decides when each create and bind method runs; this
 * class supplies the bindings, the tile layout and the child lists.
 */
package app.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.ixvidex.virus.security.databinding.ItemCompressionParentBinding;
import com.ixvidex.virus.security.databinding.ItemCompressionSonBinding;
import com.bumptech.glide.Glide;
import com.branetor.core.antivirus.ui.activity.compression.PhotoCompressionPreviewActivity;
import com.branetor.core.antivirus.ui.widget.SonLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import mobilesmart.sdk.entry.ImageInfo;

import app.ui.GroupedExpandableAdapter;
import app.util2.DisplayUtils;
import app.callback.ActionCallback;
import app.clean.CleanGroup;
import app.media.CompressionSelectionListener;

/**
 * 压缩结果页Adapter
 */
public class CompressionResultAdapter extends GroupedExpandableAdapter<CleanGroup, ImageInfo, ItemCompressionParentBinding, ItemCompressionSonBinding> {

    private Context context2;
    private CompressionSelectionListener selectionListener;
    private ActionCallback previewCallback;
    private String sourceTag;

    public CompressionResultAdapter(Context context, List<CleanGroup> list, int flag, CompressionSelectionListener listener, ActionCallback callback, String tag) {
        super(context, list, flag);
        this.context2 = context;
        selectionListener = listener;
        previewCallback = callback;
        sourceTag = tag;
    }

    @Override
    protected LinearLayout.LayoutParams createChildLayoutParams() {
        // Width 0 with weight 1 shares a row's width equally among its tiles, while the height
        // stays fixed at 105dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, DisplayUtils.dpToPx(105.0f));
        // The same 5dp margin is applied on all four sides, so two neighbouring tiles end up 10dp
        // apart.
        int margin = DisplayUtils.dipToPx(context2, 5.0f);
        params.weight = 1.0f;
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.bottomMargin = margin;
        params.topMargin = margin;
        return params;
    }

    @Override
    public List<ImageInfo> getChildList(int groupPosition) {
        CleanGroup group = getGroup(groupPosition);
        // A missing group yields a new empty list instead of null, so callers can iterate without
        // a null check.
        return group != null ? group.images : new ArrayList<>();
    }

    @Override
    protected void bindGroupView(ItemCompressionParentBinding item, CleanGroup group, int position, boolean isVisible) {
        item.title.setText(group.name);
        item.checkBox.setChecked(group.checked);
        // The listener is set on every bind because rows are reused; the lambda captures the group
        // of this bind, not of an earlier one.
        item.checkBox.setOnClickListener(v -> onParentCheckClicked(group, v));
    }

    private void onParentCheckClicked(CleanGroup item, View view) {
        selectionListener.onGroupChecked(item);
        // The selection listener is told first, then the callback. Group taps end in onCancel,
        // child taps in onConfirm.
        previewCallback.onCancel();
    }

    /**
     * 子布局绑定
     */
    @Override
    protected void bindChildView(ItemCompressionSonBinding item, ImageInfo imageInfo, CleanGroup group) {
        // The f field drives the checked state, and the b field is the load source for both Glide
        // and the preview screen.
        item.checkBox.setChecked(imageInfo.f);
        // RESOURCE caching stores the decoded, transformed thumbnail on disk, and the placeholder
        // drawable shows until loading finishes.
        Glide.with(context2).load(imageInfo.b)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(ResourcesCompat.getDrawable(context2.getResources(), 2131231232, null))
                .centerCrop().into(item.thumbnail);
        // Like the group handler, this is re-set on each bind so a reused tile reports its current
        // image and group.
        item.checkBox.setOnClickListener(v -> onChildCheckClicked(imageInfo, group, v));

        // Tapping the image itself opens a preview and leaves the selection unchanged; only the
        // checkbox changes selection.
        item.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoCompressionPreviewActivity.start(context2, sourceTag, imageInfo.b);
            }
        });
    }

    @Override
    public ItemCompressionParentBinding createGroupBinding(ViewGroup parent) {
        // Group rows inflate with the parent's context, while child rows below use the adapter's
        // stored context.
        return ItemCompressionParentBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    }

    @Override
    public ItemCompressionSonBinding createChildBinding(SonLayout parent) {
        return ItemCompressionSonBinding.inflate(LayoutInflater.from(context2), parent, false);
    }

    /**
     * Reports the tapped image together with its group, so the listener can update both.
     */
    private void onChildCheckClicked(ImageInfo imageInfo, CleanGroup group, View view) {
        selectionListener.onImageChecked(imageInfo, group);
        previewCallback.onConfirm();
    }
}
