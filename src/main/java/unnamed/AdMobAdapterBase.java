package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAdView;

import java.util.Date;
import java.util.Set;

/**
 * {@code AdMobAdapterBase} is an abstract base class that loads and displays banner,
 * interstitial and native ads.
 */
@aek
public abstract class AdMobAdapterBase implements qv, qx, qz {

    /**
     * The bundle key that getPublisherId and the native path both read.
     */
    public static final String PUBLISHER_ID_KEY = "pubid";

    protected AdView bannerView;
    protected mb bannerListenerAdapter;
    private ly adLoader;

    /**
     * Creates the loader builder for the given publisher id.
     *
     * @param context the {@link Context}.
     * @param publisherId the publisher ID.
     * @return the builder instance to be used to build {@link ly}.
     */
    ly.a createLoaderBuilder(Context context, String publisherId) {
        return new ly.a(context, publisherId);
    }

    /**
     * Builds the {@link lz} request from the given targeting params.
     *
     * @param context the context.
     * @param params the ad params.
     * @param authenticationParams first bundle passed on to {@link #buildExtras}.
     * @param networkExtras second bundle passed on to {@link #buildExtras}.
     * @return the request instance to be called for loading ad.
     */
    lz buildAdRequest(
            Context context, qt params, Bundle authenticationParams, Bundle networkExtras) {
        lz.a builder = new lz.a();

        // Each targeting field is copied only when it is set. A null date, list or location, or a
        // gender of 0, is skipped and left unset on the builder.
        Date birthday = params.a();
        if (birthday != null) {
            builder.a(birthday);
        }

        int gender = params.b();
        if (gender != 0) {
            builder.a(gender);
        }

        // Each keyword is added one at a time. An empty set adds nothing.
        Set<String> keywords = params.c();
        if (keywords != null) {
            for (String keyword : keywords) {
                builder.a(keyword);
            }
        }

        Location location = params.d();
        if (location != null) {
            builder.a(location);
        }

        if (params.f()) {
            builder.b(ne.a().a(context));
        }

        // A value of -1 leaves the flag unset. A value of 1 sets it true, and any other value sets
        // it false.
        if (params.e() != -1) {
            builder.a(params.e() == 1);
        }

        // The extras built by the subclass are always attached under ln, even when both bundles
        // are empty.
        builder.a(ln.class, buildExtras(authenticationParams, networkExtras));
        return builder.a();
    }

    /**
     * Builds the extras bundle attached to the request under {@code ln}.
     *
     * @param authenticationParams first bundle.
     * @param networkExtras second bundle.
     * @return {@link Bundle}, to be attached to {@link ln}.
     */
    protected abstract Bundle buildExtras(Bundle authenticationParams, Bundle networkExtras);

    public String getPublisherId(Bundle authenticationParams) {
        return authenticationParams.getString(PUBLISHER_ID_KEY);
    }

    /**
     * Tears down all three ad types. The banner gets its own a() call before its reference is
     * dropped, while the other two are only released.
     */
    @Override
    public void a() {
        if (bannerView != null) {
            bannerView.a();
            bannerView = null;
        }

        if (bannerListenerAdapter != null) {
            bannerListenerAdapter = null;
        }

        if (adLoader != null) {
            adLoader = null;
        }
    }

    @Override
    public void a(Context context, qw listener, Bundle authenticationParams,
            ma size, qt params, Bundle networkExtras) {
        // Each call replaces any earlier banner view without first releasing it through a().
        bannerView = new AdView(context);
        // A fresh ma is built from the width and height, so only those two values carry over from
        // the size passed in.
        bannerView.setAdSize(new ma(size.b(), size.a()));
        bannerView.setAdUnitId(getPublisherId(authenticationParams));
        bannerView.setAdListener(new BannerListener(this, listener));
        bannerView.a(buildAdRequest(context, params, networkExtras, authenticationParams));
    }

    @Override
    public void b() {
        if (bannerView != null) {
            bannerView.b();
        }
    }

    @Override
    public void c() {
        if (bannerView != null) {
            bannerView.c();
        }
    }

    @Override
    public View d() {
        return bannerView;
    }

    @Override
    public void a(Context context, qy listener, Bundle authenticationParams,
            qt params, Bundle networkExtras) {
        bannerListenerAdapter = new mb(context);
        bannerListenerAdapter.a(getPublisherId(authenticationParams));
        bannerListenerAdapter.a(new InterstitialListener(this, listener));
        bannerListenerAdapter.a(buildAdRequest(context, params, networkExtras, authenticationParams));
    }

    @Override
    public void e() {
        bannerListenerAdapter.g();
    }

    @Override
    public void a(Context context, ra listener, Bundle authenticationParams,
            re params, Bundle networkExtras) {
        NativeAdListener listenerAdapter = new NativeAdListener(this, listener);
        // The listener adapter is passed in under three roles. The app-install and content roles
        // are registered only when params asks for them.
        ly.a builder = createLoaderBuilder(context, authenticationParams.getString(PUBLISHER_ID_KEY))
                .a((lx) listenerAdapter);
        mk options = params.g();
        if (options != null) {
            builder.a(options);
        }

        if (params.h()) {
            builder.a((ml.a) listenerAdapter);
        }

        if (params.i()) {
            builder.a((mm.a) listenerAdapter);
        }

        // The loader is kept in adLoader, so a() also releases it.
        adLoader = builder.a();
        adLoader.a(buildAdRequest(context, params, networkExtras, authenticationParams));
    }

    /**
     * Forwards banner events to the {@code qw} listener.
     */
    static final class BannerListener extends lx implements mp {

        final AdMobAdapterBase adapter;
        final qw listener;

        public BannerListener(AdMobAdapterBase adapter, qw listener) {
            this.adapter = adapter;
            this.listener = listener;
        }

        @Override
        public void a() {
            listener.a(adapter);
        }

        @Override
        public void a(int error) {
            listener.a(adapter, error);
        }

        @Override
        public void b() {
            listener.b(adapter);
        }

        @Override
        public void c() {
            listener.c(adapter);
        }

        @Override
        public void d() {
            listener.d(adapter);
        }

        @Override
        public void e() {
            listener.e(adapter);
        }
    }

    /**
     * Forwards interstitial events to the {@code qy} listener.
     */
    static final class InterstitialListener extends lx
            implements mp {

        final AdMobAdapterBase adapter;
        final qy listener;

        public InterstitialListener(AdMobAdapterBase adapter, qy listener) {
            this.adapter = adapter;
            this.listener = listener;
        }

        @Override
        public void a() {
            listener.a(adapter);
        }

        @Override
        public void a(int error) {
            listener.a(adapter, error);
        }

        @Override
        public void b() {
            listener.b(adapter);
        }

        @Override
        public void c() {
            listener.c(adapter);
        }

        @Override
        public void d() {
            listener.d(adapter);
        }

        @Override
        public void e() {
            listener.e(adapter);
        }
    }

    /**
     * Forwards native ad events to the {@code ra} listener.
     */
    static final class NativeAdListener extends lx
            implements ml.a, mm.a, mp {

        final AdMobAdapterBase adapter;
        final ra listener;

        public NativeAdListener(AdMobAdapterBase adapter, ra listener) {
            this.adapter = adapter;
            this.listener = listener;
        }

        /**
         * A loaded native ad arrives through the typed callbacks below, not through this method.
         */
        @Override
        public void a() {
            // Nothing is forwarded for this event.
        }

        @Override
        public void a(int error) {
            listener.a(adapter, error);
        }

        @Override
        public void a(ml appInstallAd) {
            listener.a(adapter, new NativeAppInstallMapper(appInstallAd));
        }

        @Override
        public void a(mm contentAd) {
            listener.a(adapter, new NativeContentMapper(contentAd));
        }

        /**
         * The numbering shifts by one. Each of b through e forwards to the listener method one
         * letter earlier.
         */
        @Override
        public void b() {
            listener.a(adapter);
        }

        @Override
        public void c() {
            listener.b(adapter);
        }

        @Override
        public void d() {
            listener.c(adapter);
        }

        @Override
        public void e() {
            listener.d(adapter);
        }
    }

    /**
     * Maps an {@code ml} ad onto {@code rc}.
     */
    static class NativeAppInstallMapper extends rc {

        private final ml ad;

        /**
         * Every getter result has toString() or doubleValue() called on it, so any null among them
         * throws NullPointerException here.
         */
        public NativeAppInstallMapper(ml ad) {
            this.ad = ad;
            a(ad.b().toString());
            a(ad.c());
            b(ad.d().toString());
            a(ad.e());
            c(ad.f().toString());
            a(ad.g().doubleValue());
            d(ad.h().toString());
            e(ad.i().toString());
            a(true);
            b(true);
        }

        @Override
        public void a(View view) {
            // Views of any other type are ignored without any error.
            if (view instanceof NativeAdView) {
                ((NativeAdView) view).setNativeAd(ad);
            }
        }
    }

    /**
     * Maps an {@code mm} ad onto {@code rd}.
     */
    static class NativeContentMapper extends rd {

        private final mm ad;

        /**
         * As with the app-install mapper, a null getter result here throws NullPointerException.
         */
        public NativeContentMapper(mm ad) {
            this.ad = ad;
            a(ad.b().toString());
            a(ad.c());
            b(ad.d().toString());
            a(ad.e());
            c(ad.f().toString());
            d(ad.g().toString());
            a(true);
            b(true);
        }

        @Override
        public void a(View view) {
            if (view instanceof NativeAdView) {
                ((NativeAdView) view).setNativeAd(ad);
            }
        }
    }
}
