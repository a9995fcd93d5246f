/*
 * Binds a flat list of recycle-bin images to full preview items. Each image is loaded from its
 * path in the recycle bin rather than from its original location.
 */
package app.imagescan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.ixvidex.virus.security.R;
import com.ixvidex.virus.security.databinding.ItemImagePreivewBinding;
import com.bumptech.glide.RequestBuilder;

import app.model.RecyclerImage;
import app.ui.BaseListAdapter;
import app.ui.BindingViewHolder;

import java.util.List;

public class RecyclePreviewAdapter extends BaseListAdapter<RecyclerImage, ItemImagePreivewBinding> {

    public RecyclePreviewAdapter(List<RecyclerImage> data, Context context) {
        super(data, context);
    }

    @Override
    public BindingViewHolder<? extends ItemImagePreivewBinding> createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecycleViewHolder(parent);
    }

    @Override
    public void bindItem(@NonNull ItemImagePreivewBinding binding, @NonNull RecyclerImage item, int position) {
        // The default image is resolved again on every bind and shown until Glide finishes
        // loading.
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.image_default, null);
        RequestBuilder<Drawable> requestBuilder = (RequestBuilder<Drawable>) com.bumptech.glide.Glide.with(context)
                .load(item.getRecycleImagePath())
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).placeholder(drawable);
        // Without centerCrop the image keeps the preview view's own scaling. The decoded result is
        // cached on disk so that paging back and forth reloads quickly.
        requestBuilder.into(binding.preview);
    }

    /**
     * The holder only ties the shared preview layout binding to the parent. All the loading is
     * done in bindItem.
     */
    static class RecycleViewHolder extends BindingViewHolder<ItemImagePreivewBinding> {
        public RecycleViewHolder(ViewGroup parent) {
            super(parent);
        }
    }

}
