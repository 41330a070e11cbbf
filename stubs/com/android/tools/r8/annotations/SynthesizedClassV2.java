// Stand-in: the marker annotation that R8's desugaring puts on the $_CC companion classes. No served
// jar holds it; it carries the two members those files set and nothing else.
package com.android.tools.r8.annotations;

public @interface SynthesizedClassV2 {
    int kind();

    String versionHash();
}
