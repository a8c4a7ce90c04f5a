/*
 * Contract for reading a list of names and replacing it with a new list.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.List;

public interface NameListSource {
    List<String> getNames();
    void setNames(ArrayList<String> names);
}
