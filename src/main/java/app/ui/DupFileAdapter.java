/*
 * Shows duplicate-file scan results as one flat list: level-1 models are group headers and level-2
 * models are files. Expanding a group splices its child list into items directly after it, and
 * collapsing removes that list again. Selection lives in three places that are kept in step: each
 * file's isSelected, each group's selectedCount and selectedSize, and the adapter's selectedItems.
 * Every selection change is reported to DupFileCallback.onSelectionChanged. A file's tag may point
 * to a linked file model, and toggling the file also toggles the linked model and updates that
 * model's own group.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixvidex.virus.security.R;
import com.ixvidex.virus.security.databinding.ItemDupFileScanGroupBinding;
import com.ixvidex.virus.security.databinding.ItemDupFileSubItemBinding;
import com.branetor.core.antivirus.model.dupfile.DupFileTrashModel;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import listener.DupFileCallback;
import app.util2.DisplayUtils;
import app.util2.RoundedCornersTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

public class DupFileAdapter extends BaseListAdapter<DupFileTrashModel, ViewBinding> {
    /**
     * View type codes returned by getItemViewType. createItemViewHolder compares against the
     * literals 1 and 2, so these values must stay in sync with it.
     */
    private final int viewTypeGroup = 1;
    private final int viewTypeChild = 2;
    private int thumbWidth;
    private int thumbHeight;
    private DupFileCallback callback;
    /**
     * Files currently selected, not counting those flagged noNeedCalculate. The same list object
     * goes to every callback and is returned by getSelectedItems.
     */
    private List<DupFileTrashModel> selectedItems = new ArrayList<>();
    private int itemBottomMargin;

    public DupFileAdapter(List<DupFileTrashModel> items, Context context,DupFileCallback callback) {
        super(items, context);
        // Thumbnail size for Glide's override, converted from dp to pixels.
        thumbWidth = DisplayUtils.dpToPx(context, 60.0F);
        thumbHeight = DisplayUtils.dpToPx(context, 73.0F);
        itemBottomMargin = DisplayUtils.dpToPx(context, 10.0F);
        this.callback = callback;
    }

    /**
     * 分组
     */
    @SuppressLint("SetTextI18n")
    private void bindGroupItem(@NonNull ItemDupFileScanGroupBinding holder, DupFileTrashModel data, int position) {
        // The root's layout params must be MarginLayoutParams, or this cast throws.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.getRoot().getLayoutParams();
        //设置背景
        if (data.isExpand){
            //数据展开，背景为无底部圆角
            holder.getRoot().setBackgroundResource(R.drawable.rect_top_round_bg);
            //子数据存在下margin为0
            layoutParams.bottomMargin = 0;


        }else{
            holder.getRoot().setBackgroundResource(R.drawable.rect_bg);
            layoutParams.bottomMargin  = itemBottomMargin;

        }

        // Reassigning the params applies the new bottom margin. Rows are recycled, so both
        // branches must set the margin.
        holder.getRoot().setLayoutParams(layoutParams);


         holder.typeText.setText(data.filename);
         // Displays totalSize by joining the first two strings that FormatUtils returns.
         String[] formatSize = FormatUtils.getFormatSizeSource(data.totalSize);
         holder.handlerText.setText(formatSize[0]+formatSize[1]);

         holder.iconType.setImageResource(data.isExpand ? R.drawable.ic_arrow_up:R.drawable.ic_arrow_down);

         // Tapping the check icon selects or clears the whole group, while tapping the root
         // toggles expansion.
         holder.iconStatus.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 toggleGroupSelectAll(data);

             }
         });

        // The check state comes from the counts. With 3 files, 0 selected is unchecked, 3 is
        // checked and 1 or 2 is half-checked.
        if (data.selectedCount == 0){
            //未选中
            holder.iconStatus.setImageResource(R.drawable.ic_scan_clean_unchecked);

        }else if (data.selectedCount == data.totalCount) {
            //全选
            holder.iconStatus.setImageResource(R.drawable.ic_scan_clean_checked);

        }else {
            //半选
            holder.iconStatus.setImageResource(R.drawable.ic_scan_clean_halfchecked);
        }

        holder.getRoot().setOnClickListener(v -> {
            // position is the row's position at bind time, and onGroupClick inserts the children
            // right after it.
            onGroupClick(data,position,v);
        });



    }

    /**
     *  子item绑定
     */
    @SuppressLint("SetTextI18n")
    private void bindSubItem(@NonNull ItemDupFileSubItemBinding holder, DupFileTrashModel data, int position) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.getRoot().getLayoutParams();
        // The last child of an expanded group takes the rounded bottom and the margin that the
        // expanded header dropped, so header and children read as one block.
        if (data.isParentLastChild()){

            holder.getRoot().setBackgroundResource(R.drawable.rect_bottom_round_bg);
            //父类最后一条数据，自己有下边距margin
            layoutParams.bottomMargin  = itemBottomMargin;
        } else {
            //不是父类最后一条数据
            holder.getRoot().setBackgroundResource(R.color.item_color);
            layoutParams.bottomMargin  = 0;
        }
        holder.getRoot().setLayoutParams(layoutParams);



        // The full path is shown as text and also used as Glide's load source.
        String path = data.path +File.separator+data.filename;
        holder.nameText.setText(path);
        String[] sizeDetailStr = FormatUtils.getFormatSizeSource(data.size);

        holder.sizeText.setText(sizeDetailStr[0]+sizeDetailStr[1]);
        // modifyTime is formatted as epoch milliseconds, showing date, year and time.
        String formatDate = DateUtils.formatDateTime(context,data.modifyTime,DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_SHOW_YEAR|DateUtils.FORMAT_SHOW_TIME);
        holder.pathText.setText(formatDate);

        holder.getRoot().setOnClickListener(v -> {
            onThumbnailClick(data,v);
        });


        // Loads the image at path into iconType at the 60×73 dp thumbnail size. It is
        // center-cropped and then given rounded corners, with a placeholder shown until the load
        // finishes.
        com.bumptech.glide.Glide.with(context).
                load(path).
                override(thumbWidth,thumbHeight).placeholder(R.drawable.game_item_default_icon).apply(new RequestOptions().transform(new CenterCrop(),new RoundedCornersTransformation(4))).into(holder.iconType);

        holder.iconStatus.setImageResource(data.isSelected ? R.drawable.ic_scan_clean_checked: R.drawable.ic_scan_clean_unchecked);
        holder.iconStatus.setOnClickListener(v -> {

            onCheckClick(data,v);
        });

    }


    /**
     * For a header at position 2 with 3 children, expanding inserts them at positions 3 to 5, and
     * collapsing removes those same child objects from items.
     */
    private void onGroupClick(DupFileTrashModel data, int position, View v){

        if (data.isExpand){
            items.removeAll(data.child);
        }else {
            items.addAll(position+1,data.child);
        }

        data.isExpand = !data.isExpand;
        // Uses a full refresh because rows shift and the header's background and margin change.
        notifyDataSetChanged();
    }

    private void onThumbnailClick(DupFileTrashModel data , View view){
        callback.onItemClick(data);
    }

    private void onCheckClick(DupFileTrashModel data,View v){

        toggleItemSelected(data);

    }

    /**
     * Recounts a group's selectedCount and selectedSize from its children's isSelected flags. It
     * is used for groups reached through a tag link, whose counters the loop does not otherwise
     * update.
     */
    private void refreshGroupSelection (DupFileTrashModel data){

        if(data == null || data.child == null){
            return;
        }

        data.selectedSize = 0;
        data.selectedCount = 0;

        for (int i = 0; i < data.child.size(); i++) {
            DupFileTrashModel tempItem = data.child.get(i);
            if (tempItem.isSelected) {
                data.selectedSize += tempItem.size;
                data.selectedCount++;
            }
        }


    }

    private void toggleGroupSelectAll(DupFileTrashModel groupItem){
        // Any state short of fully selected, whether none or partial, becomes select-all, and only
        // a fully selected group is cleared. For example, 2 of 5 selected becomes all 5 selected.
        groupItem.isAllSelected = groupItem.selectedCount != groupItem.totalCount;
        if (groupItem.isAllSelected){
            //全部选中
            groupItem.selectedCount = groupItem.totalCount;
            // Reset to zero, then rebuilt by summing every child's size in the loop below.
            groupItem.selectedSize = 0;
            for (int i = 0; i < groupItem.child.size(); i++) {
                DupFileTrashModel tempItem = groupItem.child.get(i);

                groupItem.selectedSize += tempItem.size;
                tempItem.isSelected = groupItem.isAllSelected;

                // The contains check prevents duplicates for children that were already selected.
                if (!tempItem.noNeedCalculate && !selectedItems.contains(tempItem)) {
                    selectedItems.add(tempItem);
                }
                // When tag is set, the linked model takes the same selection, its parent group is
                // recounted, and it is added to or removed from selectedItems.
                DupFileTrashModel tempDupItem = (DupFileTrashModel) tempItem.tag;

                if (tempDupItem != null) {
                    tempDupItem.isSelected = tempItem.isSelected;
                    refreshGroupSelection(tempDupItem.parent);
                    if (!tempDupItem.noNeedCalculate && !selectedItems.contains(tempDupItem)) {
                        selectedItems.add(tempDupItem);
                    }
                }


            }
        } else{
            //全不选
            groupItem.selectedCount = 0;
            groupItem.selectedSize = 0;

            for (int i = 0; i < groupItem.child.size(); i++) {

                DupFileTrashModel tempItem = groupItem.child.get(i);
                tempItem.isSelected = groupItem.isAllSelected;

                // Removal mirrors the select branch, and entries flagged noNeedCalculate were
                // never added.
                if (!tempItem.noNeedCalculate && selectedItems.contains(tempItem)) {
                    selectedItems.remove(tempItem);
                }

                DupFileTrashModel tempDupItem = (DupFileTrashModel) tempItem.tag;
                if (tempDupItem != null) {
                    tempDupItem.isSelected = tempItem.isSelected;
                    refreshGroupSelection(tempDupItem.parent);
                    if (!tempDupItem.noNeedCalculate && selectedItems.contains(tempDupItem)) {
                        selectedItems.remove(tempDupItem);
                    }
                }
            }
        }

        callback.onSelectionChanged(selectedItems);

        notifyDataSetChanged();


    }

    /**
     * Flips one file and adjusts its parent's counters step by step instead of recounting. For
     * example, a parent at 1 of 3 with selectedSize 10 becomes 2 of 3 with selectedSize 14 when a
     * file of size 4 is selected.
     */
    private void toggleItemSelected(DupFileTrashModel selectedItem){
        selectedItem.isSelected = !selectedItem.isSelected;
        if(selectedItem.isSelected) {
            // parent must be set on every level-2 model, or this throws.
            selectedItem.parent.selectedCount++;
            selectedItem.parent.selectedSize += selectedItem.size;
            if (!selectedItem.noNeedCalculate) {
                selectedItems.add(selectedItem);
            }

        }else {
            selectedItem.parent.selectedCount--;
            selectedItem.parent.selectedSize -= selectedItem.size;
            if (!selectedItem.noNeedCalculate) {
                selectedItems.remove(selectedItem);
            }
        }
        if (selectedItem.tag != null) {
                DupFileTrashModel tagItem = (DupFileTrashModel) selectedItem.tag;

                // The linked model is flipped on its own, and its parent's counters and its
                // selectedItems entry are updated in the same way.
                tagItem.isSelected = !tagItem.isSelected;
                if(tagItem.isSelected) {
                    tagItem.parent.selectedCount++;
                    tagItem.parent.selectedSize += tagItem.size;
                    if (!tagItem.noNeedCalculate) {
                        selectedItems.add(tagItem);
                    }
                }else {
                    tagItem.parent.selectedCount--;
                    tagItem.parent.selectedSize -= tagItem.size;

                    if (!tagItem.noNeedCalculate) {
                        selectedItems.remove(tagItem);
                    }
                }
            }

            notifyDataSetChanged();
            callback.onSelectionChanged(selectedItems);

    }

    /**
     * Returns the live list rather than a copy, so the caller's changes appear in later callbacks.
     */
    public List<DupFileTrashModel> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Appends the whole list without checking for duplicates or setting isSelected, then notifies
     * the callback.
     */
    public void addSelectedItems(List<DupFileTrashModel> removeItems){
            selectedItems.addAll(removeItems);
            callback.onSelectionChanged(selectedItems);
    }

    @Override
    public int getItemViewType(int position) {
        // Level 1 is a group header and level 2 is a file. Any other level falls back to the
        // default type 0.
        DupFileTrashModel item = items.get(position);
        if (item.level == 1){
            return viewTypeGroup;
        } else if(item.level == 2){
            return viewTypeChild;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public BindingViewHolder<? extends ViewBinding> createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The binding is inflated here and passed in, so BindingViewHolder's reflective inflate
        // path is not used.
        if (viewType == 1){
            return new GroupViewHolder(parent,ItemDupFileScanGroupBinding.inflate(LayoutInflater.from(parent.getContext()),parent,false));
        }else if(viewType == 2){
            return new SubViewHolder(parent,ItemDupFileSubItemBinding.inflate(LayoutInflater.from(parent.getContext()),parent,false));

        }

        return null;
    }

    @Override
    public void bindItem(@NonNull ViewBinding  holder, @NonNull DupFileTrashModel model, int position) {
        // Dispatches on the binding's class, which matches the holder created for the view type.
        if (holder instanceof ItemDupFileScanGroupBinding) {
            bindGroupItem((ItemDupFileScanGroupBinding) holder, model, position);
        } else if (holder instanceof ItemDupFileSubItemBinding) {
            bindSubItem((ItemDupFileSubItemBinding) holder, model, position);
        }
    }

    /**
     * Both holders are typed with the base ViewBinding and use the two-argument constructor. They
     * differ only in the binding passed to them.
     */
    static class GroupViewHolder extends BindingViewHolder<ViewBinding>{
        public GroupViewHolder(ViewGroup parent, ViewBinding viewBinding) {
            super(parent, viewBinding);
        }
    }
    static class SubViewHolder extends BindingViewHolder<ViewBinding> {
        public SubViewHolder(ViewGroup parent, ViewBinding viewBinding) {
            super(parent, viewBinding);
        }
    }
}
