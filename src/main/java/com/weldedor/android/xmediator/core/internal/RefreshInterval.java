/*
 * Family of refresh modes: automatic, manual, or a timed variant carrying refresh and delay
 * values. The two modes without data are singletons compared by identity, while the timed variant
 * compares by value.
 */
package com.weldedor.android.xmediator.core.internal;

public abstract class RefreshInterval {
   public static final class Automatic extends RefreshInterval {
      public static final RefreshInterval.Automatic INSTANCE = new RefreshInterval.Automatic();
   }

   public static final class Manual extends RefreshInterval {
      public static final RefreshInterval.Manual INSTANCE = new RefreshInterval.Manual();
   }

   public static final class Milliseconds extends RefreshInterval {
      public final long refresh;
      public final long delay;

      /**
       * No range checks are made, so zero or negative values are stored as given.
       */
      public Milliseconds(long refresh, long delay) {
         this.refresh = refresh;
         this.delay = delay;
      }

      @Override
      public final boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof RefreshInterval.Milliseconds)) {
            return false;
         } else {
            RefreshInterval.Milliseconds that = (RefreshInterval.Milliseconds)other;
            // Two timed intervals are equal only when both refresh and delay match.
            if (this.refresh != that.refresh) {
               return false;
            } else {
               return this.delay != that.delay ? false : true;
            }
         }
      }

      @Override
      public final int hashCode() {
         // The hash is the refresh hash times 31 plus the delay hash, consistent with equals
         // comparing both fields.
         return Long.hashCode(this.refresh) * 31 + Long.hashCode(this.delay);
      }

      @Override
      public final String toString() {
         return "Milliseconds(refresh=" + this.refresh + ", delay=" + this.delay + ")";
      }
   }
}
