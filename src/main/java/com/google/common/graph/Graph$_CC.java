package com.google.common.graph;

import com.android.tools.r8.annotations.SynthesizedClassV2;

@SynthesizedClassV2(kind = 8, versionHash = "18a2ed1999b4689bdac3dc6578efeb43c6b0299def2d2b17a6e82dcb682b6b08")
public final class Graph$_CC<N> {

    /**
     * Forwards to predecessors with the same node and returns its Iterable unchanged.
     */
    public static Iterable $default$predecessors(Graph graph, Object node) {
        return graph.predecessors(node);
    }

    /**
     * Same pattern for successors, via successors.
     */
    public static Iterable $default$successors(Graph graph, Object node) {
        return graph.successors(node);
    }
}
