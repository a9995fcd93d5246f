/*
 * Binds a flat list of photos to full preview items, loading each photo's path with Glide into the
 * preview image.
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

import app.ui.BaseListAdapter;
import app.ui.BindingViewHolder;

import fb.PhotoItem;

import java.util.List;

public class PreviewAdapter extends BaseListAdapter<PhotoItem, ItemImagePreivewBinding> {

  public PreviewAdapter(List<PhotoItem> data, Context context) {
    super(data, context);
  }

  @Override
  public BindingViewHolder<? extends ItemImagePreivewBinding> createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new PreviewViewHolder(parent);
  }

  @Override
  public void bindItem(@NonNull ItemImagePreivewBinding binding, @NonNull PhotoItem item, int position) {

    // The default image is shown while loading, and it is resolved from resources on every bind.
    Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.image_default, null);
    RequestBuilder<Drawable> requestBuilder = (RequestBuilder<Drawable>) com.bumptech.glide.Glide.with(context)
        .load(item.path)
        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).placeholder(drawable);
    // No centerCrop is applied, so the image is scaled the way the preview view is set up to scale
    // it.
    requestBuilder.into(binding.preview);

  }

  /**
   * The holder only ties the preview layout binding to the parent. All the per-item work happens
   * in bindItem.
   */
  static class PreviewViewHolder extends BindingViewHolder<ItemImagePreivewBinding> {
    public PreviewViewHolder(ViewGroup parent) {
      super(parent);
    }
  }

}
