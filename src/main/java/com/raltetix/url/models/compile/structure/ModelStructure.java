/*
 * Describes a nested model level by pairing the MODEL kind and its class with a CompiledModel that
 * is returned unchanged.
 */
package com.raltetix.url.models.compile.structure;

import com.raltetix.url.models.compile.CompiledModel;

public class ModelStructure extends Structure {
    private CompiledModel model;

    public ModelStructure(Class type, CompiledModel model) {
        super(Type.MODEL, type);
        this.model = model;
    }

    public CompiledModel getModel() {
        return model;
    }

}
