package unnamed;

import java.io.IOException;

public final class ByteTypeAdapter extends JsonTypeAdapter<Number> {
    @Override
    public Number read(JsonInput in) {
        if (in.peek() == JsonTokenType.NULL) {
            in.nextNull();
            return null;
        }
        try {
            // Narrows to the low 8 bits: 300 reads as 44 and 255 as -1. A parse failure becomes
            // JsonSyntaxError.
            return (byte) in.nextInt();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxError(e);
        }
    }

    @Override
    public void write(JsonOutput out, Number value) throws IOException {
        out.value(value);
    }
}
