package unnamed;

import android.location.Location;

import com.google.ads.AdRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.Set;

/**
 * Class to wrap all targeting information of a request.
 */
@Deprecated
public class TargetingInfo {
    private final Date birthday;
    private final AdRequest.Gender gender;
    private final Set<String> keywords;
    private final boolean testing;
    private final Location location;

    /**
     * Create a new instance.
     *
     * @param birthday Birthday of the user.
     * @param gender Gender of the user.
     * @param keywords Keywords associated with the user.
     * @param testing Whether this is a test request.
     * @param location Location of the user.
     */
    public TargetingInfo(
            Date birthday,
            AdRequest.Gender gender,
            Set<String> keywords,
            boolean testing,
            Location location) {
        super();
        this.birthday = birthday;
        this.gender = gender;
        this.keywords = keywords;
        this.testing = testing;
        this.location = location;
    }

    /**
     * Returns the age associated with this user.
     *
     * @return The age associated with this user. Null if no date of birth has been provided.
     */
    public Integer getAge() {
        // Stays null when no birthday is set.
        Integer age = null;
        if (birthday != null) {
            // Both calendars use the default time zone and locale, so the age near a birthday can
            // vary with the device's settings.
            Calendar birthday = Calendar.getInstance();
            Calendar now = Calendar.getInstance();
            birthday.setTime(this.birthday);
            // The year difference is one too high until this year's birthday has passed. For
            // example, with a birthday of month 6 day 15, the count goes down by one on month 6
            // day 14 but not on day 15.
            age = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero. Only the relative order matters here, so that does
            // not affect the result.
            if (now.get(Calendar.MONTH) < birthday.get(Calendar.MONTH) ||
                (now.get(Calendar.MONTH) == birthday.get(Calendar.MONTH) &&
                 now.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH))) {
                --age;
            }
        }
        return age;
    }

    /**
     * Returns the birthday.
     */
    public Date getBirthday() {
        return birthday;
    }

    /**
     * Returns the gender.
     */
    public AdRequest.Gender getGender() {
        return gender;
    }

    /**
     * Returns the keywords for this user.
     */
    public Set<String> getKeywords() {
        // The set is returned as stored, and may be null.
        return keywords;
    }

    /**
     * Returns the location.
     */
    public Location getLocation() {
        return location;
    }

    /**
     * Whether in the testing mode
     */
    public boolean isTestMode() {
        return testing;
    }
}
