package com.example.ike;

public final class R {

    private R() {}

    public static final class anim {
        public static int zoom_enter = 2130772012;
        public static int zoom_exit = 2130772013;
        public static int zoom_pop_enter = 2130772014;
        public static int zoom_pop_exit = 2130772015;

        private anim() {}
    }

    public static final class color {
        public static int bg = 2131034145;
        public static int card_bg = 2131034158;
        public static int quadrant_delegate = 2131034883;
        public static int quadrant_delete = 2131034884;
        public static int quadrant_do = 2131034885;
        public static int quadrant_schedule = 2131034886;
        public static int text_dim = 2131034899;
        public static int text_main = 2131034900;

        private color() {}
    }

    public static final class drawable {
        public static int dot_shape = 2131165340;
        public static int ic_notification = 2131165354;

        private drawable() {}
    }

    public static final class id {
        public static int aboutVersion = 2131230734;
        public static int addStepButton = 2131230792;
        public static int archiveBack = 2131230805;
        public static int archiveList = 2131230806;
        public static int archivesButton = 2131230807;
        public static int backButton = 2131230814;
        public static int bannerAd = 2131230815;
        public static int cardDelegate = 2131230836;
        public static int cardDelete = 2131230837;
        public static int cardDo = 2131230838;
        public static int cardSchedule = 2131230839;
        public static int checklistRecycler = 2131230851;
        public static int clearArchiveButton = 2131230854;
        public static int customColorsContainer = 2131230875;
        public static int customDot = 2131230876;
        public static int customLabel = 2131230877;
        public static int customState = 2131230879;
        public static int detailBack = 2131230894;
        public static int detailDescription = 2131230895;
        public static int detailSave = 2131230896;
        public static int detailTitle = 2131230897;
        public static int dragHandle = 2131230910;
        public static int emptyArchiveLabel = 2131230924;
        public static int emptyLabel = 2131230925;
        public static int exportButton = 2131230933;
        public static int fullList = 2131230950;
        public static int gollumTrait = 2131230954;
        public static int gridContainer = 2131230958;
        public static int itemCheck = 2131230983;
        public static int itemText = 2131230984;
        public static int listContainer = 2131230997;
        public static int newStepInput = 2131231070;
        public static int premiumButton = 2131231117;
        public static int quadrantAdd = 2131231121;
        public static int quadrantAddFull = 2131231122;
        public static int quadrantDot = 2131231123;
        public static int quadrantHeader = 2131231124;
        public static int quadrantLabel = 2131231125;
        public static int quadrantList = 2131231126;
        public static int quadrantTitle = 2131231127;
        public static int quadrantToolbar = 2131231128;
        public static int reminderRow = 2131231132;
        public static int sectionAdd = 2131231161;
        public static int sectionDelegate = 2131231162;
        public static int sectionDelete = 2131231163;
        public static int sectionDo = 2131231164;
        public static int sectionHeader = 2131231165;
        public static int sectionLabel = 2131231166;
        public static int sectionList = 2131231167;
        public static int sectionSchedule = 2131231168;
        public static int settingsBack = 2131231172;
        public static int settingsButton = 2131231173;
        public static int swatchRow = 2131231212;
        public static int taskTitle = 2131231227;
        public static int taskTitleArchive = 2131231228;
        public static int taskTitleFull = 2131231229;
        public static int themeLabel = 2131231246;
        public static int themeState = 2131231247;
        public static int themesContainer = 2131231248;
        public static int viewToggle = 2131231271;

        private id() {}
    }

    public static final class layout {
        public static int activity_archive = 2131427356;
        public static int activity_main = 2131427357;
        public static int activity_quadrant = 2131427358;
        public static int activity_settings = 2131427359;
        public static int activity_task_detail = 2131427360;
        public static int item_checklist_row = 2131427380;
        public static int item_custom_color_row = 2131427381;
        public static int item_task_row = 2131427382;
        public static int item_task_row_archive = 2131427383;
        public static int item_task_row_full = 2131427384;
        public static int item_theme_row = 2131427385;
        public static int quadrant_card = 2131427444;
        public static int quadrant_list_section = 2131427445;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;

        private mipmap() {}
    }

    public static final class string {
        public static int about_description = 2131755035;
        public static int about_easter_hint = 2131755036;
        public static int about_tagline = 2131755037;
        public static int add = 2131755038;
        public static int add_step = 2131755039;
        public static int add_task = 2131755040;
        public static int app_name = 2131755042;
        public static int archives = 2131755044;
        public static int cancel = 2131755051;
        public static int checklist_title = 2131755055;
        public static int description_hint = 2131755076;
        public static int empty_archive = 2131755077;
        public static int empty_quadrant = 2131755078;
        public static int quadrant_delegate = 2131755208;
        public static int quadrant_delete = 2131755209;
        public static int quadrant_do = 2131755210;
        public static int quadrant_schedule = 2131755211;
        public static int reminder_add = 2131755212;
        public static int reminder_channel_desc = 2131755213;
        public static int reminder_channel_name = 2131755214;
        public static int reminder_clear = 2131755215;
        public static int reminder_exact_alarm_needed = 2131755216;
        public static int reminder_notif_title = 2131755217;
        public static int reminder_set = 2131755218;
        public static int save = 2131755226;
        public static int settings_ad_unavailable = 2131755231;
        public static int settings_archive_cleared = 2131755232;
        public static int settings_billing_unavailable = 2131755233;
        public static int settings_clear_archive = 2131755234;
        public static int settings_custom_choose = 2131755235;
        public static int settings_custom_locked = 2131755236;
        public static int settings_export = 2131755237;
        public static int settings_export_done = 2131755238;
        public static int settings_pick_color_title = 2131755239;
        public static int settings_premium_active = 2131755240;
        public static int settings_purchase_done = 2131755241;
        public static int settings_remove_ads = 2131755242;
        public static int settings_section_about = 2131755243;
        public static int settings_section_custom_colors = 2131755244;
        public static int settings_section_data = 2131755245;
        public static int settings_section_premium = 2131755246;
        public static int settings_section_themes = 2131755247;
        public static int settings_select = 2131755248;
        public static int settings_selected = 2131755249;
        public static int settings_title = 2131755250;
        public static int settings_watch_ad = 2131755251;
        public static int task_title_hint = 2131755255;
        public static int view_grid = 2131755256;
        public static int view_list = 2131755257;

        private string() {}
    }

    public static final class style {
        public static int SettingsActionRow = 2131820885;
        public static int SettingsSectionLabel = 2131820886;
        public static int Theme_Ike = 2131821098;

        private style() {}
    }
}
