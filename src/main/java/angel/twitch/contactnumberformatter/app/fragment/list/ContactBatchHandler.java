/*
 * Loads phone rows from the Android contacts provider into a ContactList, reformats their numbers
 * with libphonenumber in fixed-size slices, and writes the chosen changes back in batches.
 * countBatches stores the slice size that processBatch reads, and countBatchesFor stores a
 * separate size that applyBatch reads, so each count call has to come before its batch calls.
 * processBatch runs validateAndFormat on every contact of a slice. That method splits off any
 * extension, skips star, emergency and short numbers, then sets the edited number, type, note and
 * selection on the Contact. applyBatch turns the selected contacts of its slice into update
 * operations through addOperation and sends them to the provider in one call.
 */
package angel.twitch.contactnumberformatter.app.fragment.list;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.util.Log;

import angel.twitch.contactnumberformatter.app.model.AppParameters;
import angel.twitch.contactnumberformatter.app.model.Contact;
import angel.twitch.contactnumberformatter.app.model.ContactList;
import angel.twitch.contactnumberformatter.app.model.PhoneTypeLabels;
import angel.twitch.contactnumberformatter.app.option.CarrierCodeUsage;
import angel.twitch.contactnumberformatter.app.option.ExtensionsMode;
import angel.twitch.contactnumberformatter.app.option.OtherFormat;
import angel.twitch.contactnumberformatter.app.option.TollPremiumFormat;
import angel.twitch.contactnumberformatter.app.option.TypeOfContactsFormat;
import angel.twitch.contactnumberformatter.app.option.Visibility;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.google.i18n.phonenumbers.ShortNumberInfo;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;
import com.melrirex.ranges.FluentIterable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactBatchHandler {

    /**
     * Columns requested by loadContacts for each phone row; reads look columns up by name with
     * getColumnIndex, so the order here does not matter.
     */
    private static final String[] PHONE_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.LABEL,
            ContactsContract.RawContacts.ACCOUNT_TYPE
    };
    /**
     * Generic data table URI: every update operation targets it, and applyBatch notifies observers
     * on it after a successful batch.
     */
    private static final Uri DATA_URI = ContactsContract.Data.CONTENT_URI;

    /**
     * Slice size for processBatch, set only by countBatches; it stays 0 until then, and with 0
     * every slice computed in processBatch is empty.
     */
    private static int batchSize;
    /**
     * Slice size for applyBatch, set only by countBatchesFor and independent of batchSize, so both
     * count methods must get the same size for the formatting and writing slices to line up.
     */
    private static int cachedBatchSize;


    /**
     * Store the batch size and calculate total batches to execute
     *
     * @param contacts  contact list
     * @param batchSize number of items to process in a single batch
     * @return expected number of batches
     */
    public static int countBatches(ContactList contacts, int batchSize) {
        //batchSize: bind to [100, 500] range
        if (batchSize < 100 || batchSize > 500) {
            // Out-of-range sizes fall back to 100 instead of the nearest bound, e.g. 50 and 600
            // both become 100, while 100 and 500 are kept.
            batchSize = 100;
        }

        ContactBatchHandler.batchSize = batchSize;

        // The count is rounded up so a partial last slice still gets a batch: 250 contacts with
        // size 100 give 2.5, hence 3 batches; an empty list gives 0.
        double batches = (double) contacts.getContacts().size() / (double) batchSize;
        logDebug("init completed: batches expected=" + Math.ceil(batches));
        return (int) Math.ceil(batches);
    }

    /**
     * Main logic. Executes a single batch.
     *
     * @param p          application parameters
     * @param phoneTypes phone type labels
     * @param contacts   contact list
     * @param offset     index of the batch to process
     */
    static public void processBatch(final AppParameters p,
                                    final PhoneTypeLabels phoneTypes,
                                    final ContactList contacts,
                                    final int offset) {
        // Options are read once per batch and passed unchanged to every contact, so the whole
        // slice is formatted with one consistent set.
        final String countryCode = p.getCountryCode();
        final PhoneNumberUtil.PhoneNumberFormat format = p.getPhoneNumberFormat();
        final String carrierCode = p.getCarrierCode();
        final TollPremiumFormat toll = p.getFormatTollPremium();
        final ExtensionsMode extensions = p.getFormatExtensions();
        final OtherFormat other = p.getFormatOthers();
        final CarrierCodeUsage carrier = p.getFormatNationalWithCarrierCode();
        final Visibility visibility = p.getDisplayLocalInformation();
        final TypeOfContactsFormat typeOfContactsFormat = p.getFormatTypeOfContacts();

        final int last = contacts.getContacts().size();
        // Slice bounds are offset*batchSize up to offset*batchSize+batchSize, clipped to the list
        // size: with 250 contacts, size 100 and offset 2 that is 200 to 250. offset must be below
        // the count from countBatches, since a larger one puts the start past the end and subList
        // throws.
        int maxOffsetExcl = offset * batchSize + batchSize;
        if (maxOffsetExcl > last) {
            maxOffsetExcl = last;
        }

        // The slice holds the stored Contact objects, so the setters called in validateAndFormat
        // change those objects directly.
        final List<Contact> subList = contacts.getContacts().subList(offset * batchSize, maxOffsetExcl);

        //execute batch: count the contacts processed without an invalid number
        int invalidCount = subList.size() - FluentIterable
                .from(subList)
                .count(input -> processContact(countryCode, carrierCode, format, phoneTypes, visibility, extensions,
                        carrier, other, toll, typeOfContactsFormat, input));
        // invalidCount is the slice size minus the contacts for which processContact returned
        // true; it is only logged, not returned.
        if (invalidCount > 0) {
            //statistics
            logWarning("total invalid numbers:" + invalidCount);
        }
    }

    /**
     * Logic to process one contact item
     *
     * @return false if the contact's number is invalid, true otherwise
     */
    private static boolean processContact(String countryCode, String carrierCode, PhoneNumberUtil.PhoneNumberFormat format, PhoneTypeLabels phoneTypes,
                                          Visibility visibility, ExtensionsMode extensions, CarrierCodeUsage carrier,
                                          OtherFormat other, TollPremiumFormat toll, TypeOfContactsFormat typeOfContactsFormat, Contact input) {
        // Only reorders the arguments into the order validateAndFormat expects.
        return validateAndFormat(input, countryCode, carrierCode, format, phoneTypes, visibility, extensions, carrier, other, toll, typeOfContactsFormat);
    }


    /**
     * Process/Update one {@link Contact}
     *
     * @return false if the number could not be parsed or formatted, true otherwise
     */
    private static boolean validateAndFormat(Contact model, String countryCode, String carrierCode, PhoneNumberUtil.PhoneNumberFormat phoneFormat,
                                             PhoneTypeLabels labels,
                                             Visibility displayLocal,
                                             ExtensionsMode formatExtensions,
                                             CarrierCodeUsage carrier,
                                             OtherFormat other,
                                             TollPremiumFormat toll,
                                             TypeOfContactsFormat formatTypeOfContacts) {
        // valid stays true for empty, star-prefixed, emergency and short numbers; it turns false
        // only when the parsed number is not possible or fails the region check, and a parse
        // failure returns false directly.
        boolean valid = true;
        ShortNumberInfo shortNumberUtil = ShortNumberInfo.getInstance();
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        PhoneNumberOfflineGeocoder geocoder = PhoneNumberOfflineGeocoder.getInstance();

        // Extension words become a dial separator first, so the split below catches them as well.
        String phone = applySeparator(formatExtensions, model.getOriginalNumber());
        //split phone into number/extension parts
        String[] pair = phone.split("[,;pwPW]", 2);
        // The split happens at the first of , ; p w P W, into at most two parts: "030 1234;56"
        // gives "030 1234" and idx 8, so extension is a space plus ";56" with spaces removed, i.e.
        // " ;56". Without a separator extension stays null, and a leading separator leaves
        // numberPart empty, so the contact is left as is and counted valid.
        String numberPart = pair[0].trim();
        int idx = pair.length > 1 ? pair[0].length() : -1;
        String extension = idx == -1 ? null : " " + phone.substring(idx).replace(" ", "");

        //process the number only, if it's not empty
        if (numberPart.length() > 0) {
            //skip special 'star-prefixed' phones
            if (numberPart.charAt(0) == '*') {
                // Star-prefixed codes are left untouched and count as valid.
                logDebug("* number " + numberPart);
            } else {
                // The emergency check runs on the raw text with the default region, before any
                // parsing.
                boolean isEmergencyNumber = shortNumberUtil.isEmergencyNumber(numberPart, countryCode);
                if (isEmergencyNumber) {
                    //skip emergency
                    logDebug("emergency number " + numberPart);
                } else {
                    // parse the number, use default region, if not parsed from the source
                    try {
                        Phonenumber.PhoneNumber number = new Phonenumber.PhoneNumber();
                        // countryCode is the default region, used only when numberPart carries no
                        // international prefix such as "+".
                        phoneNumberUtil.parse(numberPart, countryCode, number);

                        String regionCode = findRegionCode(phoneNumberUtil, number);

                        //skip short-numbers
                        if (shortNumberUtil.isValidShortNumber(number) || shortNumberUtil.isValidShortNumberForRegion(number, regionCode)) {
                            logDebug("short number " + number);
                            // valid is still true here, so a short number is never reported
                            // as invalid.
                            return valid;
                        }

                        //skip non-possible numbers
                        if (phoneNumberUtil.isPossibleNumberWithReason(number) == PhoneNumberUtil.ValidationResult.IS_POSSIBLE) {
                            // A number outside the default region starts in international format
                            // and always gets a location note; a number of the default region
                            // takes the user's format and gets the note only when Visibility.Show
                            // is chosen.
                            PhoneNumberUtil.PhoneNumberFormat f = PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL;
                            PhoneNumberUtil.PhoneNumberType type = phoneNumberUtil.getNumberType(number);
                            boolean isNational = false;
                            boolean append = true;

                            //override format for default region
                            if (countryCode.equalsIgnoreCase(regionCode)) {
                                f = phoneFormat;
                                isNational = true;
                                append = displayLocal == Visibility.Show;
                            }

                            //fix contacts' phone type
                            if (formatTypeOfContacts == TypeOfContactsFormat.UpdateInconsistentTypeOfContacts) {
                                // The type is fixed before the region check, so a number later
                                // marked "!" can still carry a changed type.
                                fixPhoneType(labels, model, type);
                            }

                            //toll-free, premium, shared-cost and UAN numbers: always national format
                            if (toll == TollPremiumFormat.AlwaysNational) {
                                // chooseFormat can override both the international format and the
                                // user's format for the listed number types.
                                f = chooseFormat(f, type);
                            }

                            //format only numbers that pass the check for their region
                            if (phoneNumberUtil.isValidNumberForRegion(number, regionCode)) {
                                String formatted;
                                // Format precedence: E164 first, then out-of-country dialling from
                                // the default region, then national with carrier code (only for
                                // default-region numbers with CarrierCodeUsage.Use), else the
                                // plain format f.
                                if (other == OtherFormat.UseE164) {
                                    formatted = phoneNumberUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164);
                                    // E164 output has no spaces, so the extension loses its
                                    // leading space too: " ;56" becomes ";56".
                                    extension = extension == null ? null : extension.replace(" ", "");
                                } else {
                                    if (other == OtherFormat.UseOutOfCountryFormat) {
                                        // The result is how the number is dialled from the default
                                        // region, so f is not used on this path.
                                        formatted = phoneNumberUtil.formatOutOfCountryCallingNumber(number, countryCode);
                                    } else {
                                        boolean doUse = carrier == CarrierCodeUsage.Use;
                                        if (doUse && isNational) {
                                            //an empty carrier code is passed as a single space
                                            CharSequence prefix = carrierCode.length() == 0 ? " " : carrierCode;
                                            // Runs of spaces, such as those produced by the blank
                                            // carrier prefix, are collapsed to single spaces.
                                            formatted = phoneNumberUtil.formatNationalNumberWithCarrierCode(number, prefix)
                                                    .replaceAll(" +", " ");
                                        } else {
                                            formatted = phoneNumberUtil.format(number, f);
                                        }
                                    }
                                }
                                //fall back to the chosen format, when the result is empty
                                if (formatted.length() < 1) {
                                    // An empty string from the carrier or out-of-country path is
                                    // replaced by the plain format f.
                                    formatted = phoneNumberUtil.format(number, f);
                                }
                                // Regional dashing runs before the extension is appended, so the
                                // extension never affects the digit grouping.
                                String reformatted = formatForRegion(formatted, regionCode);
                                if (extension != null) {
                                    reformatted += extension;
                                }
                                model.setEditedNumber(reformatted);
                                if (append) {
                                    try {
                                        // The note gets the geocoder's description in the device
                                        // locale, then a space and the region code.
                                        // IncompatibleClassChangeError is caught, so only the note
                                        // is skipped while the edited number stays set.
                                        model.appendNote(geocoder.getDescriptionForNumber(number, Locale.getDefault()));
                                        model.appendNote(" " + regionCode);
                                    } catch (IncompatibleClassChangeError ignored) {
                                        //pass
                                    }
                                }
                                // Selection is recomputed from the Contact's own change flags, and
                                // applyBatch writes only selected contacts.
                                model.setSelected(model.isModified() || model.isTypeChanged());
                            } else {
                                //mark numbers failing the region check
                                model.setNote("!");
                                model.markInvalid();
                                valid = false;
                            }

                        } else {
                            // Numbers that are not possible get the same "!" note and invalid mark
                            // as those failing the region check.
                            model.setNote("!");
                            model.markInvalid();
                            valid = false;
                        }
                    } catch (NumberParseException e) {
                        //same as not possible...
                        logDebug("error parsing" + numberPart);
                        // A parse failure returns false at once, skipping all later steps.
                        model.setNote("!");
                        model.markInvalid();
                        return false;
                    }
                }
            }
        }
        return valid;
    }

    private static String findRegionCode(PhoneNumberUtil phoneNumberUtil, Phonenumber.PhoneNumber number) {
        // Returns the region libphonenumber matches to the full number. When none matches, it uses
        // the main region for the country calling code, which then decides international versus
        // the user's format in validateAndFormat.
        String regionCode = phoneNumberUtil.getRegionCodeForNumber(number);
        //unknown region: fall back to the region of the number's country code
        if (regionCode == null) {
            regionCode = phoneNumberUtil.getRegionCodeForCountryCode(number.getCountryCode());
            Log.w("Angel:Handler C list", "phone:" + number.getNationalNumber() + ", region unknown, use " + number.getCountryCode());
        }
        return regionCode;
    }

    private static PhoneNumberUtil.PhoneNumberFormat chooseFormat(PhoneNumberUtil.PhoneNumberFormat format, PhoneNumberUtil.PhoneNumberType type) {
        // Only UAN, toll-free, premium-rate and shared-cost numbers switch to NATIONAL; any other
        // type keeps the format passed in.
        switch (type) {
            case UAN:
            case TOLL_FREE:
            case PREMIUM_RATE:
            case SHARED_COST:
                format = PhoneNumberUtil.PhoneNumberFormat.NATIONAL;
                break;
            default:
                //pass
        }
        return format;
    }

    /**
     * Automatically fix mobile/fixed-line: set the edited type and describe the change in the note
     */
    private static void fixPhoneType(PhoneTypeLabels labels, Contact model, PhoneNumberUtil.PhoneNumberType type) {
        // Only two swaps happen: a fixed-line number stored as mobile becomes home, and a mobile
        // number stored as home becomes mobile, while other stored types are left alone. The note
        // is the old type's label, " > ", the new type's label and a newline.
        switch (type) {
            case FIXED_LINE:
                if (model.getOriginalType() == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                    String from = labels.getLabel(model.getOriginalType());
                    String to = labels.getLabel(ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
                    String message = from + " > " + to + "\n";
                    model.setEditedType(ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
                    model.setNote(message);
                }
                break;
            case MOBILE:
                if (model.getOriginalType() == ContactsContract.CommonDataKinds.Phone.TYPE_HOME) {
                    String from = labels.getLabel(model.getOriginalType());
                    String to = labels.getLabel(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                    String message = from + " > " + to + "\n";
                    model.setEditedType(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                    model.setNote(message);
                }
                break;
            default:
                //pass
        }
    }

    /**
     * Apply separator symbol to extensions.
     */
    private static String applySeparator(ExtensionsMode formatExtensions, String originalNumber) {
        String newNumber;
        // Wait mode turns extension markers into ";" and Pause mode into ","; any other mode
        // returns the number unchanged. Every "ext." and every lowercase "x" is replaced, so "555
        // 1234 ext. 12" becomes "555 1234 ; 12" in Wait mode.
        switch (formatExtensions) {
            case Wait:
                newNumber = originalNumber.replace("ext.", ";").replace("x", ";");
                break;
            case Pause:
                newNumber = originalNumber.replace("ext.", ",").replace("x", ",");
                break;
            default:
                newNumber = originalNumber;
        }
        return newNumber;
    }

    /**
     * Load all not-skype contacts from the device into a {@link ContactList}
     */
    public static ContactList loadContacts(ContentResolver resolver) {
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        ContactList contacts = new ContactList();
        Cursor cursor = null;
        try {
            // Rows are limited to the phone item type and to accounts that are unset or not the
            // Skype sync type, sorted by display name and then number.
            cursor = resolver.query(uri, PHONE_PROJECTION, ContactsContract.CommonDataKinds.Phone.MIMETYPE+"='vnd.android.cursor.item/phone_v2' AND (account_type IS NULL  OR account_type<> 'com.skype.contacts.sync')", null,
                    ContactsContract.Contacts.DISPLAY_NAME + "," +
                            ContactsContract.CommonDataKinds.Phone.NUMBER + " ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                    String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // Rows with a missing or empty id or number are skipped; name, type and
                    // account type are read only for kept rows.
                    if (id != null && id.length() > 0 && phone != null && phone.length() > 0) {
                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        int type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                        String accountType = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE));
                        Contact contact = new Contact(id, name, phone, type, accountType);
                        logDebug(contact.toString());
                        contacts.add(contact);
                    }
                }
            }
        } catch (NullPointerException e) {
            // Any exception ends the loop, but the contacts read so far are still returned, so the
            // list can be partial.
            Log.e("Angel:Handler C list", "NPE on query contact list");
        } catch (NumberFormatException e) {
            Log.e("Angel:Handler C list", "NFE on query contact list");
        } catch (Exception e) {
            Log.e("Angel:Handler C list", "unexpected exception query contact list. " + e);
        } finally {
            // Closed whether the loop finishes or an exception escapes it.
            if (cursor != null)
                cursor.close();
        }
        return contacts;
    }

    public static int countBatchesFor(ContactList contactList, int batchSize) {
        //batchSize: bind to [100, 500] range
        if (batchSize < 100 || batchSize > 500) {
            batchSize = 100;
        }

        // Same clamping and rounding as countBatches, but the size is stored for applyBatch and
        // contactList.size() is read; a null list still stores the size and yields 0 batches.
        cachedBatchSize = batchSize;

        if (contactList != null) {
            double batches = (double) contactList.size() / (double) batchSize;
            int batchesNum = (int) Math.ceil(batches);
            Log.d("Angel:Handler C list", "init completed: batches expected=" + Math.ceil(batches));
            return batchesNum;
        } else {
            return 0;
        }
    }

    public static int applyBatch(ContentResolver resolver, ContactList contactList, int batchIndex) {
        int numUpdated = 0;
        {
            // Slice bounds mirror processBatch: index 1 with size 100 on 150 contacts covers 100
            // to 150. They are computed outside the try, so an index past the last batch throws
            // out of this method instead of being logged.
            int fromIndex = (batchIndex * cachedBatchSize);
            int toIndex = fromIndex + cachedBatchSize;
            if (toIndex>contactList.size()){
                toIndex = contactList.size();
            }
            List<Contact> subList = contactList.getContacts().subList(fromIndex, toIndex);

            // Capacity hint only; the list gets one operation per selected contact that has a
            // change, possibly none.
            ArrayList<ContentProviderOperation> operations = new ArrayList<>(cachedBatchSize);
            try {
                //prepare a batch of update number operations
                for (Contact contact : subList) {
                    if (contact.isSelected()) {
                        addOperation(operations, contact);
                    }
                }

                try {
                    // All operations go through one applyBatch call, and numUpdated is the number
                    // of results, one per operation; observers of the data URI are notified only
                    // after this call succeeds.
                    ContentProviderResult[] results = resolver.applyBatch(ContactsContract.AUTHORITY, operations);
                    numUpdated += results.length;
                    resolver.notifyChange(DATA_URI, null);
                } catch (NullPointerException e) {
                    Log.e("Angel:Handler C list", "NPE on apply batch for #" + fromIndex + " to #" + toIndex);
                }
            } catch (RemoteException e) {
                // Every failure is logged and 0 is returned, since numUpdated grows only after
                // applyBatch succeeds.
                Log.e("Angel:Handler C list", "RemoteException");
            } catch (OperationApplicationException e) {
                Log.e("Angel:Handler C list", "OperationApplicationException");
            } catch (Exception e) {
                Log.e("Angel:Handler C list", "Unexpected exception: " + e);
            }
        }
        return numUpdated;
    }

    private static void addOperation(ArrayList<ContentProviderOperation> operations, Contact contact) {
        // Each update selects the row by its phone data _ID and the phone item type, so it touches
        // only that one number. Type and number changes together become one operation, and a
        // contact with neither flag adds nothing even when selected.
        if (contact.isTypeChanged() && contact.isModified()) {
            Log.d("Angel:Handler C list", "DO NUMBER + PHONE_TYPE UPDATE FOR " + contact.toString());
            int phoneType = contact.getEditedType();
            String phoneNumber = contact.getEditedNumber();
            operations.add(ContentProviderOperation.newUpdate(DATA_URI).
                    withSelection(ContactsContract.CommonDataKinds.Phone._ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.MIMETYPE + " = ? ",
                            new String[]{contact.getContactId(), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}).
                    withValue(ContactsContract.CommonDataKinds.Phone.TYPE, phoneType).
                    withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber).
                    build());
        } else if (contact.isTypeChanged()) { // update phone type only
            Log.d("Angel:Handler C list", "DO PHONE_TYPE UPDATE FOR " + contact.toString());
            int phoneType = contact.getEditedType();
            operations.add(ContentProviderOperation.newUpdate(DATA_URI).
                    withSelection(ContactsContract.CommonDataKinds.Phone._ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.MIMETYPE + " = ? ",
                            new String[]{contact.getContactId(), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}).
                    withValue(ContactsContract.CommonDataKinds.Phone.TYPE, phoneType).
                    build());
        } else if (contact.isModified()) { // update phone number only
            Log.d("Angel:Handler C list", "DO NUMBER UPDATE FOR " + contact.toString());
            String phoneNumber = contact.getEditedNumber();
            operations.add(ContentProviderOperation.newUpdate(DATA_URI).
                    withSelection(ContactsContract.CommonDataKinds.Phone._ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.MIMETYPE + " = ? ",
                            new String[]{contact.getContactId(), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}).
                    withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber).
                    build());
        }
    }

    /**
     * Insert a dash into the last digit group, depending on its length
     *
     * @param number formatted number
     * @return number with dashes
     */
    private static String groupDigits(String number) {
        // Spaces become dashes, then one more dash splits the part after the last dash by its
        // length: 5 gives 2 leading digits, 6 or 7 give 3, 8 or 9 give 4, 10 gives 5. For example,
        // "+49 30 12345678" becomes "+49-30-12345678", whose 8-digit last group becomes
        // "+49-30-1234-5678". Other lengths get no extra dash, and with no space at all the whole
        // string counts as the last group.
        String dashed = number.replace(" ", "-");
        StringBuilder sb = new StringBuilder(dashed);
        int start = dashed.lastIndexOf("-");
        start = start == -1 ? 0 : (start + 1);
        switch (dashed.length() - start) {
            case 5:
                sb.insert(start + 2, '-');
                break;
            case 6:
                sb.insert(start + 3, '-');
                break;
            case 7:
                sb.insert(start + 3, '-');
                break;
            case 8:
                sb.insert(start + 4, '-');
                break;
            case 9:
                sb.insert(start + 4, '-');
                break;
            case 10:
                sb.insert(start + 5, '-');
                break;
        }
        return sb.toString();
    }

    private static String formatForRegion(String formatted, String regionCode) {
        //special numbers with dashes: Germany
        if (formatted != null && regionCode != null && regionCode.equalsIgnoreCase("DE")) {
            return groupDigits(formatted);
        } else {
            return formatted;
        }
    }

    /**
     * All logging in this class uses this one tag.
     */
    private static void logDebug(String s) {
        Log.d("Angel:Handler C list", s);
    }

    private static void logWarning(String s) {
        Log.w("Angel:Handler C list", s);
    }
}
