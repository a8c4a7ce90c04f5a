/*
 * Closed set of viewability failures: one unknown error without a code, plus coded errors that
 * each carry a numeric code and a readable message. Every concrete error exposes a shared
 * INSTANCE.
 */
package com.weldedor.android.xmediator.core.internal;

public abstract class ViewabilityError {

    /**
     * Carries no code or message, so callers must handle it apart from the coded branch.
     */
    public static final class UnknownViewabilityError extends ViewabilityError {

        public static final UnknownViewabilityError INSTANCE = new UnknownViewabilityError();
    }

    /**
     * Each subclass fixes its own code, from 120000 for the banner not shown up to 120002 for the
     * impression not recorded, so a failure can be reported by number alone.
     */
    public abstract static class CodedViewabilityError extends ViewabilityError {
        public final int code;

        public final String message;

        public static final class BannerNotShownError extends CodedViewabilityError {

            /**
             * The constructor is public and equals is not overridden, so only the INSTANCE object
             * itself compares equal to INSTANCE.
             */
            public static final BannerNotShownError INSTANCE = new BannerNotShownError();

            public BannerNotShownError() {
                super(
                    120000,
                    "Banner ad view not shown for the whole impression time."
                );
            }
        }

        public static final class BannerObstructedError extends CodedViewabilityError {

            public static final BannerObstructedError INSTANCE = new BannerObstructedError();

            public BannerObstructedError() {
                super(
                    120001,
                    "Banner ad view was obstructed."
                );
            }
        }

        public static final class ImpressionNotRecordedError extends CodedViewabilityError {

            public static final ImpressionNotRecordedError INSTANCE = new ImpressionNotRecordedError();

            public ImpressionNotRecordedError() {
                super(
                    120002,
                    "Network didn't record impression."
                );
            }
        }

        public CodedViewabilityError(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
