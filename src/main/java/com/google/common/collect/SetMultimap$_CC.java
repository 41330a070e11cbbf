/*
 * Static helpers that each take a SetMultimap first and forward the other arguments to the
 * instance method of the same name. Each returns that method's result declared as a Collection
 * rather than a Set.
 */
package com.google.common.collect;

import com.android.tools.r8.annotations.SynthesizedClassV2;

import java.util.Collection;

import javax.annotation.CheckForNull;

@SynthesizedClassV2(kind = 8, versionHash = "18a2ed1999b4689bdac3dc6578efeb43c6b0299def2d2b17a6e82dcb682b6b08")
public final class SetMultimap$_CC<K, V> {

    /**
     * entries takes no key, and the call is dispatched to whichever SetMultimap implementation is
     * passed in.
     */
    public static Collection $default$entries(SetMultimap setMultimap) {
        return setMultimap.entries();
    }

    public static Collection $default$get(SetMultimap setMultimap, @ParametricNullness Object key) {
        return setMultimap.get(key);
    }

    public static Collection $default$removeAll(SetMultimap setMultimap, @CheckForNull Object key) {
        return setMultimap.removeAll(key);
    }

    public static Collection $default$replaceValues(SetMultimap setMultimap, @ParametricNullness Object key, Iterable values) {
        return setMultimap.replaceValues(key, values);
    }
}
