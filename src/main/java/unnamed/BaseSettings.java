package unnamed;

/**
 * Base class of the plain data models; it holds no members of its own.
 */
public class BaseSettings {
}
