/*
 * Exercises CompiledModel end to end. Each test declares small model classes, parses a query and
 * compares the resulting fields. Failing cases go through assertError, which checks the error code
 * and that the message names the offending field or text. Codes 1 to 4 come from compiling a
 * class, and 10 and 11 from parsing.
 */
package com.raltetix.url.models.compile;

import com.raltetix.url.models.compile.exception.UrlQueryException;
import com.raltetix.url.models.definition.*;
import com.raltetix.url.models.parser.StringLengthParser;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.*;

import static org.junit.Assert.*;

public class CompiledModelTest {
    enum Color { RED, GREEN }

    /**
     * Its unannotated fields bind only in blacklist mode, so these tests rely on that being the
     * default.
     */
    static class Scalars {
        int i; Long l; short s; byte b; double d; float f; boolean bool; char c; Color color; String text;
        LocalDate date; LocalDateTime time; Date legacy; BigDecimal dec; BigInteger big;
    }

    @Test
    public void parsesEveryBuiltInScalar() throws Exception {
        // Escapes decode first, so text becomes "a b&c" and legacy reads 1/2/2020; the test
        // expects lower-case green to map to GREEN.
        Scalars v = new CompiledModel<>(Scalars.class).parse("http://h/p?i=-1&l=2&s=3&b=4&d=1.5&f=2.5&bool=true&c=z"
                + "&color=green&text=a+b%26c&date=2020-01-02&time=2020-01-02T03:04&legacy=1%2F2%2F2020&dec=1.10&big=12345678901234567890");
        // dec keeps its scale and prints as 1.10.
        assertEquals("-1 2 3 4 1.5 2.5 true z GREEN a b&c 2020-01-02 2020-01-02T03:04 1.10 12345678901234567890",
                v.i + " " + v.l + " " + v.s + " " + v.b + " " + v.d + " " + v.f + " " + v.bool + " " + v.c + " "
                + v.color + " " + v.text + " " + v.date + " " + v.time + " " + v.dec + " " + v.big);
        // The deprecated Date constructor counts years from 1900 and months from 0, so this is 2
        // January 2020, reading legacy as month/day/year.
        assertEquals(new Date(120, 0, 2), v.legacy);
    }

    @Model
    static class Person { String name; int age; }

    static class Shapes {
        int[] numbers; List<String> tags; Set<Integer> ids; ArrayList<Long> longs;
        Map<Color, Integer> scores; Person owner; List<Person> people;
    }

    @Test
    public void parsesCollectionsMapsAndNestedModels() throws Exception {
        // ids=3 twice collapses in the set; people[0] and people[1] become two Person children in
        // order of appearance.
        Shapes v = new CompiledModel<>(Shapes.class).parse("numbers=1&numbers=2&tags=b&tags=a&ids=3&ids=3&longs=7"
                + "&scores[red]=5&scores[green]=3&owner[name]=Ann&owner[age]=30&people[0][name]=Bo&people[1][name]=Cy");
        assertEquals("[1, 2] [b, a] [3] [7] {RED=5, GREEN=3} Ann 30 Bo Cy", Arrays.toString(v.numbers) + " " + v.tags + " "
                + v.ids + " " + v.longs + " " + v.scores + " " + v.owner.name + " " + v.owner.age + " " + v.people.get(0).name + " " + v.people.get(1).name);
    }

    /**
     * Has the public String[] constructor that parser needs when parserParams are given; here it
     * receives {"id-"}.
     */
    public static class Prefix implements IParamParser<String> {
        final String prefix;
        public Prefix(String[] params) { prefix = params[0]; }
        public String transform(String str) { return prefix + str; }
    }

    static class Custom {
        @QueryParam(parser = StringLengthParser.class) int length;
        @QueryParam(parser = Prefix.class, parserParams = "id-") String id;
    }

    @Test
    public void usesCustomParsers() throws Exception {
        // StringLengthParser turns abcd into its length 4, and Prefix prepends id- to 7.
        Custom v = new CompiledModel<>(Custom.class).parse("length=abcd&id=7");
        assertEquals("4 id-7", v.length + " " + v.id);
    }

    @Model(required = Required.YES)
    static class Black {
        @Blacklist String hidden;
        @QueryParam(name = "q", required = Required.NO) String query;
        String plain;
    }

    @Model(autoDiscover = AutoDiscover.WHITELIST, errors = Required.NO)
    static class White {
        @QueryParam int lenient;
        @QueryParam(errors = Required.YES) int strict;
        String ignored;
    }

    @Test
    public void discoversFieldsAndResolvesOptions() throws Exception {
        // hidden is blacklisted and query binds only key q, so hidden=h and query=y are ignored.
        Black black = new CompiledModel<>(Black.class).parse("hidden=h&q=x&plain=p&query=y");
        assertEquals("null x p", black.hidden + " " + black.query + " " + black.plain);
        // The field-level NO overrides the class's YES, so a missing q leaves null instead of
        // failing.
        assertNull(new CompiledModel<>(Black.class).parse("plain=p").query);
        // Whitelist mode skips ignored. lenient inherits errors NO and stays 0 on x, while strict
        // overrides it with YES.
        White white = new CompiledModel<>(White.class).parse("lenient=x&strict=2&ignored=i");
        assertEquals("0 2 null", white.lenient + " " + white.strict + " " + white.ignored);
        assertNull(new CompiledModel<>(Scalars.class).parse("").text);
    }

    @Test
    public void rejectsMissingAndInvalidValues() throws Exception {
        assertError(10, "plain", () -> new CompiledModel<>(Black.class).parse("q=x"));
        assertError(11, "strict", () -> new CompiledModel<>(White.class).parse("strict=x"));
        // The nested Person fails on age, and the outer wrap keeps the inner message, so the
        // message names age.
        assertError(11, "age", () -> new CompiledModel<>(Shapes.class).parse("owner[age]=old"));
        // The malformed escape is thrown while the query is split, before any field is set.
        assertError(11, "%zz", () -> new CompiledModel<>(Scalars.class).parse("text=%zz"));
    }

    static class Checked {
        @Validate(expects = {"asc", "desc"}) String order;
        @Validate(expects = "a") @QueryParam(errors = Required.NO) String quiet = "none";
    }

    @Test
    public void validatesExpectedValues() throws Exception {
        CompiledModel<Checked> model = new CompiledModel<>(Checked.class);
        assertEquals("desc", model.parse("order=desc").order);
        // quiet drops the mismatch because its errors are off, keeping its initializer.
        assertEquals("none", model.parse("quiet=b").quiet);
        // up is neither asc nor desc, and under default error handling the mismatch is thrown as
        // code 11.
        assertError(11, "order", () -> model.parse("order=up"));
    }

    static class NoParser { Object value; }
    static class BadKey { Map<Object, String> map; }
    static class BadParser { @QueryParam(parser = StringLengthParser.class, parserParams = "x") int n; }
    /**
     * Only an int constructor exists, so compiling this class fails with code 1.
     */
    static class NoConstructor { NoConstructor(int n) { } }

    @Test
    public void rejectsUnusableClasses() {
        // Object has no built-in parser, a map keyed by Object has no key parser, and
        // StringLengthParser lacks a String[] constructor for its parserParams.
        assertError(2, "NoParser.value", () -> new CompiledModel<>(NoParser.class));
        assertError(3, "BadKey.map", () -> new CompiledModel<>(BadKey.class));
        assertError(4, "BadParser.n", () -> new CompiledModel<>(BadParser.class));
        assertError(1, "NoConstructor", () -> new CompiledModel<>(NoConstructor.class));
    }

    /**
     * Besides the code, the message must contain name; the message is also shown if that check
     * fails.
     */
    private static void assertError(int code, String name, ThrowingRunnable action) {
        UrlQueryException e = assertThrows(UrlQueryException.class, action);
        assertEquals(code, e.getCode());
        assertTrue(e.getMessage(), e.getMessage().contains(name));
    }
}
