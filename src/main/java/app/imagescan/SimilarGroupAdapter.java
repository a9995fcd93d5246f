/*
 * Lists photo categories as cards. Each card shows a status label for its type, a count, and a
 * fixed grid of up to three thumbnails from a nested ThumbRowAdapter. Tapping a card opens the
 * image list for that category's type, passing source along. A fresh grid layout manager and
 * nested adapter are attached on every bind, so a reused card always shows the category it now
 * holds.
 */
package app.imagescan;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvidex.virus.security.R;
import com.ixvidex.virus.security.databinding.LayoutImageScanBinding;
import com.branetor.core.antivirus.ui.activity.image.ImageListActivity;

import app.ui.BaseListAdapter;
import app.ui.BindingViewHolder;
import app.util2.ClickGuard;
import app.util2.DisplayUtils;

import app.util.ContextHolder;

import fb.PhotoCategory;
import fb.PhotoItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobilesmart.sdk.api.IDorlaTix;

public class SimilarGroupAdapter extends BaseListAdapter<PhotoCategory, LayoutImageScanBinding> {
    /**
     * Passed unchanged to the image list screen when a card is tapped.
     */
    private String source;

    public SimilarGroupAdapter(List<PhotoCategory> data, Context context, String source) {
        super(data, context);
        this.source = source;
    }

    /**
     * Gives each cell 8dp of space on its right and bottom. The context is read when offsets are
     * measured, not when this field is created.
     */
    RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.right = DisplayUtils.dpToPxWithContext(context, 8.0F);
            outRect.bottom = DisplayUtils.dpToPxWithContext(context, 8.0F);
        }
    };

    private void onItemClick(PhotoCategory category, View v) {
        // Quick repeated taps are ignored, so the list screen is started only once.
        if (ClickGuard.isFastClick(v)) {
            return;
        }
        ImageListActivity.start(context,source, category.imageType);
    }

    @Override
    public BindingViewHolder<? extends LayoutImageScanBinding> createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupViewHolder(parent);
    }

    @Override
    public void bindItem(@NonNull LayoutImageScanBinding binding, @NonNull PhotoCategory category, int position) {
        setTitle(binding, category);
        CopyOnWriteArrayList<PhotoItem> rowItems = category.getItems();
        // The grid has three columns and scrolling is turned off in both directions. The
        // thumbnails stay fixed inside the card, and the outer list handles all scrolling.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        // category.count is passed as the total, separately from the items handed over for the
        // thumbnails.
        binding.recyclerView.setAdapter(new ThumbRowAdapter(rowItems, context, category.count));
        binding.container.setOnClickListener(v -> onItemClick(category, v));
    }

    /**
     * Maps the category's photo type to a status string. Any type not listed here falls back to
     * the similar-photo label.
     */
    public void setTitle(LayoutImageScanBinding binding, PhotoCategory category) {
        IDorlaTix.PhotoType shootingType = category.imageType;
        if (shootingType == IDorlaTix.PhotoType.BEAUTIFY_PHOTO) {
            binding.status.setText(R.string.image_status_beauty);
        } else if (shootingType == IDorlaTix.PhotoType.CONTINUOUS_SHOOTING) {
            binding.status.setText(R.string.image_status_continuos);
        } else if (shootingType == IDorlaTix.PhotoType.MORE_SHOOTING) {
            binding.status.setText(R.string.image_status_multi);
        } else if (shootingType == IDorlaTix.PhotoType.BLUR) {
            binding.status.setText(R.string.image_status_blur);
        } else if (shootingType == IDorlaTix.PhotoType.DARK_BRIGHT) {
            binding.status.setText(R.string.image_status_dark);
        } else if (shootingType == IDorlaTix.PhotoType.SIMPLE) {
            binding.status.setText(R.string.image_status_simple);
        } else if (shootingType == IDorlaTix.PhotoType.SNAPSHOT) {
            binding.status.setText(R.string.image_status_snapshot);
        } else {
            binding.status.setText(R.string.image_status_similar);
        }
        // The count is joined to the unit string with a space, so a count of 12 reads as "12 "
        // followed by the unit. The unit is looked up through the global ContextHolder context,
        // not the adapter's context.
        binding.title.setText(category.count + " " + ContextHolder.getContext().getString(R.string.category_unit));
    }

    static class GroupViewHolder extends BindingViewHolder<LayoutImageScanBinding> {
        public GroupViewHolder(ViewGroup parent) {
            super(parent);
        }
    }
}
