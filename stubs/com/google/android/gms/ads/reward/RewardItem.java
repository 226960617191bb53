// Stand-in for Google Play services' RewardItem (not served here): the reward a watched video gives.
package com.google.android.gms.ads.reward;

/**
 * There is no getAmount or getType here, unlike the real interface.
 */
public interface RewardItem {
}
