/*
 * Gathers fixed int ids into four static nested holders, StringIds, LayoutIds, ItemIds and
 * DrawableIds, so callers pick one by a qualified name such as ResourceIds.StringIds.ok. Every
 * field is a static final int set from a literal, which makes each a compile-time constant: javac
 * copies the value into any class that reads it, so a changed number here only reaches callers
 * once they are recompiled. No methods, shared state or call order are involved.
 */
package unnamed;

/**
 * Only nested holders are declared here; reaching a field through its holder is what keeps
 * same-named fields in different holders apart.
 */
public final class ResourceIds {

    /**
     * Values in this holder follow no order of their names; ok is 2131099726 while no is
     * 2131099719, so each value has to be read by name, not inferred from its neighbours.
     */
    public static final class StringIds {

        /**
         * As constant expressions, these fields can also serve as case labels in a switch over an
         * int.
         */
        public static final int app_name = 2131099694;

        public static final int yes = 2131099754;
        public static final int no = 2131099719;
        public static final int ok = 2131099726;

        public static final int title = 2131099746;
        public static final int setup = 2131099736;
        public static final int blog_setup = 2131099697;
        public static final int blog_setup_msg = 2131099698;
        public static final int other_app_setup = 2131099727;
        public static final int other_app_setup_msg = 2131099728;

        public static final int unknown_error = 2131099747;
        public static final int missing_internet = 2131099782;
        public static final int error_occured = 2131099714;
        public static final int sd_error = 2131099733;
        public static final int sd_not_enough_error = 2131099734;
        public static final int files_deleted = 2131099715;
        public static final int no_file_deleted = 2131099720;
        public static final int processing = 2131099791;

        public static final int cancel = 2131099699;
        public static final int add = 2131099691;
        public static final int delete = 2131099707;
        public static final int delete_selected = 2131099709;
        public static final int confirm_delete_msg = 2131099703;
        public static final int play = 2131099730;
        public static final int up = 2131099748;
        public static final int down = 2131099713;
        public static final int select_all = 2131099735;
        public static final int deselect_all = 2131099712;
        public static final int close = 2131099700;
        public static final int share = 2131099737;

        /**
         * Shares its name with ItemIds.default_choice_dialog_keep but holds 2131099769, not
         * 2131558496; a static import of both holders would make the bare name ambiguous, so keep
         * the holder prefix when using it.
         */
        public static final int default_choice_dialog_keep = 2131099769;

    }

    /**
     * The two nation_flag entries are adjacent values, 2130903074 and 2130903075, while the other
     * layout values stand apart from them.
     */
    public static final class LayoutIds {

        public static final int progress = 2130903085;
        public static final int nation_flag_dlg = 2130903074;
        public static final int nation_flag_list_row = 2130903075;

        public static final int default_choice_dialog = 2130903069;
        public static final int single_choice_dialog = 2130903090;

    }

    /**
     * The list and keep entries for the default choice dialog sit next to each other, 2131558495
     * and 2131558496, with list the lower value even though keep is declared first.
     */
    public static final class ItemIds {

        public static final int progress_title = 2131558530;
        public static final int nation_flag_icon = 2131558509;
        public static final int nation_flag_text = 2131558510;
        public static final int default_choice_dialog_keep = 2131558496;
        public static final int default_choice_dialog_list = 2131558495;
        public static final int single_choice_dialog_list = 2131558531;

    }

    /**
     * Holds 110 constants named da187001s through da187110s whose values rise by one per name:
     * each equals 2130837570 plus its three-digit number, so da187001s is 2130837571 and da187110s
     * is 2130837680. When adding or editing an entry, keep name and value in step so that rule
     * still holds.
     */
    public static final class DrawableIds {

        /**
         * Blank lines split the set into runs of twelve, 001 to 012, 013 to 024 and so on, up to
         * 097 to 108.
         */
        public static final int da187001s = 2130837571;
        public static final int da187002s = 2130837572;
        public static final int da187003s = 2130837573;
        public static final int da187004s = 2130837574;
        public static final int da187005s = 2130837575;
        public static final int da187006s = 2130837576;
        public static final int da187007s = 2130837577;
        public static final int da187008s = 2130837578;
        public static final int da187009s = 2130837579;
        public static final int da187010s = 2130837580;
        public static final int da187011s = 2130837581;
        public static final int da187012s = 2130837582;

        public static final int da187013s = 2130837583;
        public static final int da187014s = 2130837584;
        public static final int da187015s = 2130837585;
        public static final int da187016s = 2130837586;
        public static final int da187017s = 2130837587;
        public static final int da187018s = 2130837588;
        public static final int da187019s = 2130837589;
        public static final int da187020s = 2130837590;
        public static final int da187021s = 2130837591;
        public static final int da187022s = 2130837592;
        public static final int da187023s = 2130837593;
        public static final int da187024s = 2130837594;

        public static final int da187025s = 2130837595;
        public static final int da187026s = 2130837596;
        public static final int da187027s = 2130837597;
        public static final int da187028s = 2130837598;
        public static final int da187029s = 2130837599;
        public static final int da187030s = 2130837600;
        public static final int da187031s = 2130837601;
        public static final int da187032s = 2130837602;
        public static final int da187033s = 2130837603;
        public static final int da187034s = 2130837604;
        public static final int da187035s = 2130837605;
        public static final int da187036s = 2130837606;

        public static final int da187037s = 2130837607;
        public static final int da187038s = 2130837608;
        public static final int da187039s = 2130837609;
        public static final int da187040s = 2130837610;
        public static final int da187041s = 2130837611;
        public static final int da187042s = 2130837612;
        public static final int da187043s = 2130837613;
        public static final int da187044s = 2130837614;
        public static final int da187045s = 2130837615;
        public static final int da187046s = 2130837616;
        public static final int da187047s = 2130837617;
        public static final int da187048s = 2130837618;

        public static final int da187049s = 2130837619;
        public static final int da187050s = 2130837620;
        public static final int da187051s = 2130837621;
        public static final int da187052s = 2130837622;
        public static final int da187053s = 2130837623;
        public static final int da187054s = 2130837624;
        public static final int da187055s = 2130837625;
        public static final int da187056s = 2130837626;
        public static final int da187057s = 2130837627;
        public static final int da187058s = 2130837628;
        public static final int da187059s = 2130837629;
        public static final int da187060s = 2130837630;

        public static final int da187061s = 2130837631;
        public static final int da187062s = 2130837632;
        public static final int da187063s = 2130837633;
        public static final int da187064s = 2130837634;
        public static final int da187065s = 2130837635;
        public static final int da187066s = 2130837636;
        public static final int da187067s = 2130837637;
        public static final int da187068s = 2130837638;
        public static final int da187069s = 2130837639;
        public static final int da187070s = 2130837640;
        public static final int da187071s = 2130837641;
        public static final int da187072s = 2130837642;

        public static final int da187073s = 2130837643;
        public static final int da187074s = 2130837644;
        public static final int da187075s = 2130837645;
        public static final int da187076s = 2130837646;
        public static final int da187077s = 2130837647;
        public static final int da187078s = 2130837648;
        public static final int da187079s = 2130837649;
        public static final int da187080s = 2130837650;
        public static final int da187081s = 2130837651;
        public static final int da187082s = 2130837652;
        public static final int da187083s = 2130837653;
        public static final int da187084s = 2130837654;

        public static final int da187085s = 2130837655;
        public static final int da187086s = 2130837656;
        public static final int da187087s = 2130837657;
        public static final int da187088s = 2130837658;
        public static final int da187089s = 2130837659;
        public static final int da187090s = 2130837660;
        public static final int da187091s = 2130837661;
        public static final int da187092s = 2130837662;
        public static final int da187093s = 2130837663;
        public static final int da187094s = 2130837664;
        public static final int da187095s = 2130837665;
        public static final int da187096s = 2130837666;

        public static final int da187097s = 2130837667;
        public static final int da187098s = 2130837668;
        public static final int da187099s = 2130837669;
        public static final int da187100s = 2130837670;
        public static final int da187101s = 2130837671;
        public static final int da187102s = 2130837672;
        public static final int da187103s = 2130837673;
        public static final int da187104s = 2130837674;
        public static final int da187105s = 2130837675;
        public static final int da187106s = 2130837676;
        public static final int da187107s = 2130837677;
        public static final int da187108s = 2130837678;

        /**
         * The short final run of two; its values continue the sequence right after da187108s at
         * 2130837678, giving 2130837679 and 2130837680.
         */
        public static final int da187109s = 2130837679;
        public static final int da187110s = 2130837680;

    }

}
