/*
 * Stand-in for the banner ad service. An ad type with a unit id gets a plain ad view in the
 * activity (sized 320x50, 300x250 or 728x90 dp by type) and AD_LOADED; one without gets AD_FAILED.
 * Sizes are given in game pixels, scaled from the display to the game resolution.
 */
package com.daldavel.ad.mopub;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class ADManager implements ADType {
    private static final int[][] SIZES = { { 320, 50 }, { 300, 250 }, { 728, 90 } };
    private final Activity activity;
    private final Map<Integer, String> ids = new HashMap<Integer, String>();
    private final Map<Integer, TextView> views = new HashMap<Integer, TextView>();
    private MopubManagerNotifier notifier;
    private int gameWidth, gameHeight;
    private boolean autoRefresh = true, paused = false;

    public ADManager(Activity activity, Object delegate, boolean testing) {
        this.activity = activity;
    }

    public void setNotifier(MopubManagerNotifier notifier) { this.notifier = notifier; }

    public void setMopubID(int adType, String id) { ids.put(adType, id); }

    public void setGameResolution(int width, int height) {
        gameWidth = width;
        gameHeight = height;
    }

    public void adCreate(int adType, int position) {
        if (ids.get(adType) == null || ids.get(adType).isEmpty() || adType < 0 || adType >= SIZES.length) {
            notifier.onMopubResultInUi(AD_FAILED);
            return;
        }
        destroy(adType);
        TextView view = new TextView(activity);
        view.setText("AD " + ids.get(adType));
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.YELLOW);
        float density = activity.getResources().getDisplayMetrics().density;
        activity.addContentView(view, new FrameLayout.LayoutParams(Math.round(SIZES[adType][0] * density),
                Math.round(SIZES[adType][1] * density), position));
        views.put(adType, view);
        notifier.onMopubResultInUi(AD_LOADED);
    }

    public void setAdProperty(int adType, int top, int bottom, int left, int right, int width, int height) {
        View view = views.get(adType);
        if (view == null) return;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    public void setVisibleAdBanner(int adType, int isActive) { setVisible(adType, isActive); }
    public void setVisibleAdRect(int adType, int isActive) { setVisible(adType, isActive); }
    public void setVisibleAdPad(int adType, int isActive) { setVisible(adType, isActive); }

    public void refreshAdBanner(int adType) {
        if (views.get(adType) != null && !paused) notifier.onMopubResultInUi(AD_LOADED);
    }

    public void setAutoRefreshState(boolean isAuto) {
        autoRefresh = isAuto;
        Log.i("ADManager", "auto refresh " + autoRefresh);
    }

    /** The ad's width when width is not 0, else its height, in game pixels. */
    public int getAdSize(int adType, int width, int height) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        if (width != 0) return Math.round(SIZES[adType][0] * dm.density * gameWidth / dm.widthPixels);
        return Math.round(SIZES[adType][1] * dm.density * gameHeight / dm.heightPixels);
    }

    /** The display's width for type 0, else its height. */
    public int getScreenSize(int type) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return type == 0 ? dm.widthPixels : dm.heightPixels;
    }

    public void destroy(int adType) {
        View view = views.remove(adType);
        if (view != null) ((ViewGroup) view.getParent()).removeView(view);
    }

    public void pause() { paused = true; }

    public void resume() { paused = false; }

    public void reportAppDownload() {
        Log.i("ADManager", "app download reported for " + activity.getPackageName());
    }

    private void setVisible(int adType, int isActive) {
        View view = views.get(adType);
        if (view != null) view.setVisibility(isActive != 0 ? View.VISIBLE : View.GONE);
    }
}
