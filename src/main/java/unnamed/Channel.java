package unnamed;

/**
 * One channel of a DTH package as the plans service lists it, with the package it belongs to: its
 * tab label ("name\n( Rs price )"), name and price.
 */
public class Channel {
    public final String name, category, number, logoUrl, type, packageName, price;

    /**
     * Arguments are stored in field order as given. They are all strings, so swapped arguments
     * still compile.
     */
    public Channel(String name, String category, String number, String logoUrl, String type, String packageName, String price) {
        this.name = name;
        this.category = category;
        this.number = number;
        this.logoUrl = logoUrl;
        this.type = type;
        this.packageName = packageName;
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getNumber() {
        return number;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /** The package's tab label. */
    public String getType() {
        return type;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPrice() {
        return price;
    }
}
