/*
 * Shows the first few photos of a category as cropped thumbnails in a small grid. It caps the
 * visible cells at three, however many items it is given.
 */
package app.imagescan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixvidex.virus.security.databinding.ImageRaiusViewBinding;
import com.bumptech.glide.RequestBuilder;

import app.ui.BaseListAdapter;
import app.ui.BindingViewHolder;

import fb.PhotoItem;

import java.util.List;

public class ThumbRowAdapter extends BaseListAdapter<PhotoItem, ImageRaiusViewBinding> {

  /**
   * The category total from the caller, kept apart from the thumbnail list.
   */
  int totalCount;

  public ThumbRowAdapter(List<PhotoItem> data, Context context, int totalCount) {
    super(data, context);
    this.totalCount = totalCount;
  }

  @Override
  public int getItemCount() {
    // At most three cells are reported, so with 5 items only the first 3 are bound, with 2 items
    // both are bound, and with none the row is empty.
    return Math.min(items.size(), 3);
  }

  @Override
  public BindingViewHolder<? extends ImageRaiusViewBinding> createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ThumbViewHolder(parent);
  }

  @Override
  public void bindItem(@NonNull ImageRaiusViewBinding binding, @NonNull PhotoItem item, int position) {
    // Photos are center-cropped to fill the cell. No placeholder is set, so the view shows nothing
    // until loading finishes.
    RequestBuilder<Drawable> requestBuilder = (RequestBuilder<Drawable>) com.bumptech.glide.Glide.with(context).load(item.path).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);
    ((RequestBuilder<Drawable>) requestBuilder.centerCrop()).into(binding.imageView);
  }

  /**
   * The holder just wraps the thumbnail layout binding, and all binding is done in bindItem.
   */
  static class ThumbViewHolder extends BindingViewHolder<ImageRaiusViewBinding> {
    public ThumbViewHolder(ViewGroup parent) {
      super(parent);
    }
  }
}
