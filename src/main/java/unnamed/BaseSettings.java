package unnamed;

/**
 * Common base of the app's plain data records.
 */
public class BaseSettings {
}
