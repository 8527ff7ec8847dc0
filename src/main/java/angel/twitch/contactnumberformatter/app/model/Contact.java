/*
 * Represents one loaded phone number of a contact. It keeps the original number and type next to
 * editable copies, so a change is detected by comparing the two. Selection, validity and a
 * free-text note travel with it for display and sorting. Identity is the contact id alone.
 */
package angel.twitch.contactnumberformatter.app.model;

import android.support.annotation.NonNull;

/**
 * Loaded contact.
 */

public class Contact {
    private final String contactId;

    /**
     * Package-private so the ContactList comparators read it directly when sorting by name.
     */
    final String displayName;

    private final String originalNumber, typeLabel;

    /**
     * Starts equal to the trimmed original number; isModified compares the two.
     */
    private String editedNumber;

    // shown beside the number: place and region, a type change, or "!"
    private String note;

    // actual contact type (mobile,home,work...) and type once edited
    private final int originalType;
    private int editedType;

    private boolean selected;

    /**
     * Starts true. Only markInvalid changes it, and only to false; nothing here sets it back.
     */
    private boolean valid;

    /**
     * The number is trimmed before it is stored, so a null number throws NullPointerException. For
     * example " 06 12 " becomes "06 12", which is also the first edited number.
     */
    public Contact(final String contactId, final String displayName, String originalNumber, final int originalType, final String typeLabel) {
        this.contactId = contactId;
        this.displayName = displayName;
        this.originalNumber = originalNumber.trim();
        this.editedNumber = this.originalNumber;
        this.originalType = originalType;
        this.editedType = originalType;
        this.typeLabel = typeLabel;
        selected = false;
        note = "";
        valid = true;
    }

    public String getContactId() {
        return contactId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    public String getOriginalNumber() {
        return originalNumber;
    }

    public String getEditedNumber() {
        return editedNumber;
    }

    public void setEditedNumber(String editedNumber) {
        this.editedNumber = editedNumber;
    }

    public int getEditedType() {
        return editedType;
    }

    public void setEditedType(int editedType) {
        this.editedType = editedType;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Plain string comparison, so spacing counts: "0612" edited to "06 12" is modified. If either
     * number is null, the contact counts as unmodified.
     */
    public boolean isModified() {
        return (originalNumber != null && editedNumber != null) ? !originalNumber.equals(editedNumber) : false;
    }

    public boolean isTypeChanged() {
        return originalType != editedType;
    }

    public int getOriginalType() {
        return originalType;
    }

    public boolean isValid() {
        return this.valid;
    }

    public void markInvalid() {
        this.valid = false;
    }

    /**
     * Matches equals, which also looks only at contactId. A null id hashes to 291.
     */
    @Override
    public int hashCode() {
        // based on contact id only
        return 291 + (this.contactId != null ? this.contactId.hashCode() : 0);
    }

    /**
     * Two Contact objects with the same id are equal whatever their numbers, types or selection.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        final Contact other = (Contact) obj;
        return this.contactId == null ? other.contactId == null : this.contactId.equals(other.contactId);
    }

    @NonNull
    @Override
    public String toString() {
        return this.displayName + "(" + this.typeLabel + "), " + this.originalNumber + " > " + this.editedNumber + "(" + this.selected + ") type:" + this.originalType + " > " + this.editedType;
    }

    /**
     * Adds the text to the end of the current note, where setNote replaces it.
     */
    public void appendNote(String characters) {
        this.note += characters;
    }
}
