/*
 * Maps the numeric id to string keys; both methods switch on id and fall back to an empty string
 * for unlisted ids, while type and value are not read here.
 */
package app.feature;

public abstract class FunctionType {
    public int type;
    public int id;
    public int value;

    /**
     * Only ids 1, 2 and 7 have entry keys, so id 5, for example, yields an empty string.
     */
    public String getEnterKey() {
        switch (id) {
            case 1:
                return "enter_func_applock";
            case 2:
                return "enter_func_noti";
            case 7:
                return "enter_permission_power";
            default:
                return "";
        }
    }

    public String getFeatureKey() {
        switch (id) {
            case 1:
                return "applock";
            case 2:
                return "notification_manager";
            case 3:
                return "notification";
            case 4:
                return "protection";
            case 5:
                return "smart_charging";
            default:
                return "";
        }
    }
}
