package app.function;

/**
 * Tag that tells FunctionClickHandler which screen a tile opens. Tags with no case there open
 * nothing. Codes run from 1001 to 1024, one per tag.
 */
public enum FunctionType {

    CLEAN(1001),//清理优化
    BOOST(1002),//一键加速
    COOLING(1003),//一键降温
    NOTIFICATION_CLEAN(1004),//通知栏清理
    APP_LOCK(1005),//应用锁
    FILE_VIRUS(1006),//文件扫描
    VIRUS_SCAN(1007),//手机病毒
    WIFI_SAFE(1008),//wifi安全
    PROFESSION_CLEAN(1009),//专业清理
    GAME_BOOST(1010),//游戏加速
    BATTERY(1011),//电量
    BIG_FILE_CLEAN(1012),//大文件清理
    VIDEO_CLEAN(1013),//视频清理
    RECOMMEND_AD(1014),//推荐广告
    PHOTO_CLEAN(1015),//照片清理
    APP_LOGS(1016),//应用使用
    NETWORK_DATA(1017),//数据使用情况
    APP_MANAGE(1018),//应用管理
    WHATS_APP(1019),//WhatsApp
    APP_LAUNCH_LOGS(1020),//资源启动记录
    SCREEN_TIME(1021),//屏幕使用时间
    PHOTO_COMPRESS(1022),// 图片压缩

    FILE_SAME_CLEAN(1023),//重复文件处理
    DEVICE_MSG(1024)//设备信息
    ;

    /**
     * Numeric code fixed per tag at declaration.
     */
    private long code;

    FunctionType(long code) {
        this.code = code;
    }

}
