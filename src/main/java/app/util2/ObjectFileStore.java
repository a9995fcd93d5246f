/*
 * Saves one object per file name under getFilesDir with Java serialization; reader and writer
 * share only the name, so a reader must cast to the type that was written.
 */
package app.util2;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A serializable object saved to and read from a file in the app's files directory.
 */
public class ObjectFileStore {
    public static Object readObjectFromFile(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
        // Any failure, such as a corrupt file or a class that cannot be deserialised, gives null,
        // the same as a missing file.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * False when the object or anything it holds cannot be serialised, or the file cannot be
     * written.
     */
    public static boolean writeObjectToFile(Context context, String name, Object object) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), name)))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
