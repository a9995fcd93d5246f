/*
 * Looks up key values in two INI-style line lists loaded from assets, one used by getValue and the
 * other by getI18nValue. Each list is read through AssetLoader and ConfigParser.readEntries and
 * cached on the shared instance. lookup finds the exact "[section]" header, scans for "key=" until
 * the next header, and passes a non-empty value through ConfigParser.parseValue.
 */
package app.dorlatix;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class ConfigReader {
    private List<String> primaryEntries;
    private List<String> secondaryEntries;

    private static ConfigReader instance;

    public static ConfigReader getInstance() {
        if(instance ==null){
            instance = new ConfigReader();
        }
        return instance;
    }

    public String getValue(String sectionName, String lineName, Context context) {
        if(primaryEntries == null) {
            // If the asset cannot be opened, the list stays null and the next call tries to load
            // it again.
            primaryEntries = loadEntries(0, context);
        }
        return lookup(primaryEntries, sectionName, lineName, context);
    }

    public String getI18nValue(String sectionName, String lineName, Context context) {
        if(secondaryEntries == null) {
            secondaryEntries = loadEntries(1, context);
        }
        return lookup(secondaryEntries, sectionName, lineName, context);
    }

    private String lookup(List<String> entries, String sectionName, String lineName, Context context) {
        if(entries == null) {
            // A missing file returns "", while a missing section or key returns null.
            return "";
        }
        boolean hit = false;
        String result = null;
        for (String line : entries) {
            if (line.equals("[" + sectionName + "]")) {
                hit = true;
            } else if (!hit) {
                continue;
            } else if (line.startsWith("[")) {
                break;
            } else if (line.startsWith(lineName + "=")) {
                result = line.substring((lineName + "=").length());
                break;
            }
        }

        // A key written with nothing after "=" returns "" without being parsed.
        if(!TextUtils.isEmpty(result)) {
            result = ConfigParser.parseValue(result);
        }

        return result;
    }


    private List<String> loadEntries(int type, Context context) {
        InputStream is = null;

        if (type == 0) {
            is = AssetLoader.open(context, "o_c_n_t_c_f.dat");
        } else {
            is = AssetLoader.open(context, "o_c_n_t_c_f.dat.i18n");
        }

        if (is == null) {
            return null;
        }

        InputStreamReader reader = new InputStreamReader(is);
        List<String> entries = ConfigParser.readEntries(reader);
        return entries;
    }
}
