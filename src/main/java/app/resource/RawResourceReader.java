/*
 * Reads a raw resource into one String line by line, adding a newline after each line, the last
 * one included. A read error returns null, and the reader is closed on both paths.
 */
package app.resource;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RawResourceReader {

    /**
     * 资源读取工具类：读取res/raw 下资源
     */
    public RawResourceReader() {
    }

    /**
     * 读取res/raw底下资源文件，读取失败时返回 null
     */
    @Nullable
    public static String readRawResource(@NonNull Context context, @RawRes int rawId) {
        // openRawResource runs before the try, so an unknown rawId throws
        // Resources.NotFoundException to the caller instead of returning null.
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(rawId)));
        StringBuilder result = new StringBuilder();
        String line;

        try {
            while ((line = reader.readLine()) != null) {
                result.append(line);
                // readLine drops line endings, so they are normalised: the content "a\r\nb" comes
                // back as "a\nb\n".
                result.append('\n');
            }
        } catch (IOException e) {
            return null;
        } finally {
            try {
                // A failure while closing is ignored, so it cannot replace the text or the null
                // already chosen.
                reader.close();
            } catch (IOException ignored) {
            }
        }

        return result.toString();
    }


}
