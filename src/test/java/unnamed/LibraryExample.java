/*
 * Runs each helper once, in a single Robolectric method: the nation dialog, the social bar, the
 * banner adapter, ad size matching and age, SKU parsing, the hex and file helpers, the sandbox Out
 * command and the backup agent's id. Results are only printed to System.out and nothing is
 * asserted, so any exception stops the later prints. Params and PrintingBannerListener feed the
 * banner adapter its request values and print its callbacks.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.blogspot.renrelio.Utility.IMBackupAgent;
import com.blogspot.renrelio.Utility.IMNationSelectDlg;
import com.google.ads.AdRequest;
import com.prilaren.si.servicecode.Sandbox;
import com.prilaren.si.servicecode.VarAddress;
import com.prilaren.si.servicecode.commands.debug.Out;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Set;

import kr.renrelio.BillingUtil.IabException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library example: calls each library piece once on input it makes and prints what comes
 * back. It is no test; the README runs it with -Dtest=LibraryExample.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // Clicking row 4 of the dialog's list puts a bitmap under "data" in the result intent; its
        // size is printed with the row count.
        Activity dialog = Robolectric.buildActivity(IMNationSelectDlg.class).setup().get();
        ListView list = ((IMNationSelectDlg) dialog).getListView();
        list.performItemClick(null, 4, 4);
        Bitmap flag = shadowOf(dialog).getResultIntent().getParcelableExtra("data");
        System.out.println("IMNationSelectDlg: " + list.getAdapter().getCount() + " flags, row 4 returned a "
                + flag.getWidth() + "x" + flag.getHeight() + " bitmap");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View bar = LayoutInflater.from(host).inflate(AppResources2.Layouts.social_bar_main, null);
        // Each icon click must start an activity, and getNextStartedActivity takes that intent, so
        // each printed action and data belong to the icon just clicked.
        new SocialBar(host, bar).setup(false, "http://example.com/memo");
        int[] icons = {AppResources2.Ids.icon_smalltalk_social_bar, AppResources2.Ids.icon_facebook_social_bar,
                AppResources2.Ids.icon_twitter_social_bar, AppResources2.Ids.icon_comment_social_bar};
        for (int icon : icons) {
            bar.findViewById(icon).performClick();
            Intent intent = shadowOf(host).getNextStartedActivity();
            System.out.println("SocialBar " + app.getResources().getResourceEntryName(icon) + ": "
                    + intent.getAction() + " " + intent.getData());
        }

        // buildExtras here ignores both bundles and returns an empty one.
        AdMobAdapterBase adapter = new AdMobAdapterBase() {
            @Override
            protected Bundle buildExtras(Bundle authenticationParams, Bundle networkExtras) {
                return new Bundle();
            }
        };
        Bundle auth = new Bundle();
        // The publisher id goes in under PUBLISHER_ID_KEY; idling the main looper lets the load
        // callback reach PrintingBannerListener.
        auth.putString(AdMobAdapterBase.PUBLISHER_ID_KEY, "example-unit");
        adapter.a(app, new PrintingBannerListener(), auth, new ma(320, 50), new Params(), new Bundle());
        shadowOf(Looper.getMainLooper()).idle();

        // FULL_BANNER's 468 exceeds 400, so it is not close to 320x50 and only the other two sizes
        // can be chosen.
        AdSize best = new AdSize(320, 50).findBestMatch(AdSize.FULL_BANNER, AdSize.LARGE_BANNER,
                new AdSize(300, 50));
        System.out.println("AdSize.findBestMatch(320x50 among 468x60, 320x50, 300x50): " + best);
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -30);
        // Born thirty years ago plus one day: the birthday has not come yet this year, so the
        // printed age is one less than thirty.
        born.add(Calendar.DAY_OF_MONTH, 1);
        System.out.println("TargetingInfo.getAge (born 30 years ago tomorrow): " + new TargetingInfo(
                born.getTime(), AdRequest.Gender.FEMALE, null, false, null).getAge());

        SkuDetails sku = new SkuDetails("{\"productId\":\"memo_pro\",\"price\":\"$1.99\",\"title\":\"Pro\"}");
        System.out.println("SkuDetails: " + sku.getProductId() + " " + sku.getPrice() + " " + sku.getTitle());
        System.out.println("IabException: " + new IabException(6, "Error").getMessage());

        byte[] bytes = new byte[8];
        // readInt at offset 4 reads the second four of the eight bytes written.
        HexBytes.writeLong(0x0123456789abcdefL, bytes, 0);
        System.out.println("HexBytes: " + HexBytes.toHex(bytes) + ", readInt " + HexBytes.readInt(bytes, 4));
        System.out.println("FileUtils: " + FileUtils.getFileName("a/b/c.mp3?x=1") + ", "
                + FileUtils.formatBytes(1500) + ", \""
                + FileUtils.readStream(new ByteArrayInputStream("a\nb".getBytes("UTF-8")), "UTF-8") + "\"");

        Sandbox sandbox = new Sandbox();
        VarAddress name = new VarAddress("name");
        sandbox.setVariable(name, "memo");
        // print rather than println, so the line Out writes, ending in a line separator, finishes
        // this one.
        System.out.print("Out: ");
        new Out().execute(sandbox, new Object[] {"hello, ", name});

        // getUniqueId is called twice so that the two printed ids can be compared.
        System.out.println("IMBackupAgent.getUniqueId: " + IMBackupAgent.getUniqueId(app)
                + " (again: " + IMBackupAgent.getUniqueId(app) + ")");
    }

    /**
     * Supplies only the keyword "memo"; the other values are null, 0, -1 or false.
     */
    private static final class Params implements qt {
        @Override public Date a() { return null; }
        @Override public int b() { return 0; }
        @Override public Set<String> c() { return Collections.singleton("memo"); }
        @Override public Location d() { return null; }
        @Override public int e() { return -1; }
        @Override public boolean f() { return false; }
    }

    private static final class PrintingBannerListener implements qw {
        /**
         * On load, prints the class name of the view that adapter.d() returns; the two-argument a
         * overload reports a failure with its error code.
         */
        @Override public void a(qv adapter) {
            System.out.println("AdMobAdapterBase banner: loaded, view " + adapter.d().getClass().getSimpleName());
        }
        @Override public void a(qv adapter, int errorCode) {
            System.out.println("AdMobAdapterBase banner: failed " + errorCode);
        }
        @Override public void b(qv adapter) { System.out.println("AdMobAdapterBase banner: clicked"); }
        @Override public void c(qv adapter) { System.out.println("AdMobAdapterBase banner: opened"); }
        @Override public void d(qv adapter) { System.out.println("AdMobAdapterBase banner: closed"); }
        @Override public void e(qv adapter) { System.out.println("AdMobAdapterBase banner: left the app"); }
    }
}
