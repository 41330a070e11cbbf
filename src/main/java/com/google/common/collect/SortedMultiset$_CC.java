/*
 * Two static helpers call elementSet on a SortedMultiset. They differ only in the declared return
 * type, Set or SortedSet, so a caller expecting either type has a matching helper.
 */
package com.google.common.collect;

import com.android.tools.r8.annotations.SynthesizedClassV2;

import java.util.Set;
import java.util.SortedSet;

@SynthesizedClassV2(kind = 8, versionHash = "18a2ed1999b4689bdac3dc6578efeb43c6b0299def2d2b17a6e82dcb682b6b08")
public final class SortedMultiset$_CC<E> {

    public static Set $default$elementSet(SortedMultiset sortedMultiset) {
        return sortedMultiset.elementSet();
    }

    public static SortedSet $default$elementSet_2(SortedMultiset sortedMultiset) {
        return sortedMultiset.elementSet();
    }
}
