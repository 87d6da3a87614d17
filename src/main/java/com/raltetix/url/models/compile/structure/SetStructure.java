package com.raltetix.url.models.compile.structure;

/**
 * Set counterpart of ListStructure. The parameter named listType receives the set class.
 */
public class SetStructure extends Structure {
	private java.lang.reflect.Type componentType;

	public SetStructure(Class listType, java.lang.reflect.Type componentType) {
		super(Type.SET, listType);
		this.componentType = componentType;
	}

	public java.lang.reflect.Type getComponentType() {
		return componentType;
	}

	@Override
	public String toString() {
		return "SetStructure{" +
				"type=" + getType() +
				", key=" + componentType +
				'}';
	}
}
