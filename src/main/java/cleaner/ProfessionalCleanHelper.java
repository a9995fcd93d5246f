package cleaner;

import android.content.Context;
import android.text.format.DateUtils;

import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalCategory;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Groups a category's files for its detail screen.
 */
public class ProfessionalCleanHelper {

    /** Groups by day. */
    public static final int GROUP_BY_DAY = 1;

    /**
     * One group per day (mode 1) or month (otherwise) in the order of the files (newest first),
     * each holding the same file objects, so a selection made in a group is the file's selection.
     * A group is selected when all its files are.
     */
    public static List<ProfessionalCategory> groupInfos(Context context, List<ProfessionalInfo> infos, int mode) {
        List<ProfessionalCategory> groups = new ArrayList<>();
        if (infos == null) {
            return groups;
        }
        SimpleDateFormat format = new SimpleDateFormat(mode == GROUP_BY_DAY ? "yyyy-MM-dd" : "yyyy-MM", Locale.getDefault());
        Map<String, ProfessionalCategory> byKey = new LinkedHashMap<>();
        for (ProfessionalInfo info : infos) {
            String key = format.format(info.time);
            ProfessionalCategory group = byKey.get(key);
            if (group == null) {
                group = new ProfessionalCategory();
                group.categoryID = byKey.size();
                group.desc = mode == GROUP_BY_DAY && DateUtils.isToday(info.time) && context != null
                        ? context.getString(com.branetor.core.antivirus.R.string.pro_group_today) : key;
                group.isSelected = true;
                byKey.put(key, group);
            }
            group.professionalInfoList.add(info);
            group.size += info.size;
            group.isSelected &= info.isSelected;
        }
        groups.addAll(byKey.values());
        return groups;
    }
}
