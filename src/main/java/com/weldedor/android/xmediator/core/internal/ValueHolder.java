package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.List;

/** Holds a list of string values that is replaced as a whole (ValueList). */
public interface ValueHolder {
    List<String> getValues();

    void setValues(ArrayList<String> values);
}
