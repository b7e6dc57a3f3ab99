/*
 * Groups the application's integer resource ids by kind into nested holder classes: drawables,
 * views, layouts, strings and one style. There is no logic or state, only constants read by
 * qualified name, such as AppResources.LayoutIds.progress. Each field is a static final int set
 * from a literal, so it is a compile-time constant that Java copies into every class that reads
 * it. A class compiled against an older value keeps that value until it is recompiled too.
 */
package unnamed;

// Resource ids of the application.
public final class AppResources {
    /**
     * Drawable ids form one unbroken run of 110 entries. Each step up in a name's numeric suffix
     * raises the value by one, from da187001s = 0x7f020043 to da187110s = 0x7f0200b0.
     */
    public static final class DrawableIds {
        /**
         * Any entry's value is 0x7f020042 plus its suffix number. For example, da187010s gives
         * 0x7f020042 + 10 = 0x7f02004c, and da187110s gives 0x7f020042 + 110 = 0x7f0200b0.
         */
        public static final int da187001s = 0x7f020043;
        public static final int da187002s = 0x7f020044;
        public static final int da187003s = 0x7f020045;
        public static final int da187004s = 0x7f020046;
        public static final int da187005s = 0x7f020047;
        public static final int da187006s = 0x7f020048;
        public static final int da187007s = 0x7f020049;
        public static final int da187008s = 0x7f02004a;
        public static final int da187009s = 0x7f02004b;
        public static final int da187010s = 0x7f02004c;
        public static final int da187011s = 0x7f02004d;
        public static final int da187012s = 0x7f02004e;
        public static final int da187013s = 0x7f02004f;
        public static final int da187014s = 0x7f020050;
        public static final int da187015s = 0x7f020051;
        public static final int da187016s = 0x7f020052;
        public static final int da187017s = 0x7f020053;
        public static final int da187018s = 0x7f020054;
        public static final int da187019s = 0x7f020055;
        public static final int da187020s = 0x7f020056;
        public static final int da187021s = 0x7f020057;
        public static final int da187022s = 0x7f020058;
        public static final int da187023s = 0x7f020059;
        public static final int da187024s = 0x7f02005a;
        public static final int da187025s = 0x7f02005b;
        public static final int da187026s = 0x7f02005c;
        public static final int da187027s = 0x7f02005d;
        public static final int da187028s = 0x7f02005e;
        public static final int da187029s = 0x7f02005f;
        public static final int da187030s = 0x7f020060;
        public static final int da187031s = 0x7f020061;
        public static final int da187032s = 0x7f020062;
        public static final int da187033s = 0x7f020063;
        public static final int da187034s = 0x7f020064;
        public static final int da187035s = 0x7f020065;
        public static final int da187036s = 0x7f020066;
        public static final int da187037s = 0x7f020067;
        public static final int da187038s = 0x7f020068;
        public static final int da187039s = 0x7f020069;
        public static final int da187040s = 0x7f02006a;
        public static final int da187041s = 0x7f02006b;
        public static final int da187042s = 0x7f02006c;
        public static final int da187043s = 0x7f02006d;
        public static final int da187044s = 0x7f02006e;
        public static final int da187045s = 0x7f02006f;
        public static final int da187046s = 0x7f020070;
        public static final int da187047s = 0x7f020071;
        public static final int da187048s = 0x7f020072;
        public static final int da187049s = 0x7f020073;
        public static final int da187050s = 0x7f020074;
        public static final int da187051s = 0x7f020075;
        public static final int da187052s = 0x7f020076;
        public static final int da187053s = 0x7f020077;
        public static final int da187054s = 0x7f020078;
        public static final int da187055s = 0x7f020079;
        public static final int da187056s = 0x7f02007a;
        public static final int da187057s = 0x7f02007b;
        public static final int da187058s = 0x7f02007c;
        public static final int da187059s = 0x7f02007d;
        public static final int da187060s = 0x7f02007e;
        public static final int da187061s = 0x7f02007f;
        public static final int da187062s = 0x7f020080;
        public static final int da187063s = 0x7f020081;
        public static final int da187064s = 0x7f020082;
        public static final int da187065s = 0x7f020083;
        public static final int da187066s = 0x7f020084;
        public static final int da187067s = 0x7f020085;
        public static final int da187068s = 0x7f020086;
        public static final int da187069s = 0x7f020087;
        public static final int da187070s = 0x7f020088;
        public static final int da187071s = 0x7f020089;
        public static final int da187072s = 0x7f02008a;
        public static final int da187073s = 0x7f02008b;
        public static final int da187074s = 0x7f02008c;
        public static final int da187075s = 0x7f02008d;
        public static final int da187076s = 0x7f02008e;
        public static final int da187077s = 0x7f02008f;
        public static final int da187078s = 0x7f020090;
        public static final int da187079s = 0x7f020091;
        public static final int da187080s = 0x7f020092;
        public static final int da187081s = 0x7f020093;
        public static final int da187082s = 0x7f020094;
        public static final int da187083s = 0x7f020095;
        public static final int da187084s = 0x7f020096;
        public static final int da187085s = 0x7f020097;
        public static final int da187086s = 0x7f020098;
        public static final int da187087s = 0x7f020099;
        public static final int da187088s = 0x7f02009a;
        public static final int da187089s = 0x7f02009b;
        public static final int da187090s = 0x7f02009c;
        public static final int da187091s = 0x7f02009d;
        public static final int da187092s = 0x7f02009e;
        public static final int da187093s = 0x7f02009f;
        public static final int da187094s = 0x7f0200a0;
        public static final int da187095s = 0x7f0200a1;
        public static final int da187096s = 0x7f0200a2;
        public static final int da187097s = 0x7f0200a3;
        public static final int da187098s = 0x7f0200a4;
        public static final int da187099s = 0x7f0200a5;
        public static final int da187100s = 0x7f0200a6;
        public static final int da187101s = 0x7f0200a7;
        public static final int da187102s = 0x7f0200a8;
        public static final int da187103s = 0x7f0200a9;
        public static final int da187104s = 0x7f0200aa;
        public static final int da187105s = 0x7f0200ab;
        public static final int da187106s = 0x7f0200ac;
        public static final int da187107s = 0x7f0200ad;
        public static final int da187108s = 0x7f0200ae;
        public static final int da187109s = 0x7f0200af;
        /**
         * This is the last entry of the run. Keeping the suffix-plus-offset rule above true
         * requires an entry added later to take the next suffix and the next value together.
         */
        public static final int da187110s = 0x7f0200b0;
    }

    /**
     * View ids are listed by name, not by value. So default_choice_dialog_keep (0x7f0d0060)
     * appears before default_choice_dialog_list, although its value is one higher (0x7f0d005f).
     */
    public static final class ViewIds {
        public static final int default_choice_dialog_keep = 0x7f0d0060;
        public static final int default_choice_dialog_list = 0x7f0d005f;
        /**
         * The icon and text ids of the same prefix are adjacent values, 0x7f0d006d and 0x7f0d006e.
         */
        public static final int nation_flag_icon = 0x7f0d006d;
        public static final int nation_flag_text = 0x7f0d006e;
        public static final int progress_title = 0x7f0d0082;
        public static final int single_choice_dialog_list = 0x7f0d0083;
    }

    /**
     * Layout ids share their names with the prefixes of the view ids above (default_choice_dialog,
     * nation_flag, progress, single_choice_dialog), but the values lie in a different range,
     * 0x7f03....
     */
    public static final class LayoutIds {
        public static final int default_choice_dialog = 0x7f03001d;
        public static final int nation_flag_dlg = 0x7f030022;
        public static final int nation_flag_list_row = 0x7f030023;
        public static final int progress = 0x7f03002d;
        public static final int single_choice_dialog = 0x7f030032;
    }

    /**
     * String ids are also listed by name, and their values are not sequential. Most fall between
     * 0x7f06002b (add) and 0x7f06006a (yes), while default_choice_dialog_keep, missing_internet
     * and processing sit higher, at 0x7f060079, 0x7f060086 and 0x7f06008f.
     */
    public static final class StringIds {
        public static final int add = 0x7f06002b;
        public static final int app_name = 0x7f06002e;
        public static final int blog_setup = 0x7f060031;
        public static final int blog_setup_msg = 0x7f060032;
        public static final int cancel = 0x7f060033;
        public static final int close = 0x7f060034;
        public static final int confirm_delete_msg = 0x7f060037;
        /**
         * This name also exists in ViewIds with a different value (0x7f0d0060). Only the enclosing
         * class tells the two apart, so a reference must be qualified with StringIds or ViewIds to
         * get the id of the intended kind.
         */
        public static final int default_choice_dialog_keep = 0x7f060079;
        public static final int delete = 0x7f06003b;
        public static final int delete_selected = 0x7f06003d;
        public static final int deselect_all = 0x7f060040;
        public static final int down = 0x7f060041;
        public static final int error_occured = 0x7f060042;
        public static final int files_deleted = 0x7f060043;
        public static final int missing_internet = 0x7f060086;
        public static final int no = 0x7f060047;
        public static final int no_file_deleted = 0x7f060048;
        public static final int ok = 0x7f06004e;
        public static final int other_app_setup = 0x7f06004f;
        public static final int other_app_setup_msg = 0x7f060050;
        public static final int play = 0x7f060052;
        public static final int processing = 0x7f06008f;
        public static final int sd_error = 0x7f060055;
        public static final int sd_not_enough_error = 0x7f060056;
        public static final int select_all = 0x7f060057;
        public static final int setup = 0x7f060058;
        public static final int share = 0x7f060059;
        public static final int title = 0x7f060062;
        public static final int unknown_error = 0x7f060063;
        public static final int up = 0x7f060064;
        public static final int yes = 0x7f06006a;
    }

    /**
     * This is the only style id held here. Its name keeps the underscore as written.
     */
    public static final class StyleIds {
        public static final int Theme_Transparent = 0x7f0800df;
    }
}
