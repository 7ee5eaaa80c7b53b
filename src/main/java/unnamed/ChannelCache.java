package unnamed;

import java.util.List;

/**
 * The channels of the DTH packages DthPackageLoader loaded last, read by the package screens.
 */
public class ChannelCache {
    /**
     * Null until something assigns it, so readers must allow for null.
     */
    public static List<Channel> channels;
}
