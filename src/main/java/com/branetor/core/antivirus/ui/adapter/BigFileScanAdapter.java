/*
 * Binds scan results in a two-level tree. Level-0 rows carry a package icon and may hold a subList
 * bundle with partially selected children, while deeper rows load an image from their path.
 * bindViewHolder picks the binder by the holder's stored level. Both binders refresh holder.node,
 * level and selected, so a tap reports the state of the bound item. Check taps reach the
 * TreeToggleListener as the node, the opposite of its selection and its level. The adapter never
 * changes isSelected itself.
 */
package com.branetor.core.antivirus.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.applovin.mediation.adapters.facebook.R;
import com.branetor.core.antivirus.ui.widget.common.list.TreeViewWrapper;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;
import com.qihoo.cleandroid.sdk.utils.SystemUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.management.AppListManager;

import java.util.ArrayList;

public class BigFileScanAdapter extends BaseClearTreeAdapter {

    private void bindFileItem(final NodeViewHolder holder, TreeViewWrapper.TreeNode node, final int position, boolean decoration) {
        TrashInfo trashInfo = (TrashInfo) node.getData();
        // The base getView creates a CheckableViewHolder for every level-0 holder, and this binder
        // runs only for level-0 holders, so the cast holds.
        CheckableViewHolder cHolder = (CheckableViewHolder) holder;
        cHolder.level = 0;
        cHolder.selected = trashInfo.isSelected;
        cHolder.node = node;
        if (node.isChecked()) {
            cHolder.setChecked(true);
        } else {
            cHolder.setChecked(false);
        }
        // Falls back to the APK drawable both when no icon is found and when the lookup throws.
        try {
            Drawable drawable = ((AppListManager.getInstance()).getIconForPackage(trashInfo.packageName));
            if (drawable != null) {
                cHolder.iconView.setImageDrawable(drawable);
            } else {
                cHolder.iconView.setImageResource(R.drawable.trash_icon_apk_192);
            }
        } catch (Exception ex) {
            cHolder.iconView.setImageResource(R.drawable.trash_icon_apk_192);
        }

        // The app name is looked up once and cached in desc, so later binds skip the package
        // manager.
        if (TextUtils.isEmpty(trashInfo.desc)) {
            trashInfo.desc = (SystemUtils.getAppName(trashInfo.packageName, this.context.getPackageManager()));
        }
        // The desc value bigfile_other is shown as a string resource instead of raw text.
        if ("bigfile_other".equals(trashInfo.desc)) {
            cHolder.titleText.setText(R.string.bridge_ad_intr_1806);
        } else {
            cHolder.titleText.setText(trashInfo.desc);
        }
        cHolder.checkView.setVisibility(View.VISIBLE);
        // A fully selected row shows its size both before and after the slash, with a checked box.
        if (trashInfo.isSelected) {
            cHolder.sizeText.setText(String.format("%s/%s", FormatUtils.formatTrashSize(trashInfo.size), FormatUtils.formatTrashSize(trashInfo.size)));
            cHolder.checkView.setImageResource(R.drawable.common_check_checked);
        } else {
            // Sums the sizes of the selected entries in subList and shows that sum over the row's
            // own size. For example, selected children of 10 MB and 20 MB out of three, with a row
            // size of 60 MB, give 30 MB over 60 MB and a half-checked box.
            long selectSize = 0;
            ArrayList<TrashInfo> trashInfoArrayList = trashInfo.bundle.getParcelableArrayList("subList");
            if (trashInfoArrayList != null && trashInfoArrayList.size() > 0) {
                int selectCount = 0;
                for (TrashInfo info : trashInfoArrayList) {
                    if (info.isSelected) {
                        selectSize += info.size;
                        ++selectCount;
                    }
                }
                // All children selected gives a checked box, none gives an unchecked box, and
                // anything in between gives a half-checked box.
                if (selectCount == trashInfoArrayList.size()) {
                    cHolder.checkView.setImageResource(R.drawable.common_check_checked);
                } else if (selectCount == 0) {
                    cHolder.checkView.setImageResource(R.drawable.common_check_unchecked);
                } else {
                    cHolder.checkView.setImageResource(R.drawable.common_check_half_checked);
                }
                cHolder.sizeText.setText(String.format("%s/%s", FormatUtils.formatTrashSize(selectSize), FormatUtils.formatTrashSize(trashInfo.size)));
            } else {
                // Without a subList, the row shows its full size over itself, even when it is not
                // selected.
                cHolder.sizeText.setText(String.format("%s/%s", FormatUtils.formatTrashSize(trashInfo.size), FormatUtils.formatTrashSize(trashInfo.size)));
            }
        }
        cHolder.checkView.setSelected(trashInfo.isSelected);
        // Reads holder fields when the tap happens, so it reports the values from the most recent
        // bind.
        cHolder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNodeToggled(holder.node, !holder.selected, holder.level);
                }
            }
        });

        // The row background depends on whether this row is the last item.
        cHolder.itemView.setBackgroundResource(decoration ? 2131230987 : 2131230990);
    }

    private void bindAppItem(final NodeViewHolder holder, TreeViewWrapper.TreeNode node, int position, boolean decoration) {
        TrashInfo trashInfo = (TrashInfo) node.getData();
        holder.level = 1;
        holder.selected = trashInfo.isSelected;
        holder.node = node;
        if (TextUtils.isEmpty(trashInfo.desc)) {
            trashInfo.desc = SystemUtils.getAppName(trashInfo.packageName, this.context.getPackageManager());
        }
        // Loads the path through Glide without disk caching. A 20%-size thumbnail is shown first,
        // and the same drawable serves as both placeholder and error image.
        com.bumptech.glide.Glide.with(this.context)
                .load(trashInfo.path)
                .error(2131231215)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(2131231215)
                .centerCrop()
                .thumbnail(0.2f)
                .into(holder.iconView);
        holder.titleText.setText(trashInfo.desc);
        holder.checkView.setVisibility(View.VISIBLE);
        holder.checkView.setSelected(trashInfo.isSelected);
        holder.checkView.setOnClickListener(v -> onCheckClicked(holder, v));
        String sizeTxt = FormatUtils.formatTrashSize(trashInfo.size);
        holder.sizeText.setText(sizeTxt);
        holder.itemView.setBackgroundResource(decoration ? 2131230988 : 2131230989);
    }

    private void onCheckClicked(NodeViewHolder holder, View v) {
        if (listener != null) {
            listener.onNodeToggled(holder.node, !holder.selected, holder.level);
        }
    }

    public BigFileScanAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindViewHolder(final NodeViewHolder holder, final int position, final TreeViewWrapper.TreeNode node, final int level, boolean hasDecoration) {
        // Dispatches on the level stored in the holder rather than the level argument: level 0
        // goes to bindFileItem, every other level to bindAppItem.
        if (holder.level != 0) {
            bindAppItem(holder, node, level, hasDecoration);
        } else {
            bindFileItem(holder, node, level, hasDecoration);
        }
    }
}
