package unnamed;

import java.io.Serializable;

/**
 * Common base of the plain data models.
 */
public class BaseSettings implements Serializable {
}
