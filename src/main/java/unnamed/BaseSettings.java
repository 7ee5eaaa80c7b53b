package unnamed;

/**
 * Base of the app's plain data models.
 */
public class BaseSettings {
}
