/*
 * Adapts grouped data for an ExpandableListView in which each child row is a horizontal SonLayout
 * holding up to columns child items. A group of N children therefore yields ceil(N / columns)
 * rows. Subclasses supply each group's child list, the bindings, the child layout params and the
 * bind methods. getChildView and getGroupView reuse convertView and then call the bind methods for
 * each visible item. currentChildren is one scratch list shared by all rows and refilled for each
 * row.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.branetor.core.antivirus.ui.widget.SonLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组 Expandable Adapter
 *
 * @param <PARENT>     父类的数据对象
 * @param <SON>        子类的数据对象
 * @param <PARENT_BINDING> 父类的 ViewBinding
 * @param <SON_BINDING>    子类的 ViewBinding
 */
public abstract class GroupedExpandableAdapter<PARENT, SON, PARENT_BINDING extends ViewBinding, SON_BINDING extends ViewBinding>
        extends BaseExpandableListAdapter {
    List<PARENT> groups;
    public Context context;


    /**
     * Scratch buffer reused by every getChildView call. Its contents are only meaningful during
     * that call.
     */
    private List<SON> currentChildren = null;
    /**
     * Number of items per child row. It must not be zero, because getChildrenCount divides by it.
     */
    private int columns;

    public GroupedExpandableAdapter(Context context, List<PARENT> parents, int columns) {
        this.columns = columns;
        this.context = context;
        this.groups = parents;
        currentChildren = new ArrayList<>(columns);

    }

    /**
     * @return 子item的代理ViewBinding，同一组child是同一种样式Binding
     */
    public abstract SON_BINDING createChildBinding(SonLayout layout);

    @Override
    public SON getChild(int groupPosition, int childPosition) {
        // Here childPosition is an item index in the group's list, whereas in getChildView it is a
        // row index.
        return getChildList(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }


    //每一个具体的item的view
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
          //获取所有的孩子
        final List<SON> existingItems = getChildList(groupPosition);

        SonLayout sonLayout;

        //复用
        if (convertView == null) {
            // A new row gets columns bindings, one per slot, all sharing the same layout params. A
            // recycled row keeps its existing bindings.
            sonLayout = new SonLayout<>(context).setColumnCount(columns);

            sonLayout.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams layoutParams = createChildLayoutParams();
            for (int i = 0; i < columns; i++) {
                SON_BINDING sonBinding = createChildBinding(sonLayout);
                sonLayout.bindings.add(i, sonBinding);
                sonLayout.addView(sonBinding.getRoot(), layoutParams);
            }
            convertView = sonLayout;
        } else {
            sonLayout = (SonLayout) convertView;
        }

        currentChildren.clear();

        // 获取某个特定分组下的某一个横行
        for (int i = 0; i < columns; i++) {
            // Row r covers items r*columns up to r*columns + columns - 1. For example, with 7
            // items and 3 columns, row 2 covers positions 6 to 8, only 6 exists, and so one item
            // is bound.
            int position = childPosition * columns + i;
            if (position < existingItems.size()) {
                currentChildren.add(existingItems.get(position));
            }
        }
        // Passes the number of filled slots to the row, which is less than columns on a short last
        // row.
        sonLayout.setItemSize(currentChildren.size());

        for (int i = 0; i < currentChildren.size(); i++) {
            ViewBinding sonBinding = sonLayout.getBinding(i);

            SON sonItem = currentChildren.get(i);
            PARENT sonParent = getGroup(groupPosition);

            // Skips slots whose binding comes back null, and skips groups past the end of the
            // list.
            if (sonBinding != null && sonParent != null) {
                bindChildView((SON_BINDING) sonBinding, sonItem, sonParent);
            }
        }


        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        List<SON> children = getChildList(groupPosition);

        // Ceiling division: 6 items in 3 columns give 2 rows, while 7 items give 3.
        if (children.size() % columns == 0) {
            return children.size() / columns;
        }
        return children.size() / columns + 1;
    }


    @Override
    public PARENT getGroup(int groupPosition) {
        // Positions at or past the end return null, and the view methods skip binding in that
        // case.
        if (groups.size() > groupPosition) {
            return groups.get(groupPosition);
        }

        return null;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    // 默认view
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        View view = null;
        ViewBinding groupBinding = null;

        if (convertView == null) {
            groupBinding = createGroupBinding(parent);
            view = groupBinding.getRoot();
            // Stores the binding as the view's tag so that a recycled convertView can retrieve it.
            view.setTag(groupBinding);
        } else {
            groupBinding = (ViewBinding) convertView.getTag();
            view = convertView;
        }

        PARENT group = getGroup(groupPosition);

        if (groupBinding != null && group != null) {
            bindGroupView((PARENT_BINDING) groupBinding, group, groupPosition, isExpanded);
        }

        return view;
    }

    /**
     * 设置父类view的内容
     *
     * @param groupBinding  父类的View
     * @param group         父类数据对象
     */
    protected abstract void bindGroupView(PARENT_BINDING groupBinding, PARENT group, int groupPosition, boolean isExpanded);

    /**
     * 设置子类view的内容
     *
     * @param sonBinding 子类的binding
     * @param son        子类数据对象
     * @param groupData  所属的父类对象
     */
    protected abstract void bindChildView(SON_BINDING sonBinding, SON son, PARENT groupData);


    /**
     * @return 父类的View
     */
    public abstract PARENT_BINDING createGroupBinding(ViewGroup groupLayout);

    /**
     * child 用的布局
     */
    protected abstract LinearLayout.LayoutParams createChildLayoutParams();

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not identify items once the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * 获取子类的所有数据
     *
     * @return child的数据列表
     */
    public abstract List<SON> getChildList(int groupPosition);


}
