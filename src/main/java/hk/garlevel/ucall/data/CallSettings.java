/*
 * Holds the calling preferences from the "TTUSetInfo" file, read once into fields in the
 * constructor. Each setter updates its field and commits the same key immediately, and each getter
 * only reads the field. The answer numbers are kept as one string joined by "|", which is parsed
 * into answerTelnums at construction and appended to by addAnswerTelnum so the list and the stored
 * string stay matching. validAnswer and firstAnswer start true, and this class can only switch
 * them off.
 */
package hk.garlevel.ucall.data;

import android.content.Context;
import android.content.SharedPreferences;

import hk.garlevel.ucall.helper.Tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CallSettings {
    private Context context;
    private SharedPreferences prefs;
    // cached preference values
    private boolean callKeyVoice;
    private boolean callKeyShake;
    private boolean autoAnswer;
    private boolean playDialingSound;
    private boolean openVeryFree;
    private boolean dialIcon;
    private String curAnswerTelnum = "";
    private boolean validAnswer;
    private boolean firstAnswer;

    /**
     * In-memory copy of the "answerTelnum" string with one entry per "|"-separated part, in stored
     * order. getAnswerTelnums returns this list itself, not a copy.
     */
    private List answerTelnums = new ArrayList();

    public CallSettings(Context context) {
        this.context = context;
        this.prefs = this.context.getSharedPreferences("TTUSetInfo", Context.MODE_PRIVATE);
        // Defaults apply only when a key is absent: true for callKeyVoice, callKeyShake and
        // playDialingSound, false for autoAnswer, openVeryFree and dialIcon.
        this.callKeyVoice = this.prefs.getBoolean("state_callKeyVoice", true);
        this.callKeyShake = this.prefs.getBoolean("state_callKeyShake", true);
        this.autoAnswer = this.prefs.getBoolean("state_autoAnswer", false);
        this.playDialingSound = this.prefs.getBoolean("state_playDialingSound", true);
        this.openVeryFree = this.prefs.getBoolean("state_openVeryFree", false);
        this.dialIcon = this.prefs.getBoolean("state_dialIcon", false);
        this.curAnswerTelnum = this.prefs.getString("curAnswerTelnum", "");
        this.validAnswer = this.prefs.getBoolean("validAnstel", true);
        this.firstAnswer = this.prefs.getBoolean("firstAnstel", true);
        
        loadAnswerTelnums();
    }

    /**
     * Example: "123|456" gives ["123", "456"]. String.split drops trailing empty parts but still
     * returns one element for an empty string, so an empty stored value gives a list holding a
     * single empty string.
     */
    private void loadAnswerTelnums() {
        String s = this.prefs.getString("answerTelnum", "");
        // The bar is escaped because split takes a regular expression, where a bare | is
        // alternation of empty patterns and would split between every character.
        String[] split = s.split("\\|");
        this.answerTelnums.clear();
        for (final String s2 : split) {
            this.answerTelnums.add(s2);
        }
    }

    public final List getAnswerTelnums() {
        return this.answerTelnums;
    }

    /**
     * Quietly returns for numbers that Tools.isPhoneNumber rejects and for numbers already in
     * answerTelnums; duplicates are checked against the list, not the stored string. A new number
     * is appended to the string just read from preferences, so stored "123" plus "456" becomes
     * "123|456", and an empty stored string becomes just the number.
     */
    public final void addAnswerTelnum(final String telnum) {
        if (!Tools.isPhoneNumber(telnum)) {
            return;
        }
        String stored = this.prefs.getString("answerTelnum", "");
        Iterator iterator = this.answerTelnums.iterator();
        while (iterator.hasNext()) {
            if (telnum.equals(iterator.next())) {
                return;
            }
        }
        if (stored.length() > 0) {
            stored = stored + "|" + telnum;
        } else {
            stored = telnum;
        }
        // The list and the stored string are extended together, so that a restart rebuilds the
        // same list through loadAnswerTelnums.
        this.answerTelnums.add(telnum);
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString("answerTelnum", stored);
        edit.commit();
    }

    public final void setCallKeyVoice(final boolean callKeyVoice) {
        this.callKeyVoice = callKeyVoice;
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean("state_callKeyVoice", callKeyVoice);
        edit.commit();
    }
    
    public final String getCurAnswerTelnum() {
        return this.curAnswerTelnum;
    }
    
    /**
     * The value is stored as given, without the isPhoneNumber check that addAnswerTelnum applies.
     */
    public final void setCurAnswerTelnum(final String currentAnswerTelnum) {
        this.curAnswerTelnum = currentAnswerTelnum;
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString("curAnswerTelnum", curAnswerTelnum);
        edit.commit();
    }

    public final void setCallKeyShake(final boolean callKeyShake) {
        this.callKeyShake = callKeyShake;
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean("state_callKeyShake", callKeyShake);
        edit.commit();
    }

    public final void setAutoAnswer(final boolean autoAnswer) {
        this.autoAnswer = autoAnswer;
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean("state_autoAnswer", autoAnswer);
        edit.commit();
    }

    public final boolean getCallKeyVoice() {
        return this.callKeyVoice;
    }

    public final void setPlayDialingSound(final boolean playDialingSound) {
        this.playDialingSound = playDialingSound;
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean("state_playDialingSound", playDialingSound);
        edit.commit();
    }

    public final boolean getCallKeyShake() {
        return this.callKeyShake;
    }

    public final void setOpenVeryFree(final boolean openVeryFree) {
        this.openVeryFree = openVeryFree;
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean("state_openVeryFree", openVeryFree);
        edit.commit();
    }

    public final boolean getAutoAnswer() {
        return this.autoAnswer;
    }

    public final void setDialIcon(final boolean dialIcon) {
        this.dialIcon = dialIcon;
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean("state_dialIcon", dialIcon);
        edit.commit();
    }

    public final boolean getPlayDialingSound() {
        return this.playDialingSound;
    }

    public final boolean getOpenVeryFree() {
        return this.openVeryFree;
    }

    public final boolean getDialIcon() {
        return this.dialIcon;
    }
    
    public final boolean getValidAnswer() {
    	return this.validAnswer;
    }
    
    /**
     * One-way switch: this class offers no way to set validAnswer back to true, and the committed
     * false survives restarts.
     */
    public final void disableValidAnswer() {
    	this.validAnswer = false;
    	SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean("validAnstel", this.validAnswer);
        edit.commit();
    }
    
    public final boolean getFirstAnswer() {
    	return this.firstAnswer;
    }
    
    /**
     * Also one-way: once committed as false, getFirstAnswer returns false from then on, including
     * after a restart.
     */
    public final void disableFirstAnswer() {
    	this.firstAnswer = false;
    	SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean("firstAnstel", this.firstAnswer);
        edit.commit();
    }
}
