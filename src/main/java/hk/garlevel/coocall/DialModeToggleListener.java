/*
 * Each click flips the stored getOpenVeryFree setting and writes it back, then sets the mode image
 * and the label's background to the same drawable and changes the label text.
 */
package hk.garlevel.coocall;

import android.view.View;

/**
 * Switches between 劲省模式 (calls get the '*' prefix) and 显号模式, and shows the new mode.
 */
final class DialModeToggleListener implements View.OnClickListener {
    private DialActivity activity;

    DialModeToggleListener(DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The new value comes from the stored setting and not from the screen, so the image and
        // the label always end up matching the setting.
        boolean free = !activity.engineSettings.getOpenVeryFree();
        activity.engineSettings.setOpenVeryFree(free);
        int image = free ? R.drawable.dial_img_model_checked : R.drawable.dial_img_model_normal;
        activity.modelImage.setImageResource(image);
        activity.modelText.setBackgroundResource(image);
        activity.modelText.setText(free ? "\u52b2\u7701\u6a21\u5f0f" : "\u663e\u53f7\u6a21\u5f0f"); // 劲省模式 / 显号模式
    }
}
