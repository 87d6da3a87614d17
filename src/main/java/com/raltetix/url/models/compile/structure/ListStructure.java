/*
 * Describes a list level. The LIST kind and the list class go to Structure, while the element's
 * reflective Type, which may be generic, is kept here and returned unchanged.
 */
package com.raltetix.url.models.compile.structure;

public class ListStructure extends Structure {
	private java.lang.reflect.Type componentType;

	public ListStructure(Class listType, java.lang.reflect.Type componentType) {
		super(Type.LIST, listType);
		this.componentType = componentType;
	}

	public java.lang.reflect.Type getComponentType() {
		return componentType;
	}

	@Override
	public String toString() {
		// The component type is printed under the label key.
		return "ListStructure{" +
				"type=" + getType() +
				", key=" + componentType +
				'}';
	}
}
