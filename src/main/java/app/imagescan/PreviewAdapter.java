package app.imagescan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.ixvidex.virus.security.R;
import com.ixvidex.virus.security.databinding.ItemImagePreivewBinding;
import com.bumptech.glide.h_2;

import app.ui.BaseListAdapter;
import app.ui.BindingViewHolder;

import fb.PhotoItem;

import java.util.List;

/**
 * Full-size preview pages, one per photo.
 */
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

    // A fresh default drawable is fetched on every bind.
    Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.image_default, null);
    // A new request is built for item.path each time a page is bound.
    h_2 requestBuilder = (h_2) com.bumptech.glide.b.t(context)
        .q(item.path)
        .f(d0.j_2.d).V(drawable);
    requestBuilder.v0(binding.previewImage);

  }

  static class PreviewViewHolder extends BindingViewHolder<ItemImagePreivewBinding> {
    public PreviewViewHolder(ViewGroup parent) {
      super(parent);
    }
  }

}
