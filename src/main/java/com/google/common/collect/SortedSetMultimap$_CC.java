/*
 * Static helpers that forward get, removeAll and replaceValues to a SortedSetMultimap, each in two
 * forms. The plain name returns Collection, and the _2 name returns Set for the same call. Which
 * form a caller uses depends only on the return type it expects.
 */
package com.google.common.collect;

import com.android.tools.r8.annotations.SynthesizedClassV2;

import java.util.Collection;
import java.util.Set;

import javax.annotation.CheckForNull;

@SynthesizedClassV2(kind = 8, versionHash = "18a2ed1999b4689bdac3dc6578efeb43c6b0299def2d2b17a6e82dcb682b6b08")
public final class SortedSetMultimap$_CC<K, V> {

    public static Collection $default$get(SortedSetMultimap sortedSetMultimap, @ParametricNullness Object key) {
        return sortedSetMultimap.get(key);
    }

    public static Set $default$get_2(SortedSetMultimap sortedSetMultimap, @ParametricNullness Object key) {
        return sortedSetMultimap.get(key);
    }

    public static Collection $default$removeAll(SortedSetMultimap sortedSetMultimap, @CheckForNull Object key) {
        return sortedSetMultimap.removeAll(key);
    }

    public static Set $default$removeAll_2(SortedSetMultimap sortedSetMultimap, @CheckForNull Object key) {
        return sortedSetMultimap.removeAll(key);
    }

    /**
     * key and values are passed through unchanged, and both replaceValues helpers make the same
     * instance call.
     */
    public static Collection $default$replaceValues(SortedSetMultimap sortedSetMultimap, @ParametricNullness Object key, Iterable values) {
        return sortedSetMultimap.replaceValues(key, values);
    }

    public static Set $default$replaceValues_2(SortedSetMultimap sortedSetMultimap, @ParametricNullness Object key, Iterable values) {
        return sortedSetMultimap.replaceValues(key, values);
    }
}
