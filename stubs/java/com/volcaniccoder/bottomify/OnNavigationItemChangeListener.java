/*
 * Stand-in for Bottomify (com.volcaniccoder:bottomify), written for this build; not the
 * library's code. Told when the user taps an item of a BottomifyNavigationView.
 */
package com.volcaniccoder.bottomify;

public interface OnNavigationItemChangeListener {
    void onNavigationItemChanged(BottomifyNavigationView.NavigationItem navigationItem);
}
