package com.cymeto.niblysnake;

/**
 * Shows and hides the ads. The platform's launcher hands an implementation to the game.
 */
public interface AdMobController {
    public void showAds();

    public void hideAds();
}
