package com.cymeto.niblysnake.desktop;

import com.badlogic.gdx.Gdx;
import com.cymeto.niblysnake.AdMobController;

/**
 * Stand-in for the ad service, which is outside code and not rebuilt here: it shows no ads and
 * only logs each call.
 */
public class AdMobControllerStandIn implements AdMobController {

    @Override
    public void showAds() {
        Gdx.app.log("Ads", "showAds");
    }

    @Override
    public void hideAds() {
        Gdx.app.log("Ads", "hideAds");
    }
}
