/*
 * Maps binding variable id 0 to its name for convertBrIdToString.
 */
package com.veltetor.student;

import android.util.SparseArray;

class BrIdToStringMap {

    static final SparseArray<String> brIdNames = new SparseArray<String>(2);

    static {
        brIdNames.put(0, "_all");
    }
}
