/*
 * Holds one static helper that takes a FilteredSetMultimap and returns whatever its unfiltered
 * method returns, typed as Multimap.
 */
package com.google.common.collect;

import com.android.tools.r8.annotations.SynthesizedClassV2;

@SynthesizedClassV2(kind = 8, versionHash = "18a2ed1999b4689bdac3dc6578efeb43c6b0299def2d2b17a6e82dcb682b6b08")
public final class FilteredSetMultimap$_CC<K, V> {

    public static Multimap $default$unfiltered(FilteredSetMultimap filteredSetMultimap) {
        return filteredSetMultimap.unfiltered();
    }
}
