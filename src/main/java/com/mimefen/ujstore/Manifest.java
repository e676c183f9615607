package com.mimefen.ujstore;

/** Permission names declared in the application manifest. */
public final class Manifest {

    /** Permissions. */
    public static final class permission {

        public static final String ujstore =
                "getui.permission.GetuiService.com.mimefen.ujstore";
    }
}
