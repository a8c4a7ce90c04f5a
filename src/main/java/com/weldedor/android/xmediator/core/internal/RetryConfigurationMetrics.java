/*
 * Immutable value holding a retry setup: an initial delay in milliseconds plus an integer base and
 * limit. Equality, hashing and text form all cover every field.
 */
package com.weldedor.android.xmediator.core.internal;

public final class RetryConfigurationMetrics {
   public final long initialDelayMillis;
   public final int base;
   public final int limit;

   public RetryConfigurationMetrics(long initialDelayMillis, int base, int limit) {
      this.initialDelayMillis = initialDelayMillis;
      this.base = base;
      this.limit = limit;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RetryConfigurationMetrics)) {
         return false;
      } else {
         RetryConfigurationMetrics that = (RetryConfigurationMetrics)other;
         // Fields are compared in declaration order, and the first difference returns false.
         if (this.initialDelayMillis != that.initialDelayMillis) {
            return false;
         } else if (this.base != that.base) {
            return false;
         } else {
            return this.limit != that.limit ? false : true;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Combines the three field hashes with the multiplier 31 in declaration order, matching the
      // fields that equals compares.
      return (Long.hashCode(this.initialDelayMillis) * 31 + Integer.hashCode(this.base)) * 31 + Integer.hashCode(this.limit);
   }

   @Override
   public final String toString() {
      return "RetryConfigurationMetrics(initialDelayMillis=" + this.initialDelayMillis + ", base=" + this.base + ", limit=" + this.limit + ")";
   }
}
