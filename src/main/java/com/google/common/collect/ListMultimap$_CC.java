/*
 * Static helpers that each take a ListMultimap as the first argument, pass the other arguments
 * unchanged to the instance method of the same name, and return its result widened to Collection.
 */
package com.google.common.collect;

import com.android.tools.r8.annotations.SynthesizedClassV2;

import java.util.Collection;

import javax.annotation.CheckForNull;

@SynthesizedClassV2(kind = 8, versionHash = "18a2ed1999b4689bdac3dc6578efeb43c6b0299def2d2b17a6e82dcb682b6b08")
public final class ListMultimap$_CC<K, V> {

    public static Collection $default$get(ListMultimap listMultimap, @ParametricNullness Object key) {
        return listMultimap.get(key);
    }

    public static Collection $default$removeAll(ListMultimap listMultimap, @CheckForNull Object key) {
        return listMultimap.removeAll(key);
    }

    /**
     * values is passed along as given; this helper neither checks nor iterates it.
     */
    public static Collection $default$replaceValues(ListMultimap listMultimap, @ParametricNullness Object key, Iterable values) {
        return listMultimap.replaceValues(key, values);
    }
}
