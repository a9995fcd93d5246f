/*
 * Holds the state of a detail screen for one cleaning category. The constructor looks the category
 * up by id in the manager's cached list. loadInfo groups the category's info items on the main
 * thread and hands the groups to the view. The toggle methods flip selection flags while keeping a
 * running total of selected bytes, which starts from the value passed in, so the selection made
 * before this screen carries over.
 */
package professional;

import cleaner.ProfessionalCleanHelper;
import cleaner.ProfessionalCleanManager;

import android.os.Handler;
import android.os.Looper;

import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalCategory;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalInfo;

import view.ProfessionalDetailView;

import java.util.List;

import mvp.BasePresenter;

public class ProfessionalDetailPresenter extends BasePresenter<ProfessionalDetailView> {

    private ProfessionalCleanManager cache;
    private ProfessionalCategory category;
    private Handler handler;
    private long selectedSize;
    private List<ProfessionalCategory> categories;

    /**
     * If no cached category matches categoryId, category stays null, and getCategory then returns
     * null.
     */
    public ProfessionalDetailPresenter(int categoryId, long selectedSize) {
        this.selectedSize = selectedSize;
        cache = ProfessionalCleanManager.getInstance(getContext());
        List<ProfessionalCategory> professionalCategories = cache.getCategories();
        for (ProfessionalCategory c : professionalCategories) {
            if (c.categoryID == categoryId) {
                category = c;
                break;
            }
        }
        handler = new Handler(Looper.getMainLooper());
    }

    public void loadInfo() {
        new Thread() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        categories = ProfessionalCleanHelper.groupInfos(getContext(), category.professionalInfoList, 1);
                        getView().onCategoryListLoaded(categories);
                    }
                });
            }
        }.start();
    }

    public long getSelectedSize() {
        return selectedSize;
    }

    /**
     * The size is added on select and subtracted on deselect, so toggling twice returns
     * selectedSize to its earlier value.
     */
    public void toggleCategory(ProfessionalCategory category) {
        category.isSelected = !category.isSelected;
        if (category.isSelected) {
            selectedSize += category.size;
        } else {
            selectedSize -= category.size;
        }
    }

    public void toggleInfo(ProfessionalInfo info) {
        info.isSelected = !info.isSelected;
        if (info.isSelected) {
            selectedSize += info.size;
        } else {
            selectedSize -= info.size;
        }
    }

    public void reduceSelectedSize(long size) {
        selectedSize -= size;
    }

    public void release() {
        cache.release();
    }

    public ProfessionalCategory getCategory() {
        return category;
    }

    /**
     * Marks the category selected only when every info is selected, by AND-ing the flags. An empty
     * info list leaves it selected, because the loop starts from true. selectedSize is not changed
     * here.
     */
    public void updateCategorySelection(ProfessionalCategory category) {
        boolean isSelected= true;
        for (ProfessionalInfo info : category.professionalInfoList) {
            isSelected = isSelected & info.isSelected;
        }

        category.isSelected = isSelected;
    }
}
