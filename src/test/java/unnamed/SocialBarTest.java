/*
 * Robolectric tests for SocialBar that press each icon of an inflated social bar and check which
 * intent it starts. JUnit builds a new instance for each test, so each test gets a fresh activity
 * and bar. click() turns the intent into a short text that is compared with the expected one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialBarTest {
    private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
    private final View bar = LayoutInflater.from(act).inflate(AppResources2.Layouts.social_bar_main, null);

    private String click(int id) {
        bar.findViewById(id).performClick();
        // This takes the started intent off the shadow's queue, so each click reads only its own
        // intent; if no activity was started it returns null and the next line throws.
        Intent i = shadowOf(act).getNextStartedActivity();
        // A launch intent has no data, so the package name stands in; for example MAIN plus the
        // package.
        return i.getAction() + " " + (i.getData() != null ? i.getDataString() : i.getPackage());
    }

    @Test
    public void iconsStartTheirIntents() {
        new SocialBar(act, bar).setup(false, "http://a.b/c");
        assertEquals("android.intent.action.VIEW market://details?id=com.blogspot.renrelio.imsmalltalk",
                click(AppResources2.Ids.icon_smalltalk_social_bar));
        assertEquals("android.intent.action.VIEW http://www.facebook.com/sharer.php?u=http%3A%2F%2Fa.b%2Fc",
                click(AppResources2.Ids.icon_facebook_social_bar));
        assertEquals("android.intent.action.VIEW http://twitter.com/share?url=http%3A%2F%2Fa.b%2Fc",
                click(AppResources2.Ids.icon_twitter_social_bar));
        assertEquals("android.intent.action.VIEW https://twitter.com/ESLPodcast",
                click(AppResources2.Ids.icon_comment_social_bar));
    }

    @Test
    public void smalltalkLargeOrInstalled() {
        new SocialBar(act, bar).setup(true, "u");
        assertEquals("android.intent.action.VIEW http://tsto.re/0000331420", click(AppResources2.Ids.icon_smalltalk_social_bar));
        ComponentName cn = new ComponentName("com.blogspot.renrelio.imsmalltalk", "x.Main");
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        // The activity and launcher filter registered here make the package resolve as launchable,
        // which turns the same icon's intent from VIEW into MAIN.
        shadowOf(act.getPackageManager()).addActivityIfNotPresent(cn);
        shadowOf(act.getPackageManager()).addIntentFilterForActivity(cn, f);
        assertEquals("android.intent.action.MAIN com.blogspot.renrelio.imsmalltalk", click(AppResources2.Ids.icon_smalltalk_social_bar));
    }
}
