/*
 * Shows a two-level tree of video groups and their video files as checkable rows with sizes.
 * bindViewHolder picks the group or the file binder based on the level already stored in the
 * holder. Each binder then writes holder.level, holder.selected and holder.node. The row's
 * check-view click listener reads those fields back when it reports a toggle to the shared
 * listener. A group row works out a three-state check icon and a "selected/total" size text from
 * its children.
 */
package com.branetor.core.antivirus.ui.adapter;

import android.content.Context;
import android.view.View;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.ui.widget.common.list.TreeViewWrapper;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import video.VideoFile;
import video.VideoGroup;

public class VideoClearAdapter extends BaseClearTreeAdapter {


    public VideoClearAdapter(Context context) {
        super(context);
    }

    /**
     * The check icon comes from group.selected if it is set. Otherwise it is counted from the
     * children: all selected, none selected, or some selected.
     */
    private void bindVideoGroup(NodeViewHolder holder, final TreeViewWrapper.TreeNode node, int position, boolean isInViewport) {
        VideoGroup group = (VideoGroup) node.getData();

        final CheckableViewHolder vh = (CheckableViewHolder) holder;
        holder.level = 0;
        holder.selected = group.selected;
        holder.node = node;

        // The holder's checked state follows the tree node, while the check icon below follows the
        // group's selection data.
        if (node.isChecked()) {
            vh.setChecked(true);
        }else {
            vh.setChecked(false);
        }

        // A null icon leaves the recycled image in place. If setting the drawable throws, the
        // launcher icon is shown instead.
        try{
            if(group.icon != null){
                vh.iconView.setImageDrawable(group.icon);
            }
        }catch (Exception e){
            vh.iconView.setImageResource(R.drawable.ic_launcher);
        }

        vh.titleText.setText(group.title);
        vh.checkView.setVisibility(View.VISIBLE);

        long size = 0;
        long selectedSize = 0;
        // A fully selected group shows its total size on both sides of the slash.
        if (group.selected) {
            // group is all selected
            vh.checkView.setImageResource(R.drawable.ic_clean_item_checked);
            size = group.totalSize;

            final String sizeFormated = FormatUtils.formatTrashSize(size);
            final String totalSizeFormated = FormatUtils.formatTrashSize(group.totalSize);
            vh.sizeText.setText(String.format("%s/%s", sizeFormated, totalSizeFormated));
        } else {
            // count child size
            List<VideoFile> children = group.videos;
            // Example: three children where two are selected, sized 10 MB and 5 MB, give
            // childCheckCount 2. That selects the partial icon and puts the formatted 15 MB before
            // the slash and the group total after it.
            if(children != null && children.size() > 0) {
                int childCheckCount = 0;
                for (VideoFile child : children) {
                    if (child.isSelected()) {
                        childCheckCount++;
                        selectedSize += child.getSize();
                    }
                }

                if (childCheckCount == children.size()) {
                    vh.checkView.setImageResource(R.drawable.ic_clean_item_checked);
                } else if (childCheckCount == 0) {
                    vh.checkView.setImageResource(R.drawable.ic_clean_item_uncheck);
                } else {
                    vh.checkView.setImageResource(R.drawable.ic_clean_item_checked_comm);
                }

                final String sizeFormated = FormatUtils.formatTrashSize(selectedSize);
                final String totalSizeFormated = FormatUtils.formatTrashSize(group.totalSize);
                vh.sizeText.setText(String.format("%s/%s", sizeFormated, totalSizeFormated));
            }else{
                final String sizeFormated = FormatUtils.formatTrashSize(group.totalSize);
                final String totalSizeFormated = FormatUtils.formatTrashSize(group.totalSize);
                vh.sizeText.setText(String.format("%s/%s", sizeFormated, totalSizeFormated));
            }

        }

        vh.checkView.setSelected(group.selected);
        // The listener reads the holder fields at click time, so it reports whatever node this
        // holder was bound to most recently.
        vh.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onNodeToggled(holder.node, holder.selected, holder.level);
                }
            }
        });
        vh.itemView.setBackgroundResource(isInViewport ? R.drawable.comm_item_highlight_bg : R.drawable.comm_item_bg);
    }

    /**
     * A file row loads its thumbnail from the file path. It skips the disk cache, so frames are
     * decoded again after eviction from memory, and it shows a fixed drawable resource on error.
     */
    private void bindVideoItem(NodeViewHolder holder, TreeViewWrapper.TreeNode node, int position, boolean isInViewport) {
        VideoFile file = (VideoFile) node.getData();
        holder.level = 1; // child
        holder.selected = file.isSelected();
        holder.node = node;
        com.bumptech.glide.Glide.with(context)
                .load(file.getPath())
                .error(2131231215)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade(200))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.iconView);
        holder.titleText.setText(file.getName());
        holder.checkView.setVisibility(View.VISIBLE);
        holder.checkView.setSelected(file.isSelected());
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onNodeToggled(holder.node, holder.selected, holder.level);
                }
            }
        });
        // A file row shows only its own size, with no "selected/total" pair.
        final String sizeFormated = FormatUtils.formatTrashSize(file.getSize());
        holder.sizeText.setText(sizeFormated);
        holder.itemView.setBackgroundResource(isInViewport ? R.drawable.comm_item_download_highlight_bg : R.drawable.comm_item_download_bg);
    }

    /**
     * Tree node levels start at 1, so a node at level 1 maps to item level 0 (a group) and level 2
     * maps to 1 (a file).
     */
    @Override
    public int getItemLevel(TreeViewWrapper.TreeNode noder) {
        return noder.getLevel() - 1;
    }

    @Override
    protected void bindViewHolder(NodeViewHolder holder, int n, TreeViewWrapper.TreeNode node, final int position, boolean isInViewport) {
          // 根据viewType绑定viewHolder
        if(holder.level != 0){
            bindVideoItem(holder, node, position, isInViewport);
        }else {
            bindVideoGroup(holder, node, position, isInViewport);
        }
    }

    /**
     * Two row types: group and file.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
