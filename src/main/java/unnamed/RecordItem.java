/*
 * Holder for one record's value, code, name, type, label and extra text. The fields are public;
 * each has a getter and a setter except value, which only has a setter.
 */
package unnamed;

public class RecordItem extends BaseSettings {

	public String value;
	public String code;
	public String name;
	public String type;
	public String label;

	public String extra;

	public RecordItem(){

	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

}
