/*
 * Lazily created singleton that builds the function entries once at construction: a flat item list
 * and four titled groups. Callers get the live lists themselves, not copies. refreshProfessional
 * later adds or drops the kept ProfessionalItem from the professional group as its install state
 * changes, falling back to a full rebuild if the fields are unset.
 */
package app.function;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.work.mainfunction.FunctionGroup;

import java.util.ArrayList;
import java.util.List;

import app.util.ContextHolder;

public class FunctionManager {

    /**
     * Set once under the class lock in getInstance; volatile so other threads see a fully built
     * manager.
     */
    private static volatile FunctionManager instance;

    /**
     * getItems returns this list object itself, and rebuilds clear and refill it, so callers
     * holding it see the new content.
     */
    private List<FunctionItem> items;
    private List<FunctionGroup> groups;
    /**
     * 需要更新专业版信息
     * 之前如果未安装，则不加载：如果发现已经安装了，则更新
     */
    private ProfessionalItem professionalItem;
    private FunctionGroup professionalGroup;


    // 是否需要刷新
    public boolean needRefresh = false;

    private FunctionManager() {
        buildFunctions();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from building two
     * managers.
     */
    public static FunctionManager getInstance() {
        if (instance == null) {
            synchronized (FunctionManager.class) {
                if (instance == null) {
                    instance = new FunctionManager();
                }
            }
        }
        return instance;
    }

    private void buildFunctions() {

        // The lists are created once and then cleared and refilled, so a rebuild replaces content
        // instead of appending duplicates.
        if(items == null) {
            items = new ArrayList<>(4);
        }
        if(groups == null) {
            groups = new ArrayList<>(9);
        }

        groups.clear();
        items.clear();

        /**
         * 1.正常功能：
         * 6项
         */
        items.add(new VirusScanItem());
        items.add(new JunkCleanItem());
        items.add(new NotificationCleanItem());
        items.add(new PhotoCleanItem());
        items.add(new AppLogsItem());
        items.add(new NetworkDataItem());


        /**
         * 2.安全防护功能
         * 当前有: 应用锁，wifi安全，
         */
        FunctionGroup safe = new FunctionGroup(ContextHolder.getContext().getString(R.string.boost));
        // 应用锁
        safe.addFunction(new AppLockItem(false));
        // wifi安全
        safe.addFunction(new WifiSafeItem());


        /**
         * 专业管理
         * 应用管理、网络数据、专业清理(已安装时)、应用使用、启动记录、屏幕使用时间
         */


        professionalGroup = new FunctionGroup(ContextHolder.getContext().getString(R.string.pro_app_operate));
        professionalGroup.addFunction(new AppManageItem());
        professionalGroup.addFunction(new NetworkDataItem());
        // Kept even when not installed, so refreshProfessional can later add this same instance.
        // Its account id is read only at construction.
        professionalItem = new ProfessionalItem();
        if(professionalItem.isInstalled()) {
            professionalGroup.addFunction(professionalItem);
        }
        professionalGroup.addFunction(new AppLogsItem());
        professionalGroup.addFunction(new AppLaunchLogsItem());
        professionalGroup.addFunction(new ScreenTimeItem());



        /**
         * 优化清理功能
         */
        FunctionGroup clean = new FunctionGroup(ContextHolder.getContext().getString(R.string.optimize_clean));
        // 通知栏清理
        clean.addFunction(new NotificationCleanItem());
        // 图片清理
        clean.addFunction(new PhotoCleanItem());
        // 图片压缩
        clean.addFunction(new PhotoCompressItem());
        // 重复文件处理
        clean.addFunction(new FileSameCleanItem());
        // 大文件
        clean.addFunction(new BigFileItem());
        clean.addFunction(new VideoCleanItem());


        /**
         * 设备状态功能
         */
        FunctionGroup deviceState = new FunctionGroup(ContextHolder.getContext().getString(R.string.device_status));
        deviceState.addFunction(new DeviceMsgItem());
        deviceState.addFunction(new BatteryItem());



        // This add order, not the build order above, is the order getGroups returns: professional,
        // clean, safe, device state.
        groups.add(professionalGroup);
        groups.add(clean);
        groups.add(safe);
        groups.add(deviceState);
    }

    public List<FunctionItem> getItems() {
        return items;
    }


    public List<FunctionGroup> getGroups() {
        return groups;
    }

    /**
     * 更新专业版信息
     */
    public void refreshProfessional() {
        // Null fields fall back to a full rebuild, which also rechecks installation.
        if(professionalItem == null || professionalGroup == null) {
            buildFunctions();
            return;
        }

        // contains uses the equals inherited from Object, which is identity, so this instance is
        // never added twice. The account id was captured when the item was built, so a later
        // account change is not seen here.
        boolean install = professionalItem.isInstalled();
        if(install) {
            if(!professionalGroup.getFunctions().contains(professionalItem)) {
                professionalGroup.addFunction(professionalItem);
            }
        } else {
            if(!professionalItem.isInstalled()) {
                // 移除
                professionalGroup.getFunctions().remove(professionalItem);
            }
        }

    }
}
