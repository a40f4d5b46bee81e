package com.calnelio.qmlw.library.assets;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_names = 0x7f0c0035;
    }
}
