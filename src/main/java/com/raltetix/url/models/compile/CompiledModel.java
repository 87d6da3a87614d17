/*
 * Reads a model class once through reflection, then turns query strings into filled instances of
 * it. The constructor picks the fields to bind and resolves each one's required and error options
 * from the field, then the class, then the library defaults. It also records a chain of structure
 * levels per field and compiles nested model classes on the spot. parse splits the query into a
 * tree of Node keys in which bracketed segments become children. fill then walks params against
 * that tree, and value descends the level chain to build arrays, collections, maps, nested models
 * or scalars.
 */
package com.raltetix.url.models.compile;

import com.raltetix.url.models.Util;
import com.raltetix.url.models.compile.exception.URLQueryInvalidException;
import com.raltetix.url.models.compile.exception.UrlQueryCompileException;
import com.raltetix.url.models.compile.exception.UrlQueryParseException;
import com.raltetix.url.models.compile.structure.*;
import com.raltetix.url.models.definition.*;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.*;
import java.net.URLDecoder;
import java.util.*;

/**
 * A model class read once into its fields' names, options and type levels; parse fills a new instance from a query.
 */
public class CompiledModel<T> {
    /**
     * Made accessible once here, so fill can call it even when it is not public.
     */
    private final Constructor<T> constructor;
    /**
     * Kept in getDeclaredFields order; fill checks and sets fields in this order, so the first
     * failing field decides the error.
     */
    private final List<Param> params = new ArrayList<>();

    public CompiledModel(Class<T> type) throws UrlQueryCompileException {
        Model model = type.getAnnotation(Model.class);
        // Without @Model, the library default decides between blacklist and whitelist discovery.
        AutoDiscover discover = model == null ? Defaults.AUTO_DISCOVER : model.autoDiscover();
        try {
            constructor = accessible(type.getDeclaredConstructor());
        } catch (NoSuchMethodException e) {
            throw new UrlQueryCompileException((byte) 1, "No no-arg constructor in " + type.getName());
        }
        for (Field field : type.getDeclaredFields()) {
            QueryParam query = field.getAnnotation(QueryParam.class);
            // Static fields never bind. In blacklist mode every other field binds unless marked
            // @Blacklist; in any other mode only fields with @QueryParam bind.
            if (Modifier.isStatic(field.getModifiers()) || (discover == AutoDiscover.BLACKLIST
                    ? field.isAnnotationPresent(Blacklist.class) : query == null))
                continue;
            Param param = new Param();
            param.field = accessible(field);
            // An empty name falls back to the field name, so @QueryParam(name = "q") binds key q
            // while a plain field tags binds key tags.
            param.name = query != null && !query.name().isEmpty() ? query.name() : field.getName();
            // Each option takes the first setting that is not INHERIT, checking the field, then
            // the class, then the default.
            param.options = new ParamOptions(
                    resolve(query == null ? Required.INHERIT : query.required(),
                            model == null ? Required.INHERIT : model.required(), Defaults.REQUIRED),
                    resolve(query == null ? Required.INHERIT : query.errors(),
                            model == null ? Required.INHERIT : model.errors(), Defaults.PROPAGATE_ERRORS));
            Validate validate = field.getAnnotation(Validate.class);
            // Null accepts any value; otherwise every value given for the key must appear in this
            // list.
            param.expects = validate == null ? null : Arrays.asList(validate.expects());
            // The field's annotation is passed down so that a custom parser applies to the
            // innermost scalar level.
            levels(field.getGenericType(), query, type.getName() + "." + field.getName(), param);
            params.add(param);
        }
    }

    public T parse(String query) throws UrlQueryParseException {
        Node root = new Node();
        // Only the text after the first '?' is used, or the whole string if there is none, so full
        // URLs and bare queries both work.
        for (String pair : query.substring(query.indexOf('?') + 1).split("&")) {
            // Skips the empty pieces left by "&&", a trailing '&' or an empty query, so "" yields
            // an instance with no keys set.
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            // The key is decoded before brackets are searched for, so %5B and %5D act as brackets
            // too.
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            int open = key.indexOf('[');
            Node node = root.child(open < 0 ? key : key.substring(0, open));
            // Each [segment] descends one node: people[0][name]=Bo stores Bo under root, people,
            // 0, name. Text after a ']' that has no following '[' is ignored.
            for (int close; open >= 0 && (close = key.indexOf(']', open)) >= 0; open = key.indexOf('[', close))
                node = node.child(key.substring(open + 1, close));
            // A pair without '=' records an empty value, and repeated keys append, so
            // tags=b&tags=a keeps [b, a].
            node.values.add(decode(eq < 0 ? "" : pair.substring(eq + 1)));
        }
        try {
            // Reflection failures while creating the instance, a nested model or a concrete
            // collection or map become code 12.
            return fill(root);
        } catch (ReflectiveOperationException e) {
            throw new UrlQueryParseException((byte) 12, "Cannot create an instance: " + e);
        }
    }

    /**
     * Builds one instance from the children of node; nested models run this on their own subtree.
     */
    private T fill(Node node) throws UrlQueryParseException, ReflectiveOperationException {
        T instance = constructor.newInstance();
        for (Param param : params) {
            Node child = node.children.get(param.name);
            if (child == null) {
                // An absent key either fails with code 10 or leaves the field at the value the
                // constructor gave it.
                if (param.options.isRequired())
                    throw new UrlQueryParseException((byte) 10, "Missing required parameter " + param.name);
                continue;
            }
            try {
                // Compares the decoded strings before any parsing; a node with only bracketed
                // children has no values and always passes.
                if (param.expects != null && !param.expects.containsAll(child.values))
                    throw new URLQueryInvalidException("Value not expected");
                param.field.set(instance, value(param, 0, child));
            } catch (URLQueryInvalidException | RuntimeException e) {
                if (param.options.propagateErrors())
                    throw new URLQueryInvalidException("Invalid value for parameter " + param.name + ": " + e.getMessage());
            }
        }
        return instance;
    }

    /**
     * Builds the value for level index of the param's chain, recursing one level deeper for each
     * element or map entry.
     */
    @SuppressWarnings("unchecked")
    private static Object value(Param param, int index, Node node)
            throws UrlQueryParseException, ReflectiveOperationException {
        Structure level = param.levels.get(index);
        switch (level.getStructure()) {
            case SCALAR:
                // Only the first value counts, so i=1&i=2 gives 1. A key with only bracketed
                // children has no value and fails here with a RuntimeException.
                return ((ScalarStructure) level).getParser().transform(node.values.get(0));
            case MODEL:
                return ((ModelStructure) level).getModel().fill(node);
            case MAP:
                // Interface types get a LinkedHashMap that keeps first-seen key order, so
                // scores[red]=5&scores[green]=3 gives {RED=5, GREEN=3}. Concrete types need a
                // no-arg constructor.
                Map<Object, Object> map = level.getType().isInterface() ? new LinkedHashMap<>() : (Map) create(level.getType());
                for (Map.Entry<String, Node> entry : node.children.entrySet())
                    map.put(param.keys.transform(entry.getKey()), value(param, index + 1, entry.getValue()));
                return map;
        }
        // The remaining levels built by levels (arrays, lists and sets) continue here.
        List<Object> items = new ArrayList<>();
        Structure next = param.levels.get(index + 1);
        // Scalar elements come from repeated values, as in numbers=1&numbers=2. Other elements
        // come from child nodes in order of first appearance, and the bracket text is never read
        // as an index.
        if (next instanceof ScalarStructure)
            for (String raw : node.values)
                items.add(((ScalarStructure) next).getParser().transform(raw));
        else
            for (Node child : node.children.values())
                items.add(value(param, index + 1, child));
        if (level.getStructure() == Structure.Type.ARRAY) {
            // Array.set unboxes each item, so an int[] is filled from Integer values.
            Object array = Array.newInstance(level.getType().getComponentType(), items.size());
            for (int i = 0; i < items.size(); i++)
                Array.set(array, i, items.get(i));
            return array;
        }
        // List and Set interfaces become ArrayList and LinkedHashSet, so a set keeps first-seen
        // order and collapses ids=3&ids=3 to [3].
        Collection<Object> collection = !level.getType().isInterface() ? (Collection) create(level.getType())
                : level.getStructure() == Structure.Type.LIST ? new ArrayList<>() : new LinkedHashSet<>();
        collection.addAll(items);
        return collection;
    }

    /**
     * Appends one Structure per nesting level, outermost first: List<Person> gives a list level
     * then a model level, and int[] gives an array level then an int scalar.
     */
    private static void levels(Type type, QueryParam query, String where, Param param) throws UrlQueryCompileException {
        List<Structure> levels = param.levels;
        // Anything that is neither a parameterized type nor a Class, such as a type variable, is
        // treated as Object.
        Class raw = raw(type);
        if (raw.isArray()) {
            levels.add(new Structure(Structure.Type.ARRAY, raw));
            levels(raw.getComponentType(), query, where, param);
        } else if (List.class.isAssignableFrom(raw) || Set.class.isAssignableFrom(raw)) {
            Type element = argument(type, 0);
            levels.add(List.class.isAssignableFrom(raw) ? new ListStructure(raw, element) : new SetStructure(raw, element));
            levels(element, query, where, param);
        } else if (Map.class.isAssignableFrom(raw)) {
            Class key = raw(argument(type, 0));
            MapStructure map = new MapStructure(raw, key, raw(argument(type, 1)));
            // Map keys always use the built-in parser for the key class; a custom parser is never
            // applied to keys.
            if ((param.keys = Util.getTransformer(key)) == null)
                throw new UrlQueryCompileException((byte) 3, "No parser for the map key of " + where);
            levels.add(map);
            levels(map.getModel(), query, where, param);
        } else if (raw.isAnnotationPresent(Model.class)) {
            // Nested models compile while the outer model is constructed, so their errors surface
            // as compile errors of the outer class.
            levels.add(new ModelStructure(raw, new CompiledModel<>(raw)));
        } else {
            levels.add(new ScalarStructure(raw, parser(raw, query, where)));
        }
    }

    private static IParamParser<?> parser(Class type, QueryParam query, String where) throws UrlQueryCompileException {
        // IParamParser.class itself means no custom parser was named.
        if (query == null || query.parser() == IParamParser.class) {
            IParamParser<?> parser = Util.getTransformer(type);
            if (parser == null)
                throw new UrlQueryCompileException((byte) 2, "No parser for " + type.getName() + " in " + where);
            return parser;
        }
        try {
            // With parserParams the parser needs a String[] constructor, otherwise a no-arg one; a
            // missing constructor gives code 4. The parser's result type is not checked here, so a
            // mismatch only appears at Field.set in fill.
            if (query.parserParams().length > 0)
                return accessible(query.parser().getDeclaredConstructor(String[].class)).newInstance((Object) query.parserParams());
            return (IParamParser<?>) create(query.parser());
        } catch (ReflectiveOperationException e) {
            throw new UrlQueryCompileException((byte) 4, "Cannot make parser " + query.parser().getName() + " for " + where);
        }
    }

    private static Class raw(Type type) {
        if (type instanceof ParameterizedType)
            return (Class) ((ParameterizedType) type).getRawType();
        return type instanceof Class ? (Class) type : Object.class;
    }

    private static Type argument(Type type, int index) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[index] : Object.class;
    }

    /**
     * Example: field INHERIT, class YES, default NO resolves to YES. INHERIT is returned only when
     * every link is INHERIT.
     */
    private static Required resolve(Required... chain) {
        for (Required value : chain)
            if (value != Required.INHERIT)
                return value;
        return Required.INHERIT;
    }

    private static Object create(Class type) throws ReflectiveOperationException {
        return accessible(type.getDeclaredConstructor()).newInstance();
    }

    private static <A extends AccessibleObject> A accessible(A member) {
        member.setAccessible(true);
        return member;
    }

    private static String decode(String text) throws URLQueryInvalidException {
        try {
            // Turns '+' into a space and %XX escapes into UTF-8 text, so a+b%26c becomes "a b&c".
            // A malformed escape such as %zz is thrown from parse before fill runs, whatever the
            // errors option says.
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            throw new URLQueryInvalidException("Malformed escape in " + text);
        }
    }

    /**
     * Holds everything fill and value need about one bound field.
     */
    private static class Param {
        Field field;
        String name;
        ParamOptions options;
        List<String> expects;
        final List<Structure> levels = new ArrayList<>();
        // A chain holds one map level at most: a map's value class carries no type arguments.
        IParamParser<?> keys;
    }

    /** One key of the query: its values in order and its child keys in order of first appearance. */
    private static class Node {
        final List<String> values = new ArrayList<>();
        final Map<String, Node> children = new LinkedHashMap<>();

        Node child(String key) {
            // Repeated keys share one node, so their values and children merge.
            return children.computeIfAbsent(key, k -> new Node());
        }
    }
}
