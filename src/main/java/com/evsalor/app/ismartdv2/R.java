package com.evsalor.app.ismartdv2;

public final class R {
    private R() {}

    public static final class color {
        public static int colorAccent = 2131099719;
        public static int colorPrimary = 2131099720;
        public static int colorPrimaryDark = 2131099721;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131231140;
        public static int ic_launcher_foreground = 2131231141;
        public static int logo_app = 2131231208;
        public static int logo_app_round = 2131231209;

        private drawable() {
        }
    }

    public static final class layout {
        public static int activity_home = 2131558429;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_round = 2131755009;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131951667;
        public static int default_web_client_id = 2131951763;
        public static int firebase_database_url = 2131951891;
        public static int gcm_defaultSenderId = 2131951914;
        public static int google_api_key = 2131951916;
        public static int google_app_id = 2131951917;
        public static int google_crash_reporting_api_key = 2131951918;
        public static int google_storage_bucket = 2131951919;
        public static int project_id = 2131952147;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2132017163;
        public static int FullScreenTheme = 2132017484;

        private style() {
        }
    }

    public static final class xml {
        public static int file_provider_path = 2132148225;

        private xml() {
        }
    }
}
