package com.da.config;

/**
 * Told when the ad a widget carries is shown or clicked.
 */
public interface ConfigListener {
    void onAdClick();

    void onAdShow();
}
