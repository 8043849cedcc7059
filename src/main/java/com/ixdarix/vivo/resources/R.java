package com.ixdarix.vivo.resources;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int app_icon = 2130771968;
        public static final int sp = 2130771969;
        public static final int sp1 = 2130771970;
    }

    public static final class id {
        private id() {}

        public static final int rl_splash = 2130837504;
    }

    public static final class layout {
        private layout() {}

        public static final int custom_splash = 2130903040;
        public static final int game_splash = 2130903041;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131034112;
    }

    public static final class style {
        private style() {}

        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099649;
        public static final int UnityThemeSelector = 2131099651;
    }
}
