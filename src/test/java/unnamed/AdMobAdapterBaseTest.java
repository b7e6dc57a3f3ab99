/*
 * Robolectric tests for AdMobAdapterBase, run through a subclass that merges the two extras
 * bundles. A dynamic proxy implementing qw, qy and ra records each listener call as its method
 * name, plus the second argument when there is one, and the tests compare that list after idling
 * the main looper. The first test drives the three a overloads with a full and an empty P and
 * inspects the last request each one built. The second test checks how NativeAdListener forwards
 * its calls.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AdMobAdapterBaseTest {
    /**
     * Record components a to f double as the accessor methods, so each P supplies those six
     * values; g, h and i are fixed.
     */
    record P(Date a, int b, Set<String> c, Location d, int e, boolean f) implements re {
        public mk g() { return null; }
        public boolean h() { return true; }
        public boolean i() { return true; }
    }

    static class Adapter extends AdMobAdapterBase {
        /**
         * Copies the first bundle and then puts all of the second, so the second wins on a shared
         * key.
         */
        @Override
        protected Bundle buildExtras(Bundle first, Bundle second) {
            Bundle b = new Bundle(first);
            b.putAll(second);
            return b;
        }
    }

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    /**
     * A call with two arguments, such as a(adapter, 3), is recorded as "a3"; a one-argument call
     * records only the name.
     */
    private final Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {qw.class, qy.class, ra.class},
            (p, m, a) -> { calls.add(m.getName() + (a.length > 1 ? a[1] : "")); return null; });

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerInterstitialNativeRequests() {
        Adapter ad = new Adapter();
        Bundle auth = new Bundle();
        auth.putString("pubid", "unit-1");
        Bundle extras = new Bundle();
        extras.putString("x", "y");
        Date birthday = new Date(1000);
        Location loc = new Location("gps");
        P full = new P(birthday, 2, new LinkedHashSet<>(List.of("k1", "k2")), loc, 1, true);

        // Banner load: the view takes its size and its unit id from the "pubid" value in auth, and
        // after idle exactly one "a" call has reached the listener.
        ad.a(ctx, (qw) listener, auth, new ma(320, 50), full, extras);
        AdView view = (AdView) ad.d();
        assertEquals(new ma(320, 50), view.getAdSize());
        assertEquals("unit-1", view.getAdUnitId());
        idle();
        assertEquals(List.of("a"), calls);
        lz r = view.getLastRequest();
        assertEquals(birthday, r.getBirthday());
        assertEquals(2, r.getGender());
        // LinkedHashSet keeps the keywords in insertion order, so the request lists k1 before k2.
        assertEquals(List.of("k1", "k2"), new ArrayList<>(r.getKeywords()));
        assertSame(loc, r.getLocation());
        // With the full P, whose last value is true, the test devices are exactly the value
        // ne.a().a(ctx) returns; the empty P, with false, leaves them empty.
        assertEquals(Set.of(ne.a().a(ctx)), r.getTestDevices());
        assertEquals(Boolean.TRUE, r.getChildDirected());
        // The network extras stored under ln.class hold keys from both auth and extras, as merged
        // by buildExtras.
        Bundle sent = r.getNetworkExtras(ln.class);
        assertEquals("unit-1", sent.getString("pubid"));
        assertEquals("y", sent.getString("x"));

        calls.clear();
        // Interstitial load through qy: loading records "a", and calling e() afterwards records
        // "c".
        ad.a(ctx, (qy) listener, auth, new P(null, 0, null, null, -1, false), extras);
        idle();
        ad.e();
        idle();
        assertEquals(List.of("a", "c"), calls);
        // The interstitial request is read from bannerListenerAdapter; with null and zero values
        // every field is empty or null, but network extras still exist.
        r = ad.bannerListenerAdapter.getLastRequest();
        assertNull(r.getBirthday());
        assertEquals(0, r.getGender());
        assertTrue(r.getKeywords().isEmpty());
        assertNull(r.getLocation());
        assertTrue(r.getTestDevices().isEmpty());
        assertNull(r.getChildDirected());
        assertNotNull(r.getNetworkExtras(ln.class));
        // Worked cases for the fifth value: 1 gives a child-directed TRUE, 0 gives FALSE and -1
        // leaves it null.
        assertEquals(Boolean.FALSE, ad.buildAdRequest(ctx, new P(null, 0, null, null, 0, false), auth, extras).getChildDirected());

        calls.clear();
        ad.a(ctx, (ra) listener, auth, full, extras);
        idle();
        // The native load through ra records "a3": method a with 3 as its second argument.
        assertEquals(List.of("a3"), calls);
    }

    @Test
    public void nativeListenerShiftsLetters() {
        AdMobAdapterBase.NativeAdListener n = new AdMobAdapterBase.NativeAdListener(new Adapter(), (ra) listener);
        n.a();
        n.b();
        n.c();
        n.d();
        n.e();
        // Five calls on the wrapper give exactly four recorded calls, a, b, c and d, each without
        // a second argument.
        assertEquals(List.of("a", "b", "c", "d"), calls);
    }
}
