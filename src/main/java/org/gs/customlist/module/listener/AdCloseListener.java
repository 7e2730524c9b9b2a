/*
 * Callback that AdManager calls from adClosed, once for each reported close.
 */
package org.gs.customlist.module.listener;

/**
 * Told when an interstitial that AdManager showed is closed.
 */
public interface AdCloseListener {
    void onAdClosed();
}
