package com.google.common.graph;

import com.android.tools.r8.annotations.SynthesizedClassV2;

@SynthesizedClassV2(kind = 8, versionHash = "18a2ed1999b4689bdac3dc6578efeb43c6b0299def2d2b17a6e82dcb682b6b08")
public final class ValueGraph$_CC<N, V> {

    /**
     * Forwards to predecessors with the node unchanged and returns its Iterable as is.
     */
    public static Iterable $default$predecessors(ValueGraph valueGraph, Object node) {
        return valueGraph.predecessors(node);
    }

    /**
     * Same pattern: the result comes straight from successors.
     */
    public static Iterable $default$successors(ValueGraph valueGraph, Object node) {
        return valueGraph.successors(node);
    }
}
