/*
 * Compiles the Order model, fills an instance from the query given as the first argument and
 * prints its fields. A rejected query prints the error code and message instead, and exits with
 * status 1.
 */
import com.raltetix.url.models.compile.CompiledModel;
import com.raltetix.url.models.compile.exception.UrlQueryException;
import com.raltetix.url.models.definition.Model;
import com.raltetix.url.models.definition.QueryParam;
import com.raltetix.url.models.definition.Required;

import java.util.List;
import java.util.Map;

// Parses the query given as argument into an Order and prints its fields (see the README).
public class Example {
    enum Color { RED, GREEN, BLUE }

    @Model
    static class Order {
        /**
         * This field resolves as required, so a query without a name key makes parse throw.
         */
        @QueryParam(required = Required.YES) String name;
        /**
         * The initializer survives when the key is absent and not required, because fill only sets
         * fields whose key appears.
         */
        int quantity = 1;
        List<String> tags;
        Color color;
        Map<String, Integer> sizes;
    }

    public static void main(String[] args) {
        try {
            Order order = new CompiledModel<>(Order.class).parse(args[0]);
            System.out.println("name=" + order.name + " quantity=" + order.quantity + " tags=" + order.tags
                    + " color=" + order.color + " sizes=" + order.sizes);
        } catch (UrlQueryException e) {
            System.out.println("error " + e.getCode() + ": " + e.getMessage());
            System.exit(1);
        }
    }
}
