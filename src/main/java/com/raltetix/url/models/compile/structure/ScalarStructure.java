/*
 * Describes a leaf value: the SCALAR kind and its class, plus the parser whose transform turns one
 * string into that value.
 */
package com.raltetix.url.models.compile.structure;

import com.raltetix.url.models.definition.IParamParser;

public class ScalarStructure extends Structure {

    private IParamParser<?> parser;

    public ScalarStructure(Class type, IParamParser<?> parser) {
        super(Type.SCALAR, type);
        this.parser = parser;
    }

    public IParamParser<?> getParser() {
        return parser;
    }

}
