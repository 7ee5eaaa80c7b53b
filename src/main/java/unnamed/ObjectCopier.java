/*
 * Two static helpers. deepCopy copies an object graph by serializing it into memory and reading it
 * back. lookupPair looks up a value by key across two parallel arrays.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class ObjectCopier {
    /**
     * Returns null both for null input and when the copy fails, for example because an object in
     * the graph is not Serializable, since that raises an IOException.
     */
    public static Object deepCopy(Object object) {
        if (object == null) {
            return null;
        }
        ObjectOutputStream objectOutputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            Object readObject;
            try {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                objectOutputStream = new ObjectOutputStream(b);
                objectOutputStream.writeObject(object);
                objectOutputStream.flush();
                objectInputStream = new ObjectInputStream(new ByteArrayInputStream(b.toByteArray()));
                readObject = objectInputStream.readObject();
            } catch (Throwable th) {
                // close whatever was opened before passing the failure on
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
                throw th;
            }
            objectOutputStream.close();
            objectInputStream.close();
            return readObject;
        } catch (IOException e) {
            return null;
        } catch (ClassNotFoundException e2) {
            return null;
        }
    }

    /**
     * Returns the value at the index of the first key equal to key; a null key matches the first
     * null entry.
     */
    public static String lookupPair(String key, String[] keys, String[] values) {
        Checks.checkNotNull(keys);
        Checks.checkNotNull(values);
        // Only pairs that exist in both arrays are searched: with keys {"a","b","c"} and values
        // {"1","2"}, looking up "c" returns null.
        int len = Math.min(keys.length, values.length);
        for (int i = 0; i < len; i++) {
            String thisKey = keys[i];
            if (key == null) {
                if (thisKey == null) {
                    return values[i];
                }
            } else if (key.equals(thisKey)) {
                return values[i];
            }
        }
        return null;
    }
}
