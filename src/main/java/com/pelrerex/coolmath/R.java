package com.pelrerex.coolmath;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int from_left = 0x7f02001d;
        public static int from_right = 0x7f02001e;
        public static int to_left = 0x7f02002c;
        public static int to_right = 0x7f02002d;
    }

    public static final class array {
        private array() {}

        public static int cardColors = 0x7f030002;
        public static int infoMenu = 0x7f030005;
        public static int miniAppsInfoMenu = 0x7f030006;
    }

    public static final class bool {
        private bool() {}

        public static int isTablet = 0x7f050005;
    }

    public static final class color {
        private color() {}

        public static int backgroundGrey = 0x7f06003f;
        public static int backgroundGreyTransparent = 0x7f060040;
        public static int card1 = 0x7f060052;
        public static int card2 = 0x7f060053;
        public static int card3 = 0x7f060054;
        public static int card4 = 0x7f060055;
        public static int card5 = 0x7f060056;
        public static int colorAccent = 0x7f060060;
        public static int colorPrimary = 0x7f060061;
        public static int colorPrimaryDark = 0x7f060062;
        public static int ic_launcher_background = 0x7f0600b9;
        public static int loading1 = 0x7f0600bc;
        public static int loading2 = 0x7f0600bd;
        public static int loading3 = 0x7f0600be;
        public static int menuBackground = 0x7f0602f7;
        public static int menuBackgroundLight = 0x7f0602f8;
        public static int menuSelector = 0x7f0602f9;
        public static int menuYellowItem = 0x7f0602fa;
        public static int separatorYellow = 0x7f060343;
        public static int snackbarError = 0x7f060344;
        public static int textGrey = 0x7f06034b;
        public static int textWhite = 0x7f06034c;
    }

    public static final class dimen {
        private dimen() {}

        public static int activity_horizonatal_margin = 0x7f070051;
        public static int activity_vertical_margin = 0x7f070052;
        public static int card_image_size = 0x7f070084;
        public static int card_side_margin = 0x7f070085;
        public static int card_text_padding = 0x7f070086;
        public static int card_top_margin = 0x7f070087;
        public static int card_width = 0x7f070088;
        public static int dialog_2_button_height = 0x7f0700c6;
        public static int dialog_3_button_height = 0x7f0700c7;
        public static int dialog_width = 0x7f0700c8;
        public static int fab_margin = 0x7f0700ee;
        public static int game_detail_image_width = 0x7f0700f2;
        public static int game_image_side_margin = 0x7f0700f3;
        public static int games_side_padding = 0x7f0700f4;
        public static int games_side_padding_land = 0x7f0700f5;
        public static int max_card_height = 0x7f0702b9;
        public static int min_card_width = 0x7f0702ba;
        public static int miniapps_nav_bar_height = 0x7f0702bb;
        public static int nav_header_height = 0x7f070380;
        public static int nav_header_vertical_spacing = 0x7f070381;
        public static int offline_monster_height = 0x7f070391;
        public static int offline_text = 0x7f070392;
        public static int pager_padding_horizontal = 0x7f070393;
        public static int pager_padding_vertical = 0x7f070394;
        public static int pager_page_margin = 0x7f070395;
        public static int pager_page_margin_port = 0x7f070396;
        public static int preffered_card_width = 0x7f070397;
        public static int tablet_menu_width = 0x7f070398;
        public static int text_margin = 0x7f070399;
        public static int welcome_width = 0x7f0703a6;
    }

    public static final class drawable {
        private drawable() {}

        public static int aiming = 0x7f080083;
        public static int airplane_banner = 0x7f080084;
        public static int airplane_body = 0x7f080085;
        public static int airplane_lines = 0x7f080086;
        public static int animals = 0x7f0800b3;
        public static int background = 0x7f08010d;
        public static int backrepeat = 0x7f08010e;
        public static int be_the_hero = 0x7f08010f;
        public static int bottom_shadow = 0x7f080115;
        public static int cars_plains_trains = 0x7f08011e;
        public static int classic = 0x7f080122;
        public static int coolmath_logo = 0x7f080136;
        public static int drawing = 0x7f08013d;
        public static int drop_shadow = 0x7f08013e;
        public static int fun_physics = 0x7f080190;
        public static int heart = 0x7f080197;
        public static int home = 0x7f080198;
        public static int ic_clear = 0x7f0801af;
        public static int ic_menu_camera = 0x7f0801b6;
        public static int ic_mini_info_icon = 0x7f0801b7;
        public static int ic_monster_illustration = 0x7f0801b8;
        public static int icon_info = 0x7f0801c0;
        public static int info = 0x7f0801c1;
        public static int list = 0x7f0801c2;
        public static int logo = 0x7f0801c3;
        public static int match_3 = 0x7f0801cf;
        public static int menu_icon = 0x7f0801da;
        public static int menu_pressed = 0x7f0801db;
        public static int menu_selected = 0x7f0801dc;
        public static int menu_selected_category = 0x7f0801dd;
        public static int menu_selected_main = 0x7f0801de;
        public static int menu_toggle_selector = 0x7f0801df;
        public static int path_planning = 0x7f080216;
        public static int placeholder = 0x7f080217;
        public static int quick_reaction = 0x7f080221;
        public static int run_and_jump = 0x7f080222;
        public static int side_nav_bar = 0x7f080223;
        public static int star = 0x7f080224;
        public static int stop_and_think = 0x7f080225;
        public static int strategy_puzzle = 0x7f080226;
    }

    public static final class font {
        private font() {}

        public static int proxima = 0x7f090000;
        public static int proxima_nova_bold = 0x7f090001;
        public static int proxima_nova_regular = 0x7f090002;
    }

    public static final class id {
        private id() {}

        public static int airplane = 0x7f0a0053;
        public static int airplaneContainer = 0x7f0a0054;
        public static int airplaneLines = 0x7f0a0055;
        public static int banner = 0x7f0a00a7;
        public static int btn_info = 0x7f0a00bc;
        public static int cancel = 0x7f0a00c1;
        public static int card = 0x7f0a00c4;
        public static int cardContainer = 0x7f0a00c5;
        public static int cardPager = 0x7f0a00c6;
        public static int cardView = 0x7f0a00c7;
        public static int center = 0x7f0a00c9;
        public static int clearButton = 0x7f0a0343;
        public static int closeAppButton = 0x7f0a00d9;
        public static int container = 0x7f0a00e1;
        public static int coolToolbar = 0x7f0a00e9;
        public static int detailText = 0x7f0a0100;
        public static int detailTitle = 0x7f0a0101;
        public static int drawerRecycler = 0x7f0a0113;
        public static int drawer_layout = 0x7f0a0114;
        public static int emptyListNotice = 0x7f0a011f;
        public static int emptyResultsNotice = 0x7f0a0344;
        public static int fab = 0x7f0a0159;
        public static int frameContainer = 0x7f0a016c;
        public static int gameContainer = 0x7f0a0171;
        public static int gameDescription = 0x7f0a0172;
        public static int gameImageView = 0x7f0a0173;
        public static int gameList = 0x7f0a0174;
        public static int gameScreenShot = 0x7f0a0175;
        public static int gameText = 0x7f0a0176;
        public static int gameTitle = 0x7f0a0177;
        public static int heroCard = 0x7f0a0182;
        public static int heroGameDescription = 0x7f0a0183;
        public static int heroGameImageView = 0x7f0a0184;
        public static int heroGameText = 0x7f0a0185;
        public static int highlight = 0x7f0a0187;
        public static int icon = 0x7f0a01aa;
        public static int imageView = 0x7f0a01b1;
        public static int infoButton = 0x7f0a01b7;
        public static int info_button = 0x7f0a01b8;
        public static int ivLogo = 0x7f0a01cb;
        public static int iv_logo = 0x7f0a01cd;
        public static int letsGo = 0x7f0a01da;
        public static int loadingIndicator = 0x7f0a01e6;
        public static int loadingText = 0x7f0a01e7;
        public static int logo = 0x7f0a01e8;
        public static int mainContainer = 0x7f0a01eb;
        public static int menuContainer = 0x7f0a0208;
        public static int menuFragmentContainer = 0x7f0a0209;
        public static int menuToggle = 0x7f0a020a;
        public static int menu_fragment_container = 0x7f0a020b;
        public static int moreGames = 0x7f0a0216;
        public static int no = 0x7f0a0242;
        public static int notNow = 0x7f0a0249;
        public static int offlineText = 0x7f0a024e;
        public static int offlineTextDetail = 0x7f0a024f;
        public static int offlineWidget = 0x7f0a0250;
        public static int playButton = 0x7f0a0267;
        public static int popupMenuFragmentContainer = 0x7f0a0268;
        public static int refreshDev = 0x7f0a0274;
        public static int refreshProd = 0x7f0a0275;
        public static int refreshStage = 0x7f0a0276;
        public static int resetCache = 0x7f0a0278;
        public static int resetWelcome = 0x7f0a0279;
        public static int scrollView = 0x7f0a028e;
        public static int searchCancel = 0x7f0a0345;
        public static int searchEditText = 0x7f0a0346;
        public static int sectionHeaderText = 0x7f0a02a9;
        public static int seeAllText = 0x7f0a02aa;
        public static int separator = 0x7f0a02ae;
        public static int separatorYellow = 0x7f0a02af;
        public static int showRate = 0x7f0a02b5;
        public static int text = 0x7f0a02ed;
        public static int textView = 0x7f0a02f4;
        public static int title = 0x7f0a0300;
        public static int toolbar = 0x7f0a0305;
        public static int toolbarLogo = 0x7f0a0306;
        public static int toolbarTitle = 0x7f0a0307;
        public static int toolbar_title = 0x7f0a0308;
        public static int touchOutside = 0x7f0a030b;
        public static int tv_no_internet = 0x7f0a0323;
        public static int webview = 0x7f0a0335;
        public static int welcomeText = 0x7f0a0336;
        public static int yes = 0x7f0a0342;
    }

    public static final class layout {
        private layout() {}

        public static int activity_gameplay = 0x7f0d001c;
        public static int activity_menu = 0x7f0d001e;
        public static int activity_mini_apps_game_play = 0x7f0d001f;
        public static int activity_mini_apps_info_menu = 0x7f0d0020;
        public static int activity_mini_apps_splash = 0x7f0d0021;
        public static int activity_welcome = 0x7f0d0022;
        public static int alert_rate = 0x7f0d0024;
        public static int app_bar_menu = 0x7f0d0025;
        public static int fragment_game_detail = 0x7f0d0055;
        public static int fragment_games = 0x7f0d0056;
        public static int fragment_info_dialog = 0x7f0d0057;
        public static int fragment_menu = 0x7f0d0058;
        public static int fragment_menu_about = 0x7f0d0059;
        public static int fragment_mini_apps_info_menu = 0x7f0d005a;
        public static int fragment_search = 0x7f0d009f;
        public static int game_card = 0x7f0d005d;
        public static int game_page_view = 0x7f0d005e;
        public static int game_section_footer = 0x7f0d005f;
        public static int game_section_header = 0x7f0d0060;
        public static int layout_fragment_games_toolbar = 0x7f0d0068;
        public static int layout_mini_apps_offline = 0x7f0d0069;
        public static int menu_info_row = 0x7f0d009d;
        public static int menu_row = 0x7f0d009e;
    }

    public static final class menu {
        private menu() {}

        public static int activity_menu_drawer = 0x7f0f0000;
        public static int debug_popup = 0x7f0f0002;
        public static int release_debug_popup = 0x7f0f0004;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int heart = 0x7f100000;
        public static int ic_launcher = 0x7f100001;
        public static int ic_launcher_foreground = 0x7f100002;
        public static int ic_launcher_round = 0x7f100003;
    }

    public static final class raw {
        private raw() {}

        public static int click = 0x7f120003;
        public static int third_party_license_metadata = 0x7f120009;
        public static int third_party_licenses = 0x7f12000a;
    }

    public static final class string {
        private string() {}

        public static int FIREBASE_SENDER_ID = 0x7f130000;
        public static int PUSH_WOOSH_APPID = 0x7f130001;
        public static int about = 0x7f13001d;
        public static int aboutText = 0x7f13001e;
        public static int action_settings = 0x7f13001f;
        public static int app_name = 0x7f130058;
        public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f130085;
        public static int default_web_client_id = 0x7f130099;
        public static int don_t_ask_again = 0x7f13009a;
        public static int find_more_games = 0x7f1300d6;
        public static int firebase_database_url = 0x7f1300d7;
        public static int first_start = 0x7f1300d8;
        public static int games = 0x7f1300d9;
        public static int gamesText = 0x7f1300da;
        public static int games_you_played_the_most_will_be_shown_here_once_you_start_playing = 0x7f1300db;
        public static int gcm_defaultSenderId = 0x7f1300dc;
        public static int google_api_key = 0x7f1300dd;
        public static int google_app_id = 0x7f1300de;
        public static int google_crash_reporting_api_key = 0x7f1300df;
        public static int google_storage_bucket = 0x7f1300e0;
        public static int hagmend_grr_no_internet = 0x7f1300e1;
        public static int hangman_no_internet_message = 0x7f1300e2;
        public static int keep_playing = 0x7f1300ec;
        public static int let_s_go = 0x7f1300ed;
        public static int loading = 0x7f1300f1;
        public static int menu_gallery = 0x7f130117;
        public static int menu_home = 0x7f130118;
        public static int menu_send = 0x7f130119;
        public static int menu_share = 0x7f13011a;
        public static int menu_slideshow = 0x7f13011b;
        public static int menu_tools = 0x7f13011c;
        public static int mini_apps_info_button = 0x7f13011d;
        public static int miniapps_close_app = 0x7f13011e;
        public static int nav_header_desc = 0x7f130160;
        public static int nav_header_subtitle = 0x7f130161;
        public static int nav_header_title = 0x7f130162;
        public static int navigation_drawer_close = 0x7f130163;
        public static int navigation_drawer_open = 0x7f130164;
        public static int new_games = 0x7f130165;
        public static int no = 0x7f130166;
        public static int not_now = 0x7f130168;
        public static int notify = 0x7f13016c;
        public static int offline = 0x7f13016d;
        public static int offline_snack = 0x7f130175;
        public static int offline_uh = 0x7f130176;
        public static int play = 0x7f13017d;
        public static int popular = 0x7f13017e;
        public static int project_id = 0x7f130180;
        public static int rate_dialog = 0x7f130181;
        public static int rate_dialog_later = 0x7f130182;
        public static int rate_dialog_no = 0x7f130183;
        public static int rate_dialog_yes = 0x7f130184;
        public static int recently_searched = 0x7f130235;
        public static int see_all = 0x7f130190;
        public static int share_text = 0x7f130191;
        public static int start_playing = 0x7f130198;
        public static int title_activity_menu = 0x7f13019b;
        public static int welcome_text = 0x7f130233;
        public static int yes = 0x7f130234;
    }

    public static final class style {
        private style() {}

        public static int AppTheme = 0x7f14002b;
        public static int AppTheme_AppBarOverlay = 0x7f14002c;
        public static int AppTheme_FullScreen = 0x7f14002d;
        public static int AppTheme_NoActionBar = 0x7f14002e;
        public static int AppTheme_PopupOverlay = 0x7f14002f;
        public static int BoldText = 0x7f140140;
        public static int DetailDialogStyle = 0x7f140144;
        public static int DialogStyle = 0x7f140145;
        public static int LoadingText = 0x7f14016a;
        public static int SectionTitleText = 0x7f14019e;
        public static int Text = 0x7f1401db;
        public static int TitleText = 0x7f14032f;
        public static int ToolbarText = 0x7f140330;
    }

    public static final class xml {
        private xml() {}

        public static int network_security_config = 0x7f160001;
    }
}
