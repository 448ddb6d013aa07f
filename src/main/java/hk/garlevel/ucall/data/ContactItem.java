/*
 * Holds one contact phone number together with its search data. setSortKey lower-cases the
 * provider's key and derives the pinyin and initials from it in one pass. The contact search
 * matches against those and records where it matched through the four offset setters, and
 * compareTo orders items by the lower-cased key for the sorted list.
 */
package hk.garlevel.ucall.data;

/**
 * One phone number of a contact. The sort key is the contacts provider's sort key in lower case;
 * its latin words give the pinyin and the initials the contact search matches. Match offsets are
 * -1 when the last search did not match that field.
 */
public final class ContactItem implements Comparable<ContactItem> {
    private String name = "";
    private String phoneNumber = "";
    private String sortKey = "";
    private String pinyin = "";
    private String initials = "";
    private int nameMatchStart = -1;
    private int nameMatchEnd = -1;
    private int phoneMatchStart = -1;
    private int phoneMatchEnd = -1;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        // Null becomes an empty string here and in setPhoneNumber, so the getters never return
        // null.
        this.name = name == null ? "" : name;
    }

    public final String getPhoneNumber() {
        return phoneNumber;
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber == null ? "" : phoneNumber;
    }

    public final String getSortKey() {
        return sortKey;
    }

    /**
     * Keeps the key in lower case. For example "ZHANG 张 SAN 三" gives the pinyin "zhangsan" and
     * the initials "zs".
     */
    public final void setSortKey(String key) {
        sortKey = key == null ? "" : key.toLowerCase();
        // Each space-separated word made only of the letters a to z adds itself to the pinyin and
        // its first letter to the initials. Words with any other character, such as a Chinese
        // character or a digit, are skipped, so a null or empty key leaves both empty.
        StringBuilder full = new StringBuilder();
        StringBuilder first = new StringBuilder();
        for (String word : sortKey.split(" ")) {
            if (word.matches("[a-z]+")) {
                full.append(word);
                first.append(word.charAt(0));
            }
        }
        pinyin = full.toString();
        initials = first.toString();
    }

    public final String getPinyin() {
        return pinyin;
    }

    public final String getInitials() {
        return initials;
    }

    public final int getNameMatchStart() {
        return nameMatchStart;
    }

    public final void setNameMatchStart(int nameMatchStart) {
        this.nameMatchStart = nameMatchStart;
    }

    public final int getNameMatchEnd() {
        return nameMatchEnd;
    }

    public final void setNameMatchEnd(int nameMatchEnd) {
        this.nameMatchEnd = nameMatchEnd;
    }

    public final int getPhoneMatchStart() {
        return phoneMatchStart;
    }

    public final void setPhoneMatchStart(int phoneMatchStart) {
        this.phoneMatchStart = phoneMatchStart;
    }

    public final int getPhoneMatchEnd() {
        return phoneMatchEnd;
    }

    public final void setPhoneMatchEnd(int phoneMatchEnd) {
        this.phoneMatchEnd = phoneMatchEnd;
    }

    /** By sort key, so the list groups under its first letters. */
    @Override
    public final int compareTo(ContactItem other) {
        // Because setSortKey lower-cases the key, this ordering ignores case: keys given as
        // "Zhang" and "zhang" compare as equal.
        return sortKey.compareTo(other.sortKey);
    }
}
