/*
 * Immutable pair of flags that describes a placement's configuration, with equality, hashing and
 * text form based on both flags.
 */
package com.weldedor.android.xmediator.core.internal;

public final class PlacementConfigurationMetrics {
   public final boolean singleLoad;
   public final boolean fillOnClose;

   public PlacementConfigurationMetrics(boolean singleLoad, boolean fillOnClose) {
      this.singleLoad = singleLoad;
      this.fillOnClose = fillOnClose;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PlacementConfigurationMetrics)) {
         return false;
      } else {
         PlacementConfigurationMetrics that = (PlacementConfigurationMetrics)other;
         // Both flags must match for equality, in the same order in which the hash combines them.
         if (this.singleLoad != that.singleLoad) {
            return false;
         } else {
            return this.fillOnClose != that.fillOnClose ? false : true;
         }
      }
   }

   @Override
   public final int hashCode() {
      // The hash is the singleLoad hash times 31 plus the fillOnClose hash, so equal instances
      // always hash equally.
      return Boolean.hashCode(this.singleLoad) * 31 + Boolean.hashCode(this.fillOnClose);
   }

   @Override
   public final String toString() {
      return "PlacementConfigurationMetrics(singleLoad=" + this.singleLoad + ", fillOnClose=" + this.fillOnClose + ")";
   }
}
