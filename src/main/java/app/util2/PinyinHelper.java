package app.util2;

import java.text.Normalizer;

/**
 * Turns an app label into its sort key: accents are dropped, so "Émail" sorts under E. Letters
 * without a Latin form (such as Chinese characters) are kept as they are and sort under "#".
 */
public class PinyinHelper {
    private static final PinyinHelper INSTANCE = new PinyinHelper();

    public static PinyinHelper getInstance() {
        return INSTANCE;
    }

    public String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
