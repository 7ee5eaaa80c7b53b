/*
 * Gson adapter that reads JSON numbers as bytes and JSON null as null, and writes any Number as it
 * stands.
 */
package unnamed;

import java.io.IOException;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public final class ByteTypeAdapter extends TypeAdapter<Number> {
    @Override
    public Number read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        try {
            // The int is truncated to its low 8 bits: 300 becomes 44.
            return (byte) in.nextInt();
        } catch (NumberFormatException e) {
            // A token that nextInt cannot read as an int is reported as a JSON syntax error.
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public void write(JsonWriter out, Number value) throws IOException {
        out.value(value);
    }
}
