/*
 * Static helpers for network state, signed strings, phone number checks and cleanup, text
 * formatting, device state, and starting system or app screens. Helpers that need a Context
 * without taking one read UCallApplication.instance, so that field must be set before they run.
 * The record pages and the captcha both hash their data with the account's sign key from the
 * engine's AppInfo. Helpers that start screens from the application context add
 * FLAG_ACTIVITY_NEW_TASK, because such a start has no activity task to join.
 */
package hk.garlevel.ucall.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.MimeTypeMap;

import hk.garlevel.coocall.R;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.coocall.UCallEngine;
import hk.garlevel.coocall.actmore.UWebActivity;
import hk.garlevel.coocall.actpre.LogoActivity;
import hk.garlevel.ucall.data.AppInfo;

import java.io.File;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Static helpers. Every one that needs a Context uses UCallApplication.instance.
 */
public final class Tools {

    private static final String DEFAULT_SIGN_KEY = "coocall";

    /**
     * Null when the connectivity service is missing or no network is active; both callers treat
     * null as no connection.
     */
    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) UCallApplication.instance
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** The extra info of the active network, e.g. the APN name; null when there is none. */
    public static String getNetworkExtraInfo() {
        NetworkInfo info = activeNetwork();
        return info == null ? null : info.getExtraInfo();
    }

    /**
     * True when there is no extra info or it has no "wap" in any letter case, e.g. "MyWAP" gives
     * false, while "internet" or null gives true.
     */
    public static boolean isNonWapNetwork() {
        String extra = getNetworkExtraInfo();
        return extra == null || extra.toLowerCase().indexOf("wap") < 0;
    }

    /** Lower-case hex MD5 of the UTF-8 bytes of data followed by key. */
    public static String signEncode(String data, String key) {
        try {
            // The digest is always 16 bytes, so a successful result is 32 hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest((data + key).getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes a negative byte print as two digits, e.g. -1 gives "ff",
                // not "ffffffff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure returns the empty string instead of throwing, so callers cannot rely on
            // a non-empty sign.
            return "";
        }
    }

    public static String signEncodeDefault(String data) {
        return signEncode(data, DEFAULT_SIGN_KEY);
    }

    /**
     * Bytes from index from, inclusive, up to to, exclusive; a to past the end of src pads the
     * result with zeros.
     */
    public static byte[] copyOfRange(byte[] src, int from, int to) {
        return Arrays.copyOfRange(src, from, to);
    }

    /** True when the number is the phone of the account that is logged in now. */
    public static boolean isCurrentUser(String phone) {
        UCallEngine engine = UCallApplication.getEngine();
        // Short-circuits: a null or empty phone, or checkLogin(false) reporting no login, gives
        // false before the stored phone is read.
        return phone != null && phone.length() > 0 && engine.checkLogin(false)
                && phone.equals(engine.getAppInfo().getPhone());
    }

    /**
     * A captcha the current user can make without an SMS: six digits taken from the account's sign
     * of the number and the purpose tag ('R' register, 'P' password, 'N' answer number).
     */
    public static String makeCaptchaCode(String phone, char tag) {
        // The sign covers the number followed by the tag, so each purpose gives a different code
        // for the same number.
        String sign = signEncode(phone + tag, UCallApplication.getEngine().getAppInfo().getSignKey());
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < sign.length() && code.length() < 6; i++) {
            // Each hex digit becomes its value mod 10, so 'a' to 'f' give 0 to 5, e.g. a sign
            // starting "3fa9c1" gives "350921". The loop stops at six digits, and an empty sign
            // gives an empty code.
            code.append(Character.digit(sign.charAt(i), 16) % 10);
        }
        return code.toString();
    }

    /** An 11-digit mobile number starting with 1. */
    public static boolean isMobileNumber(String s) {
        // matches needs the whole string to fit, so a number with a "+86" prefix or any spaces
        // gives false.
        return s != null && s.matches("1\\d{10}");
    }

    /** A mobile or fixed-line number: 7 to 12 digits, an optional leading 0 area code included. */
    public static boolean isPhoneNumber(String s) {
        // Any run of 7 to 11 digits passes; a 12-digit run passes only when its first digit is 0.
        return s != null && (isMobileNumber(s) || s.matches("0?\\d{7,11}"));
    }

    public static boolean isSixDigits(String s) {
        return s != null && s.matches("\\d{6}");
    }

    /** Keeps the characters that can be dialled: digits, '*', '#' and '+'. */
    public static String filterPhoneNumber(String s) {
        // A null input gives "", never null.
        return s == null ? "" : s.replaceAll("[^0-9*#+]", "");
    }

    /**
     * Number to dial: dialling characters only, a leading '*' kept, and the country prefix +86 or
     * 0086 dropped.
     */
    public static String normalizePhone(String s) {
        // Example: "*+86 139-1234 5678" filters to "*+8613912345678". The star is set aside, "+86"
        // is dropped, and the result is "*13912345678".
        String num = filterPhoneNumber(s);
        String star = num.startsWith("*") ? "*" : "";
        // The star is taken off first, so the prefix check also works on a starred number.
        num = num.substring(star.length());
        if (num.startsWith("+86")) {
            num = num.substring(3);
        } else if (num.startsWith("0086")) {
            num = num.substring(4);
        }
        // Any '+' still left after the prefix step is removed.
        return star + num.replace("+", "");
    }

    public static String digitsOnly(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    /** The SMS text of an automatic registration: "ZC" and ten random digits. */
    public static String buildRegCode() {
        // Each of the ten digits is drawn on its own from 0 to 9, so the text is always 12
        // characters long.
        Random random = new Random();
        StringBuilder sb = new StringBuilder("ZC");
        for (int i = 0; i < 10; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** Groups the characters by four, e.g. "1234 5678 9". */
    public static String formatWithSpaces(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            // A space goes before every index that is a positive multiple of 4, so "12345678"
            // gives "1234 5678", with no trailing space.
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(s.charAt(i));
        }
        return sb.toString();
    }

    /**
     * Below 1024 the size shows whole bytes. Below 1 MiB it shows KB with one decimal, e.g. 1536
     * gives "1.5KB"; above that, MB, e.g. 3145728 gives "3.0MB". The decimal mark follows the
     * default locale.
     */
    public static String formatSize(int bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format("%.1fKB", bytes / 1024.0);
        }
        return String.format("%.1fMB", bytes / (1024.0 * 1024.0));
    }

    public static void moveToBackground(Activity activity) {
        // true moves the whole task back even when this activity is not at its root.
        activity.moveTaskToBack(true);
    }

    /** True when one of this app's processes is in the foreground. */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                // Only a process named exactly as the package counts, so extra processes with
                // suffixed names are ignored. A null process list gives false.
                if (p.processName.equals(context.getPackageName())
                        && p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasSimCard() {
        TelephonyManager tm = (TelephonyManager) UCallApplication.instance
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Only the READY state counts; an absent, locked or unknown SIM gives false.
        return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isAirplaneModeOn() {
        // A missing setting reads as 0, meaning off.
        return Settings.System.getInt(UCallApplication.instance.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void openWirelessSettings() {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UCallApplication.instance.startActivity(intent);
    }

    /** Opens a page of the account's records, served by the info server the app uses. */
    private static void openRecordPage(String page) {
        UCallEngine engine = UCallApplication.getEngine();
        AppInfo info = engine.getAppInfo();
        String url = "http://" + engine.getTcpEngine().getCurrentUrl() + "/" + page + "?unumber="
                + info.getUnumber() + "&sign=" + signEncode(info.getUnumber(), info.getSignKey());
        Intent intent = new Intent(UCallApplication.instance, UWebActivity.class);
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UCallApplication.instance.startActivity(intent);
    }

    public static void openCallList() {
        openRecordPage("calllist");
    }

    public static void openRechargeList() {
        openRecordPage("chargelist");
    }

    public static String getMimeType(File file) {
        String name = file.getName();
        // Takes the text after the last dot, lower-cased; a name without a dot gets the whole name
        // as its extension, because lastIndexOf returns -1.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // The apk type is set by hand and overrides whatever the map returned.
        if ("apk".equals(ext)) {
            type = "application/vnd.android.package-archive";
        }
        return type == null ? "*/*" : type;
    }

    public static void openFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), getMimeType(file));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UCallApplication.instance.startActivity(intent);
    }

    /** Puts a launcher shortcut to the start screen. */
    public static void addShortcut(Activity activity, String name) {
        // The launcher's install-shortcut broadcast. "duplicate" false asks the launcher not to
        // add a second shortcut with the same name, and the shortcut opens LogoActivity with the
        // app icon.
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                new Intent(Intent.ACTION_MAIN).setClass(activity, LogoActivity.class));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(activity, R.drawable.icon));
        activity.sendBroadcast(shortcut);
    }
}
