/*
 * Stand-in for ksoap2's PropertyInfo (no registry serves ksoap2): a named request parameter.
 * The type is kept, but as in the library the value's own class decides how it is written.
 */
package org.ksoap2.serialization;

public class PropertyInfo {

	public String name;
	public Object type;
	public Object value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setType(Object type) {
		this.type = type;
	}
}
