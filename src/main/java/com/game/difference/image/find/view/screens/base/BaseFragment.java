/*
 * Shared base for menu screens. It opens store pages with ACTION_VIEW intents and shows a toast
 * when no app can handle them. It also offers a rewarded ad, or a not-loaded dialog when none is
 * ready, and starts the rate prompt for the current level. Resume and pause are reported to
 * YandexMetrica. Both store buttons are logged to analytics: before the intent for rating, and
 * after it for more games.
 */
package com.game.difference.image.find.view.screens.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.game.difference.image.find.App;
import com.game.difference.image.find.domain.analytics.AnalyticsInteractorImpl;
import com.game.difference.image.find.dialog.GameDialogs;
import com.game.difference.image.find.rate.RateTracker;
import com.yandex.metrica.YandexMetrica;

public class BaseFragment extends Fragment {

    public void openRatingPage() {
        // The market URI uses this app's own package name, so the page opened is for the installed
        // app.
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        Log.e("Tag", "logEventClickOnButton: button_rating_game");
        AnalyticsInteractorImpl.getInstance().logButtonClick("button_rating_game");
        try {
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "Unable to find market app", Toast.LENGTH_SHORT).show();
        }
    }

    public void openDeveloperPage() {
        Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "Unable to find market app", Toast.LENGTH_SHORT).show();
        }
        AnalyticsInteractorImpl.getInstance().logButtonClick("button_more_games");
    }

    public void showRewardedVideo() {
        // With no ad manager the call does nothing. A false return from showRewardedAd leads to
        // the not-loaded dialog instead.
        if (App.getAdManager() == null) return;
        if (!App.getAdManager().showRewardedAd()) {
            GameDialogs.showVideoNotLoaded(this);
        }
    }

    public void showRateDialog() {
        YandexMetrica.reportEvent("GAME_RATE");
        // The game manager must have a current level, because its number is read directly to build
        // the tracker.
        RateTracker tracker = new RateTracker(App.getGameManager(getContext()).getCurrentLevel().getLevelNumber(), this);
        tracker.maybeOfferRate();
    }

    @Override
    public void onResume() {
        super.onResume();
        YandexMetrica.onResumeActivity(getActivity());
    }

    @Override
    public void onPause() {
        // Reporting before super.onPause mirrors onResume, which reports after super.onResume.
        YandexMetrica.onPauseActivity(getActivity());
        super.onPause();
    }

}
