package unnamed;

import java.nio.charset.Charset;

/**
 *  Byte Manipulation util
 */
public final class ByteUtil {

    /**
     * Standart UTF 8 charset
     */
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Reverse the byte order of an int
     * @return int with reversed byte order
     */
    public static int reverseInt(int i) {
        // Example: 0x11223344 becomes 0x44332211. The masks clear the sign bits that >> copies in.
        return (i << 24) |
                ((i << 8) & 0x00FF0000) |
                ((i >> 8) & 0x0000FF00) |
                ((i >> 24) & 0x000000FF);
    }

    /**
     * Reverse the byte order of a short
     * @return short with reversed byte order
     */
    public static short reverseShort(short s) {
        // Masking stops sign extension. Example: for 0x1234, the cast keeps 0x3400 from i << 8,
        // and OR-ing the high byte gives 0x3412.
        int i = s & 0xFFFF;
        return (short) ((i << 8) | ((i & 0xFF00) >> 8));
    }

    /**
     * Check if offset & byteCount correct
     */
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // OR-ing detects a negative value in either argument. Comparing size - offset avoids
        // overflowing offset + byteCount. Example: size 10, offset 4, byteCount 7 throws.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }

    /**
     * Throws exception even unchecked
     */
    public static void throwUnchecked(Throwable e) {
        // Type inference makes T unchecked here, so a checked exception escapes without a throws
        // clause.
        ByteUtil.sneakyThrow(e);
    }


    public static <T extends Throwable> void sneakyThrow(Throwable e) throws T {
        throw (T) e;
    }

    /**
     *
     * @return if two arrays are similar between the specified ranges
     */
    public static  boolean rangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        // A byteCount of 0 returns true. Indices are not checked, so an out-of-range read throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]){
                return false;
            }
        }
        return true;
    }
}
