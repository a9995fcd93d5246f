/*
 * Pairs a result-page model with an int type that tells a list which kind of row to show;
 * ResultItemFactory creates items with types 1, 2, 3 and 9.
 */
package app.result;

import com.branetor.core.antivirus.work.model.result.BaseCleanResultItemModel;

/**
 * 展示结果页面Item
 */
public class CleanResultItem<T extends BaseCleanResultItemModel> {


    /**
     * 代表item的类型
     */
    public int type;
    public T model;

    public CleanResultItem() {
    }

    public CleanResultItem(int type, T model) {
        this.type = type;
        this.model = model;
    }
}
