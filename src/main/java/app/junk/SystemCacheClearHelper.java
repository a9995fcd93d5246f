/*
 * Wraps the clean SDK's BaseClearHelper as one process-wide, reference-counted instance that is
 * configured for a single scan type. getInstance creates the helper on first use and counts each
 * caller. destroy releases the underlying helper only when the count returns to zero. init enables
 * an SDK option and hands the scan types to the SDK. getCategoryList then turns the SDK's
 * categories for those types into a list, keeping only non-empty ones and labelling each with a
 * localized string.
 */
package app.junk;

import android.content.Context;

import com.qihoo.cleandroid.sdk.BaseClearHelper;
import com.qihoo.cleandroid.sdk.ClearSDKException;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;

import java.util.ArrayList;
import java.util.List;

import app.settings.SettingsStore;
import com.ixvidex.virus.security.R;

public class SystemCacheClearHelper extends BaseClearHelper
{
    /**
     * Counts getInstance calls not yet matched by destroy. It is guarded by the class lock in both
     * methods.
     */
    private static int refCount = 0;

    private static SystemCacheClearHelper instance = null;

    /**
     * These types are passed to setScanParams in init and iterated by getCategoryList. With only
     * 32 present, getCategoryList returns at most one entry, labelled with the app-cache string.
     */
    private int[] scanTypes = new int[] {
            32
    };

    private SystemCacheClearHelper(Context context, String name)
    {
        super(context, name);
        this.setOption("option_usecache_scan", "0");
        // Converts the configured interval from minutes to milliseconds. For example, 30 minutes
        // becomes 30 × 60 × 1000 = 1,800,000.
        this.setOption("option_usecache_scan_expiretime", String.valueOf(SettingsStore.getTrashCleanIntervalMinutes() * 60 * 1000));
        this.setOption("option_usecache_scan_occurtime", "10000");
    }

    private final void addCategory(ArrayList<TrashCategory> list, int type, String desc)
    {
        TrashCategory category = null;
        // Type 31 is looked up under group 12, and every other type under group 11.
        if (31 == type)
        {
            category = instance.getTrashCategory(12, type);
        }
        else
        {
            category = instance.getTrashCategory(11, type);
        }

        if (category == null)
        {
            return;
        }

        // Categories with a zero count are left out. For the others, desc is overwritten on the
        // category object the SDK returned.
        if (category.count > 0L)
        {
            category.desc = desc;
            list.add(category);
            return;
        }
    }

    public static SystemCacheClearHelper getInstance(Context context, String name)
    {
        synchronized (SystemCacheClearHelper.class)
        {
            if (instance == null)
            {
                // The name argument is ignored, so every caller shares one helper named after this
                // class.
                instance = new SystemCacheClearHelper(context, SystemCacheClearHelper.class.getSimpleName());
            }

            ++refCount;
            return instance;
        }
    }

    @Override
    public boolean destroy(String name)
    {
        synchronized (SystemCacheClearHelper.class)
        {
            // Example: after two getInstance calls, the count is 2. The first destroy lowers it to
            // 1 and returns false. The second lowers it to 0 and only then calls super.destroy.
            if (--refCount != 0)
            {
                return false;
            }
            else
            {
                boolean destroyed = super.destroy(name);
                // If the base destroy fails, the instance is kept while the count stays at 0. A
                // later getInstance then reuses it with a count of 1.
                if (destroyed)
                {
                    instance = null;
                }

                return destroyed;
            }
        }
    }

    @Override
    public List<TrashCategory> getCategoryList()
    {
        ArrayList<TrashCategory> list = new ArrayList<>(8);
        int[] types = this.scanTypes;
        int count = types.length;
        int index = 0;

        while (true)
        {
            if (index >= count)
            {
                return list;
            }

            int type = types[index];
            String s = "";
            // Type 323 gets the history string. Types that have no case in the switch keep an
            // empty description.
            if (type != 323)
            {
                switch (type)
                {
                    case 31:
                        s = mContext.getString(R.string.android_junk_sub_system_cache);
                        break;
                    case 32:
                        s = mContext.getString(R.string.android_junk_sub_app_cache);
                        break;
                    case 33:
                        s = mContext.getString(R.string.android_junk_sub_residual);
                        break;
                    case 34:
                        s = mContext.getString(R.string.android_junk_sub_ad);
                        break;
                    case 35:
                        s = mContext.getString(R.string.android_junk_sub_temp);
                        break;
                    case 36:
                        s = mContext.getString(R.string.android_junk_sub_ram);
                        break;
                }
            }
            else
            {
                s = mContext.getString(R.string.android_junk_sub_history);
            }
            addCategory(list, type, s);
            ++index;
        }
    }

    @Override
    public void init()
    {
        try
        {
            // A failure to get the module or set the option is swallowed, and the scan parameters
            // below are still applied.
            ClearSDKUtils.getClearModulel(mContext).setOption("app_system_cache_switch", "1");
        }
        catch (ClearSDKException e)
        {
        }

        this.setScanParams(11, this.scanTypes);
    }

    @Override
    public boolean isContainProcess()
    {
        return true;
    }
}
