/*
 * Immutable record of purchase statistics for one sku: purchase count, total amount and
 * unconverted count. Only toString is overridden, so equality is by identity, and the text form is
 * labelled PurchasesStats.
 */
package com.weldedor.android.xmediator.core.internal;

public final class PurchasesStats {
   public final String sku;
   public final int purchaseCount;
   public final double totalAmount;
   public final int unconvertedCount;

   public PurchasesStats(String sku, int purchaseCount, double totalAmount, int unconvertedCount) {
      this.sku = sku;
      this.purchaseCount = purchaseCount;
      this.totalAmount = totalAmount;
      this.unconvertedCount = unconvertedCount;
   }

   @Override
   public final String toString() {
      return "PurchasesStats(sku=" + this.sku + ", purchaseCount=" + this.purchaseCount + ", totalAmount=" + this.totalAmount + ", unconvertedCount=" + this.unconvertedCount + ")";
   }
}
