/*
 * Describes a map level by storing the key and value classes beside the MAP kind and the map class
 * held in Structure.
 */
package com.raltetix.url.models.compile.structure;

public class MapStructure extends Structure {
    private Class keyClass;
    private Class valueClass;

    public MapStructure(Class mapType, Class keyClass, Class valueClass) {
        super(Type.MAP, mapType);
        this.keyClass = keyClass;
        this.valueClass = valueClass;
    }

    /**
     * Returns the value class, not the key class; the key class is read only by toString.
     */
    public Class getModel() {
        return valueClass;
    }

	@Override
	public String toString() {
		return "MapStructure{" +
				"type=" + getType() +
				", key=" + keyClass +
				", value=" + valueClass +
				'}';
	}
}
