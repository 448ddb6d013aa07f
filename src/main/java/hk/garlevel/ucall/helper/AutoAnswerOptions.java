/*
 * Combines the stored auto-answer setting, read afresh on each isEnabled call, with two flags that
 * live only as long as this object. CallController binds the plug-in only while isEnabled and
 * isActive are both true, and nothing here sets active back to true, so only a new instance
 * restores it.
 */
package hk.garlevel.ucall.helper;

import hk.garlevel.ucall.data.CallSettings;

/**
 * The state of auto-answer in this run: on in the settings, still active (not found failing on
 * this phone), and whether its first answer is still to be checked.
 */
public final class AutoAnswerOptions {
    private final CallSettings settings;
    private boolean active = true;
    private boolean pending = true;

    public AutoAnswerOptions(CallSettings settings) {
        this.settings = settings;
    }

    public final boolean isEnabled() {
        return settings.getAutoAnswer();
    }

    public final boolean isActive() {
        return active;
    }

    public final boolean isPending() {
        return pending;
    }

    public final void clearPending() {
        pending = false;
    }

    /** Auto-answer did not work on this phone: it rests until it is switched on again. */
    public final void deactivate() {
        active = false;
    }
}
