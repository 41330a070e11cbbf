package com.google.common.graph;

import com.android.tools.r8.annotations.SynthesizedClassV2;

@SynthesizedClassV2(kind = 8, versionHash = "18a2ed1999b4689bdac3dc6578efeb43c6b0299def2d2b17a6e82dcb682b6b08")
public final class Network$_CC<N, E> {

    /**
     * Forwards to predecessors with the node unchanged and returns its Iterable as is.
     */
    public static Iterable $default$predecessors(Network network, Object node) {
        return network.predecessors(node);
    }

    /**
     * Same pattern: the result comes straight from successors.
     */
    public static Iterable $default$successors(Network network, Object node) {
        return network.successors(node);
    }
}
