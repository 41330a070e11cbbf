/*
 * Calls the static $default$ methods of Guava's ListMultimap$_CC and Graph$_CC with an instance as
 * the first argument, and checks that they give that instance's values for get, successors and
 * predecessors.
 */
package top.minelix.lampa;

import static org.junit.Assert.assertEquals;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.ListMultimap$_CC;
import com.google.common.graph.Graph$_CC;
import com.google.common.graph.GraphBuilder;
import com.google.common.graph.MutableGraph;
import java.util.List;
import org.junit.Test;

public class GuavaCompanionsTest {

    @Test
    public void companionsReturnTheInstancesOwnResults() {
        ListMultimap<String, Integer> multimap = ArrayListMultimap.create();
        multimap.putAll("a", List.of(1, 2));
        // putAll under "a" makes get give [1, 2] in insertion order.
        assertEquals(List.of(1, 2), ListMultimap$_CC.$default$get(multimap, "a"));

        MutableGraph<String> graph = GraphBuilder.directed().build();
        graph.putEdge("from", "to");
        // A single directed edge from→to makes {to} the successors of "from" and {from} the
        // predecessors of "to".
        assertEquals(ImmutableSet.of("to"), Graph$_CC.$default$successors(graph, "from"));
        assertEquals(ImmutableSet.of("from"), Graph$_CC.$default$predecessors(graph, "to"));
    }
}
