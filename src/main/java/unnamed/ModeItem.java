package unnamed;

/**
 * A payment mode (cash, bank transfer ...) that a payment request or a balance transfer names.
 */
public class ModeItem {
    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Lets a list adapter that displays toString show the mode's name.
        return name;
    }
}
