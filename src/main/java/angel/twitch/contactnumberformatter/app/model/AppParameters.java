/*
 * Holds the user's formatting and display choices in one mutable bean whose constructor gives
 * every one of its eleven fields a default. Two snapshots can be compared in parts.
 * isCountryChanged covers the country code and flag, and isIntNatFormatChanged covers the
 * international/national choice. differsFrom covers the remaining format, carrier and
 * local-information options. Sort order is checked by none of these three, only by equals, which
 * together with hashCode covers all eleven fields.
 */
package angel.twitch.contactnumberformatter.app.model;

import android.support.annotation.NonNull;

import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;

import angel.twitch.R;
import angel.twitch.contactnumberformatter.app.option.CarrierCodeUsage;
import angel.twitch.contactnumberformatter.app.option.ExtensionsMode;
import angel.twitch.contactnumberformatter.app.option.IntNatFormat;
import angel.twitch.contactnumberformatter.app.option.OtherFormat;
import angel.twitch.contactnumberformatter.app.option.SortOrder;
import angel.twitch.contactnumberformatter.app.option.TollPremiumFormat;
import angel.twitch.contactnumberformatter.app.option.TypeOfContactsFormat;
import angel.twitch.contactnumberformatter.app.option.Visibility;

/**
 * Application settings.
 */
public class AppParameters {
    /**
     * Starts empty. isCountryChanged compares it together with the flag id, while differsFrom
     * ignores it.
     */
    private String countryCode;

    /**
     * Android drawable resource id of the flag for the chosen country, defaulting to the help
     * action icon.
     */
    private int countryFlagResourceId;

    // format phone number as:
    private IntNatFormat formatIntNat;

    private TollPremiumFormat formatTollPremium;

    /**
     * Extension handling, NoChange by default. A difference here makes differsFrom return true.
     */
    private ExtensionsMode formatExtensions;

    private TypeOfContactsFormat formatTypeOfContacts;

    private OtherFormat formatOthers;

    /**
     * Whether national formatting uses the carrierCode value. Both fields are compared in
     * differsFrom.
     */
    private CarrierCodeUsage formatNationalWithCarrierCode;

    /**
     * Carrier code text, empty by default. Besides countryCode, it is the only field that equals
     * and hashCode treat as possibly null.
     */
    private String carrierCode;

    private Visibility displayLocalInformation;

    /**
     * Compared only by equals and hashCode, not by differsFrom or either of the isChanged methods.
     */
    private SortOrder displaySortBy;

    /**
     * Gives a fresh instance a value for every field: international format, toll and premium
     * numbers always national, extensions and contact types unchanged, other numbers following the
     * international/national choice, no carrier code, local information shown, and selected
     * contacts sorted first.
     */
    public AppParameters() {
        countryCode = "";
        countryFlagResourceId = R.drawable.ic_action_action_help;
        formatIntNat = IntNatFormat.International;
        formatExtensions = ExtensionsMode.NoChange;
        formatTollPremium = TollPremiumFormat.AlwaysNational;
        formatTypeOfContacts = TypeOfContactsFormat.Unchanged;
        formatOthers = OtherFormat.FollowIntNatType;
        formatNationalWithCarrierCode = CarrierCodeUsage.DoNotUse;
        carrierCode = "";
        displayLocalInformation = Visibility.Show;
        displaySortBy = SortOrder.SelectedThenInvalidThenName;
    }

    /**
     * True when either the code text or the flag resource differs, so a new flag with the same
     * code string still counts. The argument must be non-null because its fields are read
     * directly.
     */
    public boolean isCountryChanged(AppParameters other) {
        return !countryCode.equals(other.countryCode) || countryFlagResourceId != other.countryFlagResourceId;
    }

    public boolean isIntNatFormatChanged(AppParameters other) {
        return formatIntNat != other.formatIntNat;
    }

    /**
     * Reports changes in the options the two isChanged methods do not cover, except sort order.
     * The same instance or a null argument both count as no difference. Example: two instances
     * that differ only in displaySortBy give false, while a different carrierCode gives true.
     */
    public boolean differsFrom(AppParameters p) {
        if (this == p) return false;
        if (p == null) return false;

        // country code, flag, int/nat format and sort order are not compared
        if (formatTollPremium != p.formatTollPremium) return true;
        if (formatExtensions != p.formatExtensions) return true;
        if (formatTypeOfContacts != p.formatTypeOfContacts) return true;
        if (formatOthers != p.formatOthers) return true;
        if (formatNationalWithCarrierCode != p.formatNationalWithCarrierCode) return true;
        // Null-safe check: two null carrier codes match, and a null against a non-null code counts
        // as a difference.
        if (carrierCode != null ? !carrierCode.equals(p.carrierCode) : p.carrierCode != null)
            return true;
        return displayLocalInformation != p.displayLocalInformation;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists every field by name, with the two string fields wrapped in single quotes.
        return "AppParameters{" +
                "countryCode='" + countryCode + '\'' +
                ", countryFlagResourceId=" + countryFlagResourceId +
                ", formatIntNat=" + formatIntNat +
                ", formatTollPremium=" + formatTollPremium +
                ", formatExtensions=" + formatExtensions +
                ", formatTypeOfContacts=" + formatTypeOfContacts +
                ", formatOthers=" + formatOthers +
                ", formatNationalWithCarrierCode=" + formatNationalWithCarrierCode +
                ", carrierCode='" + carrierCode + '\'' +
                ", displayLocalInformation=" + displayLocalInformation +
                ", displaySortBy=" + displaySortBy +
                '}';
    }

    /**
     * Field-by-field equality over all eleven settings, including the country, format and sort
     * order that differsFrom leaves out. The exact-class check keeps a subclass instance from
     * comparing equal to this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AppParameters that = (AppParameters) o;

        if (countryFlagResourceId != that.countryFlagResourceId) return false;
        if (countryCode != null ? !countryCode.equals(that.countryCode) : that.countryCode != null)
            return false;
        if (formatIntNat != that.formatIntNat) return false;
        if (formatTollPremium != that.formatTollPremium) return false;
        if (formatExtensions != that.formatExtensions) return false;
        if (formatTypeOfContacts != that.formatTypeOfContacts) return false;
        if (formatOthers != that.formatOthers) return false;
        if (formatNationalWithCarrierCode != that.formatNationalWithCarrierCode) return false;
        if (carrierCode != null ? !carrierCode.equals(that.carrierCode) : that.carrierCode != null)
            return false;
        if (displayLocalInformation != that.displayLocalInformation) return false;

        return displaySortBy == that.displaySortBy;
    }

    /**
     * Combines the same eleven fields as equals through the multiply-by-31 chain, so equal
     * instances get equal hashes. A null string contributes 0.
     */
    @Override
    public int hashCode() {
        int result = countryCode != null ? countryCode.hashCode() : 0;
        result = 31 * result + countryFlagResourceId;
        result = 31 * result + formatIntNat.hashCode();
        result = 31 * result + formatTollPremium.hashCode();
        result = 31 * result + formatExtensions.hashCode();
        result = 31 * result + formatTypeOfContacts.hashCode();
        result = 31 * result + formatOthers.hashCode();
        result = 31 * result + formatNationalWithCarrierCode.hashCode();
        result = 31 * result + (carrierCode != null ? carrierCode.hashCode() : 0);
        result = 31 * result + displayLocalInformation.hashCode();
        result = 31 * result + displaySortBy.hashCode();
        return result;
    }

    // country code (US, FR...)
    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getCountryFlagResourceId() {
        return countryFlagResourceId;
    }

    public void setCountryFlagResourceId(int countryFlagResourceId) {
        this.countryFlagResourceId = countryFlagResourceId;
    }

    public IntNatFormat getFormatIntNat() {
        return formatIntNat;
    }

    public void setFormatIntNat(IntNatFormat formatIntNat) {
        this.formatIntNat = formatIntNat;
    }

    // convert indicator into libphonenumber value
    public PhoneNumberFormat getPhoneNumberFormat() {
        // Any value other than International, National included, maps to NATIONAL.
        return (formatIntNat == IntNatFormat.International) ? PhoneNumberFormat.INTERNATIONAL : PhoneNumberFormat.NATIONAL;
    }

    public TollPremiumFormat getFormatTollPremium() {
        return formatTollPremium;
    }

    public void setFormatTollPremium(TollPremiumFormat formatTollPremium) {
        this.formatTollPremium = formatTollPremium;
    }

    public ExtensionsMode getFormatExtensions() {
        return formatExtensions;
    }

    public void setFormatExtensions(ExtensionsMode formatExtensions) {
        this.formatExtensions = formatExtensions;
    }

    public TypeOfContactsFormat getFormatTypeOfContacts() {
        return formatTypeOfContacts;
    }

    public void setFormatTypeOfContacts(TypeOfContactsFormat formatTypeOfContacts) {
        this.formatTypeOfContacts = formatTypeOfContacts;
    }

    public Visibility getDisplayLocalInformation() {
        return displayLocalInformation;
    }

    public void setDisplayLocalInformation(Visibility displayLocalInformation) {
        this.displayLocalInformation = displayLocalInformation;
    }

    public SortOrder getDisplaySortBy() {
        return displaySortBy;
    }

    public void setDisplaySortBy(SortOrder displaySortBy) {
        this.displaySortBy = displaySortBy;
    }

    public OtherFormat getFormatOthers() {
        return formatOthers;
    }

    public void setFormatOthers(OtherFormat formatOthers) {
        this.formatOthers = formatOthers;
    }

    public CarrierCodeUsage getFormatNationalWithCarrierCode() {
        return formatNationalWithCarrierCode;
    }

    public void setFormatNationalWithCarrierCode(CarrierCodeUsage formatNationalWithCarrierCode) {
        this.formatNationalWithCarrierCode = formatNationalWithCarrierCode;
    }

    public String getCarrierCode() {
        return carrierCode;
    }

    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }
}
