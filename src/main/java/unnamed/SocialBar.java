/*
 * Attaches click handlers to four icons inside a given view so each opens an app, a sharing page
 * or a link through the context. setup supplies a fixed comment link and calls setupListeners,
 * which must run once the view holds all four icons, since findViewById returns null otherwise.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class SocialBar {

	Context context;
	View view;
	
	public SocialBar(Context context, View view) {
		this.context = context;
		this.view = view;
	}

	/**
	 * Shortcut for setupListeners with a fixed comment link; large and intentUri pass through
	 * unchanged.
	 */
	public void setup(boolean large, final String intentUri) {
		setupListeners(large, 
				intentUri, "https://twitter.com/ESLPodcast");
	}

	public void setupListeners(final boolean large,
			final String intentUri, final String commentUri) {
		view.findViewById(AppResources2.Ids.icon_smalltalk_social_bar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the named app when its launch intent exists; if it is not installed the
				// intent is null and a store page opens instead, the link chosen by large.
				Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.blogspot.renrelio.imsmalltalk");
				if (intent != null) {
					context.startActivity(intent);
				} else {
					if (large) {
					Uri marketUri = Uri.parse("http://tsto.re/0000331420");
					context.startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
					} else {
						Uri marketUri = Uri.parse("market://details?id=com.blogspot.renrelio.imsmalltalk");
						context.startActivity(new Intent(Intent.ACTION_VIEW, marketUri));					
					}
				}
			}
		});
		view.findViewById(AppResources2.Ids.icon_facebook_social_bar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// intentUri is encoded, so its own query or fragment stays part of the shared link.
				intent.setData(Uri.parse("http://www.facebook.com/sharer.php?u=" + Uri.encode(intentUri)));
				context.startActivity(intent);
			}
		});
		view.findViewById(AppResources2.Ids.icon_twitter_social_bar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://twitter.com/share?url=" + Uri.encode(intentUri)));
				context.startActivity(intent);
			}
		});
		view.findViewById(AppResources2.Ids.icon_comment_social_bar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// commentUri is parsed as given, without encoding, so it must already be a
				// complete link.
				intent.setData(Uri.parse(commentUri));
				context.startActivity(intent);
			}
		});
	}

}
