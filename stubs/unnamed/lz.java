// Stand-in for the ad SDK's obfuscated lz, the ad request (AdRequest), with its builder lz.a.
package unnamed;

import android.location.Location;
import android.os.Bundle;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * An ad request, as built by {@link a}. The getters give back what the builder was given.
 */
public final class lz {

    /** Error code: something went wrong inside the SDK. */
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;

    /** Error code: the request was invalid. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    /** Error code: the network could not be reached. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    /** Error code: the request succeeded but no ad was returned. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Date birthday;
    private final int gender;
    private final Set<String> keywords;
    private final Location location;
    private final Set<String> testDevices;
    private final Boolean childDirected;
    private final Map<Class<?>, Bundle> networkExtras;

    private lz(a builder) {
        birthday = builder.birthday;
        gender = builder.gender;
        keywords = Collections.unmodifiableSet(new LinkedHashSet<>(builder.keywords));
        location = builder.location;
        testDevices = Collections.unmodifiableSet(new LinkedHashSet<>(builder.testDevices));
        childDirected = builder.childDirected;
        networkExtras = Collections.unmodifiableMap(new HashMap<>(builder.networkExtras));
    }

    /** The birthday, or null. */
    public Date getBirthday() {
        return birthday;
    }

    /** The gender: 0 unknown (not set), 1 male, 2 female. */
    public int getGender() {
        return gender;
    }

    /** The keywords in the order added. */
    public Set<String> getKeywords() {
        return keywords;
    }

    /** The location, or null. */
    public Location getLocation() {
        return location;
    }

    /** The test device ids. */
    public Set<String> getTestDevices() {
        return testDevices;
    }

    /** Child-directed treatment, or null when not set. */
    public Boolean getChildDirected() {
        return childDirected;
    }

    /** The extras bundle kept under the given class, or null. */
    public Bundle getNetworkExtras(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    /**
     * Builds an {@link lz}; each setter keeps what it is given.
     */
    public static final class a {

        private Date birthday;
        private int gender;
        private final Set<String> keywords = new LinkedHashSet<>();
        private Location location;
        private final Set<String> testDevices = new LinkedHashSet<>();
        private Boolean childDirected;
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        /** Sets the birthday. */
        public a a(Date birthday) {
            this.birthday = birthday;
            return this;
        }

        /** Sets the gender: 0 unknown, 1 male, 2 female. */
        public a a(int gender) {
            this.gender = gender;
            return this;
        }

        /** Adds a keyword. */
        public a a(String keyword) {
            keywords.add(keyword);
            return this;
        }

        /** Sets the location. */
        public a a(Location location) {
            this.location = location;
            return this;
        }

        /** Adds a test device id (see {@link ne}). */
        public a b(String testDevice) {
            testDevices.add(testDevice);
            return this;
        }

        /** Sets child-directed treatment. */
        public a a(boolean childDirected) {
            this.childDirected = childDirected;
            return this;
        }

        /** Keeps an extras bundle under the given adapter class. */
        public a a(Class<?> adapterClass, Bundle extras) {
            // This stub takes any class; the SDK's builder takes only mediation adapter classes.
            networkExtras.put(adapterClass, extras);
            return this;
        }

        /** Builds the request. */
        public lz a() {
            return new lz(this);
        }
    }
}
