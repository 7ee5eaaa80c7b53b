package unnamed;

/**
 * Common base of the app's plain data models; it adds no members.
 */
public class BaseSettings {
}
