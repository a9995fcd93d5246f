package app.dorlatix;

public class ErrorCodeFormatter {

    /**
     * For example sdk 1, type 2, code 3 gives "sdk=1 type=2 code=3".
     */
    public static String format(int sdkId, int type, int code) {
        return "sdk=" + sdkId + " type=" + type + " code=" + code;
    }
}
