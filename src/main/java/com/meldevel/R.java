package com.meldevel;

public final class R {
    private R(){}

    public static final class string {
        private string(){}
        public static final  int game_view_content_description = 2131492927;
        public static final  int app_name=2131492916;
    }

    public static final class drawable {
        private drawable(){}
        public static final  int app_banner = 2131099739;
        public static final  int app_icon = 2131099740;
    }

    public static final class style {
        private style(){}
        public static final int BaseUnityTheme=2131558560;
        public static final int UnityThemeSelector=2131558683;
        public static final int UnityThemeSelector_Translucent=2131558684;
    }
}
