/*
 * Static helpers that take a RowSortedTable and return the result of its rowKeySet or rowMap call,
 * typed as the plain Set and Map interfaces.
 */
package com.google.common.collect;

import com.android.tools.r8.annotations.SynthesizedClassV2;

import java.util.Map;
import java.util.Set;

@SynthesizedClassV2(kind = 8, versionHash = "18a2ed1999b4689bdac3dc6578efeb43c6b0299def2d2b17a6e82dcb682b6b08")
public final class RowSortedTable$_CC<R, C, V> {

    public static Set $default$rowKeySet(RowSortedTable rowSortedTable) {
        return rowSortedTable.rowKeySet();
    }

    public static Map $default$rowMap(RowSortedTable rowSortedTable) {
        return rowSortedTable.rowMap();
    }
}
