// Stands in for the Qihoo cleaner SDK (com.qihoo.cleandroid.sdk): a local engine under the same names.
package com.qihoo.cleandroid.sdk.i.professionalclear;

import java.util.ArrayList;
import java.util.List;

/**
 * Media of one kind. viewType: 1 grid, 2 list, 3 audio list. clearType: 1 per file, 2 whole category.
 */
public class ProfessionalCategory {
    public int categoryID;
    public String desc;
    public int viewType;
    public int clearType;
    public String clearAdvice;
    public List<ProfessionalInfo> professionalInfoList = new ArrayList<>();
    public boolean isSelected;
    public long size;
}
