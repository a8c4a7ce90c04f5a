package com.welnenix.notificationsounds.unity;

public final class R {

    private R() {}

    public static final class raw {

        private raw() {}

        public static int notification_default = 0x7f12000b;

    }

}
