/*
 * Base for each level description. An instance fixes a Type kind and the Java class at that level,
 * both final, and each subclass adds the data its kind needs.
 */
package com.raltetix.url.models.compile.structure;

public class Structure {
    private final Type structure;
    private final Class type;

    public Structure(Type structure, Class type) {
        this.structure = structure;
        this.type = type;
    }

    public Type getStructure() {
        return structure;
    }

    public Class getType() {
        return type;
    }

    @Override
    public String toString() {
        // The output is labelled Level rather than Structure.
        return "Level{" +
                "structure=" + structure +
                ", type=" + type +
                '}';
    }

    public enum Type {
        SCALAR,
        ARRAY,
        LIST,
        SET,
        MAP,
        MODEL
    }
}
