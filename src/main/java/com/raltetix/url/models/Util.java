/*
 * Maps a target class to a parser that turns one query string into a value of that type. Each
 * boxed class and its primitive share one parser. Dates and big numbers use their own parse
 * methods or constructors. Enums match constant names, and String passes the text through
 * unchanged.
 */
package com.raltetix.url.models;

import com.raltetix.url.models.compile.exception.URLQueryInvalidException;
import com.raltetix.url.models.definition.IParamParser;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;

import javax.annotation.Nonnull;

public class Util {

    public static IParamParser<?> getTransformer(@Nonnull Class<?> type) {
        if (type == Integer.class || type == int.class)
            return Integer::valueOf;
        if (type == Double.class || type == double.class)
            return Double::valueOf;
        if (type == Float.class || type == float.class)
            return Float::valueOf;
        if (type == Short.class || type == short.class)
            return Short::valueOf;
        if (type == Byte.class || type == byte.class)
            return Byte::valueOf;
        if (type == Long.class || type == long.class)
            return Long::valueOf;
        if (type == Boolean.class || type == boolean.class)
            return Boolean::valueOf;
        // A char takes at most one character: "a" gives 'a', an empty string gives null, and "ab"
        // throws a plain RuntimeException.
        if (type == Character.class || type == char.class)
            return str -> {
                if (str.length() > 1)
                    throw new RuntimeException();
                return str.isEmpty() ? null : str.charAt(0);
            };

        if (type == LocalDate.class)
            return LocalDate::parse;
        if (type == LocalDateTime.class)
            return LocalDateTime::parse;
        if (type == Date.class)
            return str -> new Date(Date.parse(str));
        if (type == BigDecimal.class)
            return str -> new BigDecimal(str);
        if (type == BigInteger.class)
            return BigInteger::new;

        // The constants are read once here and captured by the lambda. Matching ignores case, so
        // "red" finds RED, and no match throws URLQueryInvalidException.
        if (type.isEnum()) {
            Object[] enums = type.getEnumConstants();
            return str -> {
                for (Object e : enums) {
                    if (((Enum) e).name().equalsIgnoreCase(str))
                        return e;
                }
                throw new URLQueryInvalidException("No matching enum");
            };
        }

        if (type == String.class)
            return str -> str;

        // Any other class, such as a List or a model class, gets null instead of a parser.
        return null;
    }
}
