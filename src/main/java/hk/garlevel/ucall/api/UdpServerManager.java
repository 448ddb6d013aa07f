/*
 * Keeps the list of UDP server addresses and the one in use, persisted in the "IUdpServerUrl"
 * preferences under "serverUrlList" and "curServerUrl". The list holds three built-in entries,
 * then any distinct extra ones from the stored JSON array, and currentIndex always marks
 * currentUrl in it. switchToNextUrl steps through the list in memory and sets dirty;
 * saveCurrentUrl writes only when dirty. savedUrl is the last value written, which lets
 * switchToNextUrl report whether the server changed.
 */
package hk.garlevel.ucall.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class UdpServerManager {
    private String currentUrl = "";
    private int currentIndex = 0;
    private String serverUrlJson = "";
    private SharedPreferences prefs;
    private String savedUrl = "";
    private boolean dirty = false;
    private List serverUrls = new ArrayList();
    private boolean loaded = false;

    public UdpServerManager(Context context) {
        this.prefs = context.getSharedPreferences("IUdpServerUrl", Context.MODE_PRIVATE);
        this.serverUrlJson = this.prefs.getString("serverUrlList", "");
        this.currentUrl = this.prefs.getString("curServerUrl", "");
        if (this.currentUrl.length() == 0) {
            this.currentUrl = "203.0.113.1:8000";
        }
        this.savedUrl = this.currentUrl;
        loadServerUrls();
    }

    private void loadServerUrls() {
        this.serverUrls.clear();
        this.serverUrls.add("203.0.113.1:8000");
        this.serverUrls.add("203.0.113.2:8000");
        this.serverUrls.add("203.0.113.3:8000");

        try {
            if (this.serverUrlJson.length() > 0) {
                JSONArray jsonArray = new JSONArray(this.serverUrlJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Entries are trimmed and stripped of double quotes, and empty ones and
                    // repeats of earlier entries are skipped. For example, [" a ", "a", ""] adds
                    // "a" once.
                    String url = jsonArray.getString(i).trim().replace("\"", "");
                    if (url.length() > 0) {
                        boolean flag = false;
                        for (int index = 0; index < this.serverUrls.size(); index++) {
                            if (((String) this.serverUrls.get(index)).equals(url)) {
                                flag = true;
                                break;
                            }
                        }
                        if (!flag) {
                            this.serverUrls.add(url);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A malformed array keeps the entries added before the error, so the three built-in
            // ones are always present.
            e.printStackTrace();
        }
        selectCurrentUrl();
    }

    private void selectCurrentUrl() {
        boolean flag = false;
        for (int i = 0; i < this.serverUrls.size(); i++) {
            if (this.currentUrl.equals(this.serverUrls.get(i))) {
                this.currentIndex = i;
                flag = true;
                break;
            }
        }
        // A current address that is not in the list falls back to entry 0, and that fallback is
        // written to the preferences right away.
        if (!flag) {
            this.currentUrl = (String) this.serverUrls.get(0);
            this.currentIndex = 0;
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putString("curServerUrl", this.currentUrl);
            editor.commit();
            this.savedUrl = this.currentUrl;
        }
    }

    /**
     * Clears the stored extra list and sets the current address in memory to the first built-in
     * one. curServerUrl in the preferences is not rewritten here, since selectCurrentUrl finds
     * that address at index 0 and dirty stays unset.
     */
    public final void reset() {
        this.currentUrl = "203.0.113.1:8000";
        this.savedUrl = this.currentUrl;
        this.serverUrlJson = "";
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("serverUrlList", this.serverUrlJson);
        editor.commit();
        loadServerUrls();
    }

    public final String getCurrentUrl() {
        return this.currentUrl;
    }

    public final void saveCurrentUrl() {
        if (dirty) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putString("curServerUrl", this.currentUrl);
            editor.commit();
            this.savedUrl = this.currentUrl;
            dirty = false;
        }
    }

    public final boolean switchToNextUrl() {
        String currentUrl;
        boolean flag = false;
        // Wraps at the end of the list: with four entries and currentIndex 3, the next call moves
        // to index 0. The result is true only when the new address differs from the last one
        // saved, so a full lap back to it returns false.
        if (serverUrls != null && serverUrls.size() != 0) {
            if (currentIndex >= serverUrls.size() - 1) {
                currentUrl = (String) serverUrls.get(0);
                currentIndex = 0;
            } else {
                currentIndex++;
                currentUrl = (String) serverUrls.get(currentIndex);
            }
            dirty = true;
            this.currentUrl = currentUrl;
            flag = !this.savedUrl.equals(this.currentUrl);
        }
        return flag;
    }

}
