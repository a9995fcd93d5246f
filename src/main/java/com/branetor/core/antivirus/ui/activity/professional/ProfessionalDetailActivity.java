/*
 * Lists the files of one professional-clear category as a two-level tree and lets the user select
 * files for cleaning. createPresenter builds a ProfessionalDetailPresenter from the category id
 * and selected size in the intent. onViewCreated then sets up a TreeList adapter, a grid or linear
 * layout and decorations, and starts loading. onCategoryListLoaded turns the categories into
 * header nodes (level 1) with file nodes (level 2) beneath them. The nested adapter draws those
 * nodes and sends checkbox changes back to the presenter through a weak reference to the activity.
 * Back returns the category id and the presenter's selected size as the activity result.
 */
package com.branetor.core.antivirus.ui.activity.professional;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.base.BaseActivity;
import com.branetor.core.antivirus.ui.widget.common.recyclerview.CommonListCellP;
import com.branetor.core.antivirus.ui.widget.common.row.CommonListRowB5;
import com.branetor.core.antivirus.ui.widget.common.row.CommonListRowC3;
import com.branetor.core.antivirus.ui.widget.common.row.CommonListTitleIcon;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalCategory;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalInfo;

import com.bumptech.glide.load.engine.GlideException;

import view.ProfessionalDetailView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.List;

import app.file.UriUtils;

import treelist.HeaderDecoration;
import treelist.TreeList;
import treelist.TreeListAdapter;

import professional.ProfessionalDetailPresenter;

import com.bumptech.glide.request.target.Target;

import app.util2.ToastUtils;
import util.UiUtils;

public class ProfessionalDetailActivity extends BaseActivity<ProfessionalDetailPresenter> implements ProfessionalDetailView,
        TreeListAdapter.OnItemClickListener, TreeListAdapter.OnItemCollapseListener, TreeListAdapter.OnItemExpandListener {

    /**
     * Also reached by the nested adapter through activityRef, to refresh nodes after a selection
     * changes.
     */
    private TreeList adapter;
    @Override
    protected int getLayoutResId() {
        return R.layout.v2_activity_professional_detail;
    }

    @Override
    protected ProfessionalDetailPresenter createPresenter() {
        // A missing extra becomes category id -1 or size 0; the presenter is built from these
        // before any view exists.
        final int categoryId = getIntent().getIntExtra("extra_category_id", -1);
        final long selectedSize = getIntent().getLongExtra("extra_select_size", 0);
        return new ProfessionalDetailPresenter(categoryId, selectedSize);
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState, @Nullable final Bundle persistentState) {
        // Every later step reads the category, so without one the screen closes before anything is
        // bound.
        if (presenter == null || presenter.getCategory() == null) {
            this.finish();
            return;
        }

        setupToolbar(true, presenter.getCategory().desc);

        adapter = new ProfessionalDetailAdapter(this);
        adapter.bindRecyclerView(this, R.id.row);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemCollapseListener(this);
        adapter.setOnItemExpandListener(this);

        // View type 1 shows the files as a grid of thumbnails
        if (presenter.getCategory().viewType == 1) {
            // Three columns; the span lookup below decides how many of them each item takes.
            final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(final int position) {
                    final TreeListAdapter.Node item = adapter.getItem(position);

                    // Headers, and positions with no node, span all 3 columns, so each category
                    // begins on a full-width row and its files flow three per row. Example: a
                    // category with 5 files gives a header row, a row of 3 cells and a row of 2.
                    return (item == null || item.getLevel() == 1) ? 3 : 1;
                }
            };

            // Span indices are cached rather than recomputed from the first position on every
            // layout pass.
            spanSizeLookup.setSpanIndexCacheEnabled(true);

            layoutManager.setSpanSizeLookup(spanSizeLookup);
            adapter.getRecyclerView().setLayoutManager(layoutManager);
            adapter.getRecyclerView().addItemDecoration(new CommonListCellP.GridSpacingDecoration(1));
        } else {
            adapter.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        }
        adapter.getRecyclerView().addItemDecoration(new HeaderDecoration(adapter.getRecyclerView(), new HeaderDecoration.HeaderLookup() {
            @Override
            public boolean isHeader(final int position) {
                final TreeListAdapter.Node item = adapter.getItem(position);

                // The same level-1 test as the span lookup, so grid headers and the header
                // decoration agree.
                return item != null && item.getLevel() == 1;
            }
        }));

        // Reserves a 6 dp gap above each category header in getItemOffsets and paints that same
        // gap in onDraw with the divider colour; both heights must stay equal or the fill and the
        // gap drift apart.
        adapter.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            private Paint paint;

            @Override
            public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
                final int position = parent.getChildAdapterPosition(view);
                final TreeListAdapter.Node item = adapter.getItem(position);

                if (item != null && item.getLevel() == 1) {
                    outRect.top = UiUtils.dpToPx(parent.getContext(), 6);
                }
            }

            @Override
            public void onDraw(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
                // The paint is created once, on the first draw, and reused on every later frame.
                if (paint == null) {
                    paint = new Paint();

                    paint.setColor(getResources().getColor(R.color.v2_divider_line_c1));
                    paint.setStyle(Paint.Style.FILL);
                }

                final int childCount = parent.getChildCount();
                final int divider = UiUtils.dpToPx(parent.getContext(), 6);

                // Only attached children are visited, so only headers on screen get a divider.
                // Each rectangle runs from 6 dp above the header's top edge down to that edge,
                // exactly the offset reserved above.
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    final int position = parent.getChildAdapterPosition(child);
                    final TreeListAdapter.Node item = adapter.getItem(position);

                    if (item != null && item.getLevel() == 1) {
                        c.drawRect(child.getLeft(), child.getTop() - divider, child.getRight(), child.getTop(), paint);
                    }
                }
            }
        });

        final CommonListTitleIcon tipsView = (CommonListTitleIcon) findViewById(R.id.tipsView);
        tipsView.setTitleColor(R.color.v2_text_c2);
        tipsView.setTitle(presenter.getCategory().clearAdvice);

        // Loading starts only after the adapter exists, because onCategoryListLoaded writes
        // straight into it.
        presenter.loadInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The presenter is released after the base class has run its own teardown.
        presenter.release();
    }

    @Override
    public void onCategoryListLoaded(final List<ProfessionalCategory> categoryList) {
        // Each category becomes a child of a fresh root (level 1) and each of its files a child of
        // that category (level 2); an empty list leaves the root with no children.
        final TreeListAdapter.Node root = adapter.createRoot(true);

        for (final ProfessionalCategory category : categoryList) {
            final TreeListAdapter.Node categoryItem = adapter.addChild(root, category);

            for (final ProfessionalInfo info : category.professionalInfoList) {
                adapter.addChild(categoryItem, info);
            }
        }
    }

    @Override
    public boolean onItemClick(final View v, final TreeListAdapter.Node item) {
        // Only file nodes react to clicks; a header click falls through and returns false.
        if (item.getLevel() == 2) {
            final ProfessionalInfo info = (ProfessionalInfo) item.getData();

            // View type 3 lists audio files, which are opened in a player
            if (presenter.getCategory().viewType == 3) {
                try {
                    final Intent intent = new Intent();

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.intent.action.VIEW");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(UriUtils.getUri(this, info.path), "audio/*");

                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // With no app to play audio the user gets a toast; any other failure is
                    // swallowed, and the click does nothing.
                    ToastUtils.showToastRes(R.string.v2_ui_not_found_app);
                } catch (Exception e) {
                    // Nothing
                }
            } else {
                // Every other category type is opened through UriUtils.openFile.
                UriUtils.openFile(this, info.path);
            }
        }
        return false;
    }

    @Override
    public void onItemCollapsed(final View view, final TreeListAdapter.Node item) {
        // Only header rows (CommonListRowC3) have an expand indicator to update; other views are
        // ignored.
        if (view instanceof CommonListRowC3) {
            ((CommonListRowC3) view).showCollapsed();
        }
    }

    @Override
    public void onItemExpanded(final View view, final TreeListAdapter.Node item) {
        if (view instanceof CommonListRowC3) {
            ((CommonListRowC3) view).showExpanded();
        }
    }

    /**
     * Uses the same extra keys that createPresenter reads, and the category's own id rather than
     * the incoming extra.
     */
    private void returnSelection() {
        final Intent intent = new Intent();

        intent.putExtra("extra_category_id", presenter.getCategory().categoryID);
        intent.putExtra("extra_select_size", presenter.getSelectedSize());

        setResult(2000, intent);
    }

    @Override
    public void onBackPressed() {
        // The result is set before finish, so it reaches the caller along with the close.
        returnSelection();
        finish();
    }

    /**
     * A static class with a weak reference, so the adapter does not keep the activity strongly
     * reachable; every callback reaches the presenter and the tree through activityRef.
     */
    private static class ProfessionalDetailAdapter extends TreeListAdapter {
        private WeakReference<ProfessionalDetailActivity> activityRef;
        /**
         * Month-day and 24-hour time, shown as each file row's summary.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

        ProfessionalDetailAdapter(final ProfessionalDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * With no separator, lastIndexOf gives -1 and substring(0) returns the whole path;
         * "/a/b/c.jpg" gives "c.jpg".
         */
        private String getFileName(final String path) {
            final int beginIndex = path.lastIndexOf(File.separator);

            return path.substring(beginIndex + 1);
        }

        @Override
        protected int getViewType(final TreeListAdapter.Node item) {
            if (item.getLevel() == 1) {
                return 1;
            }
            return (activityRef.get().presenter.getCategory().viewType == 1) ? 3 : 2;
        }

        @Override
        protected View createView(final ViewGroup parent, final int viewType) {
            // Header rows hide their left part and always show a checkbox, which selects the whole
            // category.
            if (viewType == 1) {
                final CommonListRowC3 row = new CommonListRowC3(parent.getContext());

                row.setLeftVisible(false);
                row.setCheckBoxVisibility(View.VISIBLE);

                return row;
            } else if (viewType == 3) {
                return new CommonListCellP(parent.getContext());
            } else {
                return new CommonListRowB5(parent.getContext());
            }
        }

        @Override
        protected void bindView(final View view, final TreeListAdapter.Node item, final int viewType) {
            if (viewType == 1) {
                final ProfessionalCategory category = (ProfessionalCategory) item.getData();
                final CommonListRowC3 row = (CommonListRowC3) view;

                row.setText(category.desc);

                // Reflects the node's current expansion, because recycled rows keep the state of
                // the node they last showed.
                if (item.isExpanded()) {
                    row.showExpanded();
                } else {
                    row.showCollapsed();
                }

                row.setChecked(category.isSelected);
                row.setRightText(UiUtils.formatSize(category.size));
                row.setCheckBoxOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The new state is the reverse of the checkbox shown, applied at once so
                        // the row responds before the refresh.
                        final boolean isChecked = !row.isChecked();

                        row.setChecked(isChecked);

                        // When checking, each file already selected has its size passed to
                        // reduceSelectedSize before every file takes the new state. Example: files
                        // of 10 MB (selected) and 5 MB (not) call reduceSelectedSize(10 MB) once,
                        // then both become selected; unchecking subtracts nothing here.
                        for (final ProfessionalInfo info : category.professionalInfoList) {
                            if (isChecked && info.isSelected) {
                                activityRef.get().presenter.reduceSelectedSize(info.size);
                            }
                            info.isSelected = isChecked;
                        }
                        activityRef.get().presenter.toggleCategory(category);
                        // The presenter updates the category first, so the refreshed header reads
                        // the new values.
                        activityRef.get().adapter.refreshNode(item);
                    }
                });
            } else if (viewType == 3) {
                final ProfessionalInfo info = (ProfessionalInfo) item.getData();
                final CommonListCellP cell = (CommonListCellP) view;

                // fileType 2 marks a video; every other value is shown as an image.
                cell.setMediaType(info.fileType == 2 ?
                        CommonListCellP.MediaType.VIDEO : CommonListCellP.MediaType.IMAGE);

                // Thumbnail loads are bound to the activity, with a 200 ms cross-fade, the cell's
                // placeholder and error drawables, and a listener that tells the cell when the
                // image is ready.
                Glide.with(activityRef.get()).load(info.path).centerCrop().transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(200)).placeholder(cell.getUIPlaceholder()).error(cell.getUIErrorDrawable()).listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(final Drawable resource, final Object model, final Target<Drawable> target, final com.bumptech.glide.load.DataSource dataSource, final boolean isFirstResource) {
                        cell.onImageLoaded();
                        // Returning false lets Glide still place the drawable into the image view
                        // after onImageLoaded.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable final GlideException e, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
                        return false;
                    }
                }).into(cell.getUIImageView());

                cell.setUIChecked(info.isSelected);
                cell.setUIDescText(UiUtils.formatSize(info.size));
                cell.setUISelectedListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Toggles one file, then recomputes the parent category's selection and
                        // refreshes the parent, so the header's checkbox and size follow the
                        // file's change.
                        activityRef.get().presenter.toggleInfo(info);

                        final ProfessionalCategory category = (ProfessionalCategory) item.getParent().getData();

                        activityRef.get().presenter.updateCategorySelection(category);
                        activityRef.get().adapter.refreshNode(item.getParent());
                    }
                });
            } else {
                final ProfessionalInfo info = (ProfessionalInfo) item.getData();
                final CommonListRowB5 row = (CommonListRowB5) view;

                // Audio categories use a fixed music icon instead of loading the file as an image.
                if (activityRef.get().presenter.getCategory().viewType == 3) {
                    row.getLeftImageView().setImageResource(R.drawable.v2_professional_music_default_icon);
                } else {
                    // List thumbnails keep the memory cache on and load without animation, unlike
                    // the cross-fading grid cells.
                    Glide.with(activityRef.get()).load(info.path).centerCrop().placeholder(R.drawable.v2_professional_default_item_icon).skipMemoryCache(false).dontAnimate().into(row.getLeftImageView());
                }

                row.setText(getFileName(info.path));
                // Ellipsizing in the middle keeps both the start of a long name and its extension
                // visible.
                row.setCenterMainTextEllipsize(TextUtils.TruncateAt.MIDDLE);
                row.setSummaryText(dateFormat.format(info.time));
                row.setChecked(info.isSelected);
                row.setRightText(UiUtils.formatSize(info.size));
                row.setCheckBoxOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Same flow as the grid cell: toggle the file, update its category,
                        // refresh the header node.
                        activityRef.get().presenter.toggleInfo(info);

                        final ProfessionalCategory category = (ProfessionalCategory) item.getParent().getData();

                        activityRef.get().presenter.updateCategorySelection(category);
                        activityRef.get().adapter.refreshNode(item.getParent());
                    }
                });
            }
        }
    }
}
