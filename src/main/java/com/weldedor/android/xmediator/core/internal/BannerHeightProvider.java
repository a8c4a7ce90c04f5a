/*
 * One strategy for an adaptive banner's height in dp, from its width in dp; 0 means the strategy
 * is switched off.
 */
package com.weldedor.android.xmediator.core.internal;

public interface BannerHeightProvider {
    int getHeight(int width);
}
