/*
 * Builds a lookup from Android phone type ids to their localized labels once, so a label can later
 * be fetched by id without asking the resources again. The constructor fills the map with 21
 * standard types, and getLabel reads it. The map is a static field that each constructor call
 * replaces, so every instance reads the labels from the most recent construction.
 */
package angel.twitch.contactnumberformatter.app.model;

import android.content.res.Resources;
import android.provider.ContactsContract.CommonDataKinds;
import android.util.SparseArray;

/**
 * Cache type labels
 */

public class PhoneTypeLabels {
    private static SparseArray<String> labels;

    public PhoneTypeLabels(Resources resources) {
        // Initial capacity 30 leaves room above the 21 cached entries.
        labels = new SparseArray<>(30);
        cacheLabel(resources, CommonDataKinds.Phone.TYPE_CUSTOM);
        cacheLabel(resources, CommonDataKinds.Phone.TYPE_HOME);
        cacheLabel(resources, CommonDataKinds.Phone.TYPE_MOBILE);
        cacheLabel(resources, CommonDataKinds.Phone.TYPE_WORK);
        cacheLabel(resources, CommonDataKinds.Phone.TYPE_FAX_WORK);
        cacheLabel(resources, CommonDataKinds.Phone.TYPE_FAX_HOME);
        cacheLabel(resources, CommonDataKinds.Phone.TYPE_PAGER);
        cacheLabel(resources, CommonDataKinds.Phone.TYPE_OTHER);
        cacheLabel(resources, CommonDataKinds.Phone.TYPE_CALLBACK);
        cacheLabel(resources, CommonDataKinds.Phone.TYPE_CAR);
        cacheLabel(resources, CommonDataKinds.Phone.TYPE_COMPANY_MAIN);
        cacheLabel(resources, CommonDataKinds.Phone.TYPE_ISDN);
        cacheLabel(resources, CommonDataKinds.Phone.TYPE_MAIN);
        cacheLabel(resources, CommonDataKinds.Phone.TYPE_OTHER_FAX);
        cacheLabel(resources, CommonDataKinds.Phone.TYPE_RADIO);
        cacheLabel(resources, CommonDataKinds.Phone.TYPE_TELEX);
        cacheLabel(resources, CommonDataKinds.Phone.TYPE_TTY_TDD);
        cacheLabel(resources, CommonDataKinds.Phone.TYPE_WORK_MOBILE);
        cacheLabel(resources, CommonDataKinds.Phone.TYPE_WORK_PAGER);
        cacheLabel(resources, CommonDataKinds.Phone.TYPE_ASSISTANT);
        cacheLabel(resources, CommonDataKinds.Phone.TYPE_MMS);
    }

    /**
     * Converts the CharSequence label to a String once, when it is cached.
     */
    private void cacheLabel(Resources resources, int typeId) {
        // no default label
        labels.append(typeId, CommonDataKinds.Phone.getTypeLabel(resources, typeId, "").toString());
    }

    /**
     * Ids the constructor did not cache return the fixed text UNKNOWN TYPE.
     */
    public String getLabel(int typeId) {
        return labels.get(typeId, "UNKNOWN TYPE");
    }
}
