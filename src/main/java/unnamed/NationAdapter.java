/*
 * Supplies one list row per entry of FLAG_IDS for a ListView, at the same positions as the array.
 * Each row shows the flag image and, as its text, the drawable's resource entry name from the
 * context's resources. The drawable id is the item and also the item id, so a click handler
 * receives the resource to decode. Rows come from the nation_flag_list_row layout and are reused
 * when the list hands back a convertView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Rows of IMNationSelectDlg: each flag with its resource entry name.
 */
public class NationAdapter extends BaseAdapter {
    /**
     * 110 drawable ids in order; position p holds entry da187(p+1)s, so position 0 is da187001s
     * and position 109 is da187110s. Public so that callers can map a clicked position back to its
     * drawable.
     */
    public static final int[] FLAG_IDS = {
            ResourceIds.DrawableIds.da187001s, ResourceIds.DrawableIds.da187002s, ResourceIds.DrawableIds.da187003s, ResourceIds.DrawableIds.da187004s,
            ResourceIds.DrawableIds.da187005s, ResourceIds.DrawableIds.da187006s, ResourceIds.DrawableIds.da187007s, ResourceIds.DrawableIds.da187008s,
            ResourceIds.DrawableIds.da187009s, ResourceIds.DrawableIds.da187010s, ResourceIds.DrawableIds.da187011s, ResourceIds.DrawableIds.da187012s,
            ResourceIds.DrawableIds.da187013s, ResourceIds.DrawableIds.da187014s, ResourceIds.DrawableIds.da187015s, ResourceIds.DrawableIds.da187016s,
            ResourceIds.DrawableIds.da187017s, ResourceIds.DrawableIds.da187018s, ResourceIds.DrawableIds.da187019s, ResourceIds.DrawableIds.da187020s,
            ResourceIds.DrawableIds.da187021s, ResourceIds.DrawableIds.da187022s, ResourceIds.DrawableIds.da187023s, ResourceIds.DrawableIds.da187024s,
            ResourceIds.DrawableIds.da187025s, ResourceIds.DrawableIds.da187026s, ResourceIds.DrawableIds.da187027s, ResourceIds.DrawableIds.da187028s,
            ResourceIds.DrawableIds.da187029s, ResourceIds.DrawableIds.da187030s, ResourceIds.DrawableIds.da187031s, ResourceIds.DrawableIds.da187032s,
            ResourceIds.DrawableIds.da187033s, ResourceIds.DrawableIds.da187034s, ResourceIds.DrawableIds.da187035s, ResourceIds.DrawableIds.da187036s,
            ResourceIds.DrawableIds.da187037s, ResourceIds.DrawableIds.da187038s, ResourceIds.DrawableIds.da187039s, ResourceIds.DrawableIds.da187040s,
            ResourceIds.DrawableIds.da187041s, ResourceIds.DrawableIds.da187042s, ResourceIds.DrawableIds.da187043s, ResourceIds.DrawableIds.da187044s,
            ResourceIds.DrawableIds.da187045s, ResourceIds.DrawableIds.da187046s, ResourceIds.DrawableIds.da187047s, ResourceIds.DrawableIds.da187048s,
            ResourceIds.DrawableIds.da187049s, ResourceIds.DrawableIds.da187050s, ResourceIds.DrawableIds.da187051s, ResourceIds.DrawableIds.da187052s,
            ResourceIds.DrawableIds.da187053s, ResourceIds.DrawableIds.da187054s, ResourceIds.DrawableIds.da187055s, ResourceIds.DrawableIds.da187056s,
            ResourceIds.DrawableIds.da187057s, ResourceIds.DrawableIds.da187058s, ResourceIds.DrawableIds.da187059s, ResourceIds.DrawableIds.da187060s,
            ResourceIds.DrawableIds.da187061s, ResourceIds.DrawableIds.da187062s, ResourceIds.DrawableIds.da187063s, ResourceIds.DrawableIds.da187064s,
            ResourceIds.DrawableIds.da187065s, ResourceIds.DrawableIds.da187066s, ResourceIds.DrawableIds.da187067s, ResourceIds.DrawableIds.da187068s,
            ResourceIds.DrawableIds.da187069s, ResourceIds.DrawableIds.da187070s, ResourceIds.DrawableIds.da187071s, ResourceIds.DrawableIds.da187072s,
            ResourceIds.DrawableIds.da187073s, ResourceIds.DrawableIds.da187074s, ResourceIds.DrawableIds.da187075s, ResourceIds.DrawableIds.da187076s,
            ResourceIds.DrawableIds.da187077s, ResourceIds.DrawableIds.da187078s, ResourceIds.DrawableIds.da187079s, ResourceIds.DrawableIds.da187080s,
            ResourceIds.DrawableIds.da187081s, ResourceIds.DrawableIds.da187082s, ResourceIds.DrawableIds.da187083s, ResourceIds.DrawableIds.da187084s,
            ResourceIds.DrawableIds.da187085s, ResourceIds.DrawableIds.da187086s, ResourceIds.DrawableIds.da187087s, ResourceIds.DrawableIds.da187088s,
            ResourceIds.DrawableIds.da187089s, ResourceIds.DrawableIds.da187090s, ResourceIds.DrawableIds.da187091s, ResourceIds.DrawableIds.da187092s,
            ResourceIds.DrawableIds.da187093s, ResourceIds.DrawableIds.da187094s, ResourceIds.DrawableIds.da187095s, ResourceIds.DrawableIds.da187096s,
            ResourceIds.DrawableIds.da187097s, ResourceIds.DrawableIds.da187098s, ResourceIds.DrawableIds.da187099s, ResourceIds.DrawableIds.da187100s,
            ResourceIds.DrawableIds.da187101s, ResourceIds.DrawableIds.da187102s, ResourceIds.DrawableIds.da187103s, ResourceIds.DrawableIds.da187104s,
            ResourceIds.DrawableIds.da187105s, ResourceIds.DrawableIds.da187106s, ResourceIds.DrawableIds.da187107s, ResourceIds.DrawableIds.da187108s,
            ResourceIds.DrawableIds.da187109s, ResourceIds.DrawableIds.da187110s
    };

    /**
     * Used both for inflating rows and for looking up resource entry names.
     */
    private final Context context;

    public NationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Fixed at the array's length, 110 rows.
        return FLAG_IDS.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable id boxed as an Integer.
        return FLAG_IDS[position];
    }

    @Override
    public long getItemId(int position) {
        // Returns the drawable id itself, so a click's id argument is the resource to decode
        // rather than the position.
        return FLAG_IDS[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates with parent and attachToRoot false, so the ListView adds the row itself
            // while the parent's layout params still apply.
            convertView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.nation_flag_list_row, parent, false);
        }
        ((ImageView) convertView.findViewById(ResourceIds.ItemIds.nation_flag_icon)).setImageResource(FLAG_IDS[position]);
        ((TextView) convertView.findViewById(ResourceIds.ItemIds.nation_flag_text))
                .setText(context.getResources().getResourceEntryName(FLAG_IDS[position]));
        // A reused row gets both its image and its text replaced, so no content from its previous
        // position remains.
        return convertView;
    }
}
