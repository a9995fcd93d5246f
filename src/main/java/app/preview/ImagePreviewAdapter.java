/*
 * Shows a list of ImageInfo items as preview images: BaseListAdapter creates an
 * ImagePreviewViewHolder for each row and calls bindItem, which loads the item's b field into the
 * binding's preview view through Glide.
 */
package app.preview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.ixvidex.virus.security.databinding.ItemImagePreivewBinding;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import mobilesmart.sdk.entry.ImageInfo;

import app.ui.BindingViewHolder;
import app.ui.BaseListAdapter;

/**
 * 图片预览 Adapter
 */
public class ImagePreviewAdapter extends BaseListAdapter<ImageInfo, ItemImagePreivewBinding> {

    public ImagePreviewAdapter(List<ImageInfo> list, Context context) {
        super(list, context);
    }

    @Override
    public BindingViewHolder<? extends ItemImagePreivewBinding> createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImagePreviewViewHolder(parent);
    }

    @Override
    public void bindItem(@NonNull ItemImagePreivewBinding binding, @NonNull ImageInfo item, int position) {
        // No centerCrop is requested here, unlike the compression thumbnails, so scaling follows
        // the preview view's own setup; RESOURCE caching and the placeholder match the thumbnails.
        Glide.with(context).load(item.b).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(ResourcesCompat.getDrawable(context.getResources(), 2131231232, null))
                .into(binding.preview);
    }

    /**
     * Adds nothing of its own and passes the parent straight to BindingViewHolder.
     */
    static class ImagePreviewViewHolder extends BindingViewHolder<ItemImagePreivewBinding> {


        public ImagePreviewViewHolder(ViewGroup parent) {
            super(parent);
        }
    }
}
