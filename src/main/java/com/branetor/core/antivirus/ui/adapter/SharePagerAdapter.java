/*
 * Splits a list of AppLockInfo into ViewPager pages of eight items, one four-column GridView per
 * page. The grids are built once in setItems and kept in pages. Every grid receives the full list
 * plus its page index through IconGridAdapter, the click listener set at build time and a
 * transparent selector. POSITION_NONE makes the pager rebuild every page after each setItems.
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

import app.lock4.AppLockInfo;

import app.ui.IconGridAdapter;

public class SharePagerAdapter extends PagerAdapter {

    private List<GridView> pages;
    private ArrayList<AppLockInfo> items = new ArrayList<>();
    private AdapterView.OnItemClickListener itemClickListener;
    private Context context;

    public SharePagerAdapter(Context context) {
        this.context = context;
        pages = new ArrayList<>();
    }

    private void buildPages() {
        // Rounds up: 17 items give 17 / 8 = 2 plus 1 for the remainder, so 3 pages. An empty list
        // gives none.
        int pageCount = items.size() % 8 == 0 ? items.size() / 8 : items.size() / 8 + 1;
        for (int i = 0; i < pageCount; ++i) {
            GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.grid_share_page_view, null, false);
            IconGridAdapter adapter = new IconGridAdapter(items, i);
            gridView.setNumColumns(4);
            // Captured while building, so the listener must be set before setItems.
            gridView.setOnItemClickListener(itemClickListener);
            // The transparent selector keeps the grid from drawing its default highlight on the
            // touched cell.
            gridView.setSelector(context.getResources().getDrawable(R.drawable.transparent_selector));
            gridView.setAdapter(adapter);
            pages.add(gridView);
        }
    }

    public void setItems(List<AppLockInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        // The old grids are dropped before rebuilding, so pages always matches the current item
        // list.
        pages.clear();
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
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
