package com.telnero.gamedemo;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int icon = 2130837510;

        private drawable() {
        }
    }

    public static final class id {
        public static int ShowLogo = 2130903064;
        public static int createRole = 2130903078;
        public static int enterGame = 2130903257;
        public static int gameInfo = 2130903259;
        public static int init = 2130903267;
        public static int levelUpdate = 2130903275;
        public static int login = 2130903278;
        public static int logout = 2130903289;
        public static int pay = 2130903294;

        private id() {
        }
    }

    public static final class layout {
        public static int jyslproxy_game_main = 2130968664;

        private layout() {
        }
    }

    public static final class string {
        public static int demo_app_name = 2131099799;

        private string() {
        }
    }

    public static final class style {
        public static int AppBaseTheme = 2131165192;
        public static int AppTheme = 2131165193;

        private style() {
        }
    }
}
