package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicIntegerArray;

/**
 * Converts an AtomicIntegerArray to and from a sequence of ints, keeping element order.
 */
public final class IntArrayAdapter extends nH<AtomicIntegerArray> {

    @Override
    public AtomicIntegerArray a(lJ _in) {

        // Values are buffered here because the array size is known only after the end is reached.
        List list = new ArrayList();

        // Start reading the JSON array
        _in.l();

        // Read elements until the end of the array is reached
        while (_in.t()) {

            try {
                // Add the integer value to the list
                list.add(_in.y());
            }

            // Throw JSON exception when the integers in the list cannot be parsed
            catch (NumberFormatException e) {
                throw new iH(e);
            }
        }

        // End reading the JSON array
        _in.q();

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
    public void a(nJ out, AtomicIntegerArray value) throws IOException {

        // Elements are written in index order; an empty array produces only the n and p calls.
        out.n();

        int i = 0;
        for (int s = value.length(); i < s; i++) {
            out.g(value.get(i));
        }

        out.p();
    }
}
