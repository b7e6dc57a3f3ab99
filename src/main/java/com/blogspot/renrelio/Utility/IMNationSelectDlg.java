/*
 * Shows a list of country flags. Tapping one returns that flag's bitmap to the caller under the
 * extra "data" with RESULT_OK and then closes.
 */
package com.blogspot.renrelio.Utility;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import unnamed.NationAdapter;
import unnamed.ResourceIds;

public class IMNationSelectDlg extends ListActivity implements AdapterView.OnItemClickListener {
   @Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		
		setContentView(ResourceIds.LayoutIds.nation_flag_dlg);
        setTitle("Choose your country.");
        ListView listview = getListView();
        listview.setAdapter(new NationAdapter(this));
        listview.setItemsCanFocus(true);
        listview.setOnItemClickListener(this);
	}
	
	public static Bitmap loadFlagBitmap(Context context, int resid) {
		Resources res = context.getResources();
		// The cast requires resid to name a bitmap drawable; any other drawable type throws
		// ClassCastException.
		BitmapDrawable b = (BitmapDrawable)res.getDrawable(resid);
		
		return b.getBitmap();
	}

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int pos, long l) {
        Intent intent = new Intent();
        // pos indexes FLAG_IDS directly, so the list rows must be in the same order as that array.
        Bitmap bitmap = loadFlagBitmap(this, NationAdapter.FLAG_IDS[pos]);
        intent.putExtra("data", bitmap);
        setResult(RESULT_OK, intent);
        finish();
    }
}
