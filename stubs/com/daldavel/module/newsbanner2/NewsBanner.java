/*
 * Stand-in for the news banner module: the back office refuses a game id of 0 or less; a shown
 * banner is a plain view added to the activity, removed when hidden or destroyed and hidden
 * while suspended.
 */
package com.daldavel.module.newsbanner2;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NewsBanner {
    private final Activity activity;
    private NewsBannerCallBack callback;
    private TextView banner;
    private int width, height, gameId;

    public NewsBanner(Activity activity) {
        this.activity = activity;
    }

    public String getVersion() {
        return "newsbanner-standin-2.0";
    }

    public void newsBannerInit(int width, int height, int gameId, NewsBannerCallBack callback) {
        this.width = width;
        this.height = height;
        this.gameId = gameId;
        this.callback = callback;
        if (gameId <= 0) callback.POST_NEWSBANNER_FAIL_BACKOFFICE();
        else callback.POST_NEWSBANNER_SUCCESS_READY();
    }

    public void newsBannerShow() {
        if (callback == null || gameId <= 0 || banner != null) return;
        banner = new TextView(activity);
        banner.setText("News " + gameId);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(0, 90, 160));
        activity.addContentView(banner, new FrameLayout.LayoutParams(width, height));
        callback.POST_NEWSBANNER_OPEN();
    }

    public void newsBannerHide() {
        if (banner == null) return;
        ((ViewGroup) banner.getParent()).removeView(banner);
        banner = null;
        callback.POST_NEWSBANNER_CLOSE();
    }

    public void newsBannerForceShow(boolean isForce) {
        if (isForce) newsBannerShow();
    }

    public void newsBannerResume() {
        if (banner != null) banner.setVisibility(View.VISIBLE);
    }

    public void newsBannerSuspend() {
        if (banner != null) banner.setVisibility(View.GONE);
    }

    public void newsBannerDestroy() {
        newsBannerHide();
        callback = null;
    }
}
