/*
 * Holds an operator's display name and code, given to the constructor.
 */
package unnamed;

public class OperatorItem {
	public String name;
	public String code;

	public OperatorItem(String name, String code) {
		this.name = name;
		this.code = code;
	}


	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
