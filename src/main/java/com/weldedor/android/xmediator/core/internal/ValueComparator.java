/*
 * Orders ranked items by ascending rank; compareValues places null ranks before non-null ones.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ValueComparator<T> implements Comparator {
   @Override
   public final int compare(Object a, Object b) {
      return ComparisonsKt.compareValues(((RankedItem)a).rank, ((RankedItem)b).rank);
   }
}
