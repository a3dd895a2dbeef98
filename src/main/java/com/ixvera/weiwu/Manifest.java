package com.ixvera.weiwu;

public final class Manifest {
    public static final class permission {
        /**
         * Custom permission name, prefixed with the app package com.ixvera.weiwu.
         */
        public static final String JPUSH_MESSAGE = "com.ixvera.weiwu.permission.JPUSH_MESSAGE";
    }
}
