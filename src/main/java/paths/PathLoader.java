package paths;

import android.content.Context;
import android.graphics.Path;
import android.text.TextUtils;

import androidx.core.graphics.PathParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads outlines from a raw resource holding SVG path data, one path per line. Null when the
 * resource cannot be read.
 */
public class PathLoader {

    public static List<Path> load(Context context, int rawRes) {
        List<Path> paths = new ArrayList<>();
        try (InputStream in = context.getResources().openRawResource(rawRes);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!TextUtils.isEmpty(line)) {
                    paths.add(PathParser.createPathFromPathData(line));
                }
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return paths;
    }
}
