/*
 * Stores the SET kind and the set class in Structure. It keeps the element's reflective Type,
 * which getComponentType returns unchanged.
 */
package com.raltetix.url.models.compile.structure;

/**
 * Set counterpart of ListStructure.
 */
public class SetStructure extends Structure {
	private java.lang.reflect.Type componentType;

	public SetStructure(Class setType, java.lang.reflect.Type componentType) {
		super(Type.SET, setType);
		this.componentType = componentType;
	}

	public java.lang.reflect.Type getComponentType() {
		return componentType;
	}

	@Override
	public String toString() {
		// As in ListStructure, the component type prints under the label key.
		return "SetStructure{" +
				"type=" + getType() +
				", key=" + componentType +
				'}';
	}
}
