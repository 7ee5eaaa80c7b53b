package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicIntegerArray;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

/**
 * Converts an AtomicIntegerArray to and from a sequence of ints, keeping element order.
 */
public final class IntArrayAdapter extends TypeAdapter<AtomicIntegerArray> {

    @Override
    public AtomicIntegerArray read(JsonReader _in) throws IOException {

        // Values are buffered here because the array size is known only after the end is reached.
        List list = new ArrayList();

        // Start reading the JSON array
        _in.beginArray();

        // Read elements until the end of the array is reached
        while (_in.hasNext()) {

            try {
                // Add the integer value to the list
                list.add(_in.nextInt());
            }

            // Throw JSON exception when the integers in the list cannot be parsed
            catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        // End reading the JSON array
        _in.endArray();

        // Creating a new AtomicIntegerArray with the size of the list
        AtomicIntegerArray array = new AtomicIntegerArray(list.size());

        int i = 0;
        for (int s = list.size(); i < s; i++) {
            // Setting the values in the new AtomicIntegerArray
            array.set(i, (Integer) list.get(i));
        }

        return array;
    }

    @Override
    public void write(JsonWriter out, AtomicIntegerArray value) throws IOException {

        // Elements are written in index order; an empty array writes only beginArray and endArray.
        out.beginArray();

        int i = 0;
        for (int s = value.length(); i < s; i++) {
            out.value(value.get(i));
        }

        out.endArray();
    }
}
