/*
 * A parser whose result is the input's character count, so "abc" gives 3.
 */
package com.raltetix.url.models.parser;

import com.raltetix.url.models.definition.IParamParser;

public class StringLengthParser implements IParamParser<Integer> {

	@Override
	public Integer transform(String value) {
		return value.length();
	}

}
