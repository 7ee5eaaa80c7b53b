package unnamed;

/**
 * An interface for classes that can return a model object.
 */
public interface ModelProvider {

	/**
	 * Return the model.
	 */
	public Model getModel();
}
