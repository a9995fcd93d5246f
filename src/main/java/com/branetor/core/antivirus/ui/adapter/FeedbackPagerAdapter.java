/*
 * Splits a list of AppListItem into ViewPager pages of four items. Each page is a four-column
 * GridView, built once in setItems and kept in pages. Every grid receives the full list plus its
 * page index through PageGridAdapter, along with the click listener set at build time. The pager
 * adds and removes these cached grids, and POSITION_NONE makes it rebuild every page after each
 * setItems.
 */
package com.branetor.core.antivirus.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.applovin.mediation.adapters.facebook.R;

import java.util.ArrayList;
import java.util.List;

import app.lock4.AppListItem;

import app.ui.PageGridAdapter;

public class FeedbackPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<AppListItem> items = new ArrayList<>();
    private List<GridView> pages = new ArrayList<>();
    private AdapterView.OnItemClickListener itemClickListener;

    public FeedbackPagerAdapter(Context context) {
        this.context = context;
    }

    private void buildPages() {
        // Rounds up: 9 items give 9 / 4 = 2 plus 1 for the remainder, so 3 pages. 8 items give
        // exactly 2 pages, and an empty list gives none.
        int pageCount = items.size() % 4 == 0 ? (items.size() / 4) : (items.size() / 4 + 1);
        for (int i = 0; i < pageCount; ++i) {
            GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.grid_page_view, null);
            PageGridAdapter adapter = new PageGridAdapter(items, i);
            gridView.setNumColumns(4);
            // The listener is captured while building, so setOnItemClickListener must be called
            // before setItems for the grids to receive it.
            gridView.setOnItemClickListener(itemClickListener);
            gridView.setAdapter(adapter);
            pages.add(gridView);
        }
    }

    public void setItems(List<AppListItem> items) {
        this.items.clear();
        // Both lists are cleared before rebuilding so grids from the previous list do not linger.
        pages.clear();
        this.items.addAll(items);
        buildPages();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The removed grid stays in pages, so instantiateItem can add it back later.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so notifyDataSetChanged makes the pager drop and re-add all
        // of them.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
