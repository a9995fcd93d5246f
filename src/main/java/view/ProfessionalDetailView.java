package view;

import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalCategory;

import java.util.List;

import mvp.BaseView;

/**
 * One category's files, grouped (by date) into the given lists.
 */
public interface ProfessionalDetailView extends BaseView {

    void onCategoryListLoaded(List<ProfessionalCategory> categoryList);
}
