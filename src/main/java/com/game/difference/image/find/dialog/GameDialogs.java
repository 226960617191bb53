/*
 * Builds and shows the game's pop-up dialogs and routes their button taps back to the screen that
 * asked for them. Each public show method stores the calling screen in the static field fragment,
 * then creates a GameDialog whose arguments hold only an integer dialog type.
 * GameDialog.onCreateDialog picks a layout, text and button handlers by that type. Every handler
 * reads the same static fragment to start a rewarded video, reveal a point, unlock a level, reset
 * data or open the store, and then dismisses the dialog. Because the target lives in a static
 * field, the screen from the latest show call receives the callbacks of any dialog open at that
 * time.
 */
package com.game.difference.image.find.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.difference.image.find.App;
import com.game.difference.image.find.domain.analytics.AnalyticsInteractorImpl;
import com.game.difference.image.find.rate.RateTracker;
import com.game.difference.image.find.view.screens.GameFragment;
import com.game.difference.image.find.view.screens.ListFragment;
import com.game.difference.image.find.view.screens.MenuFragment;
import com.game.difference.image.find.view.screens.base.BaseFragment;

import spot.the.room.R;

/**
 * Static entry point for all dialogs; it holds no per-instance state, and its one mutable target
 * is shared by every GameDialog instance through the static fields below.
 */
public class GameDialogs {

    // dialog types, passed to GameDialog as the "dialog_index" argument
    private static final int DIALOG_INFO = 1;
    /**
     * The type codes start at 1, so an index of 0 from a missing argument matches none of them and
     * falls through to the empty default dialog.
     */
    private static final int DIALOG_REWARDED_VIDEO_LOW_MONEY = 2;
    private static final int DIALOG_REWARDED_VIDEO_NOT_LOADED = 3;
    private static final int DIALOG_REWARDED_VIDEO = 4;
    private static final int DIALOG_HINT = 5;
    private static final int DIALOG_OPEN_LEVEL = 6;
    private static final int DIALOG_INSTRUCTION = 7;
    private static final int DIALOG_INFO_RATE_APP = 8;
    private static final int DIALOG_FAST_CLICK = 9;
    private static final int DIALOG_FAST_CLICK_LOW_MONEY = 10;
    private static final int DIALOG_REFRESH_LEVELS = 11;

    /**
     * This value is substituted into the rewarded-video, low-money and fast-click texts through
     * String.format, so the number the player reads comes from here and not from the string
     * resource.
     */
    private static final int REWARDED_VIDEO_POINT_COUNT = 50;
    /**
     * Used twice: as the last argument of the how-to-play text and as the second argument of the
     * open-level text, so both texts show the same number.
     */
    private static final int POINT_COUNT_FOR_OPEN_LEVEL = 200;

    /**
     * These are event names passed to the analytics logButtonClick call; changing one changes the
     * key under which clicks are recorded.
     */
    private static final String RATE_GAME = "button_rating_game";
    private static final String REWARDED_VIDEO_MENU_GAME = "rewarded_video_menu";
    private static final String REWARDED_VIDEO_MENU_LEVEL = "rewarded_video_level";
    private static final String REWARDED_VIDEO_MENU_LOBBY = "rewarded_video_lobby";

    // fragment that opened the last dialog; receives the button callbacks
    private static Fragment fragment;
    /**
     * Every dialog is shown under this one tag, so the fragment manager treats them all alike when
     * looking one up by tag.
     */
    private static String dialogTag = "dialog_tag";

    /**
     * Every show method follows the same order: it assigns fragment first, then shows. Handlers
     * built in onCreateDialog run later and read the field, so reversing the order would point
     * them at the previous screen.
     */
    public static void showHowToPlay(BaseFragment baseFragment) {
        fragment = baseFragment;
        // getFragmentManager() is the manager of the calling screen, so the dialog is attached to
        // the same host as that screen.
        createDialog(DIALOG_INFO).show(fragment.getFragmentManager(), dialogTag);
    }

    public static void showHint(BaseFragment baseFragment) {
        fragment = baseFragment;
        createDialog(DIALOG_HINT).show(fragment.getFragmentManager(), dialogTag);
    }

    public static void showLowMoneyVideo(BaseFragment baseFragment) {
        fragment = baseFragment;
        createDialog(DIALOG_REWARDED_VIDEO_LOW_MONEY).show(fragment.getFragmentManager(), dialogTag);
    }

    public static void showVideoNotLoaded(BaseFragment baseFragment) {
        fragment = baseFragment;
        createDialog(DIALOG_REWARDED_VIDEO_NOT_LOADED).show(fragment.getFragmentManager(), dialogTag);
    }

    public static void showRewardVideo(BaseFragment baseFragment) {
        fragment = baseFragment;
        createDialog(DIALOG_REWARDED_VIDEO).show(fragment.getFragmentManager(), dialogTag);
    }

    public static void showInstruction(BaseFragment baseFragment) {
        fragment = baseFragment;
        createDialog(DIALOG_INSTRUCTION).show(fragment.getFragmentManager(), dialogTag);
    }

    /**
     * This dialog is made non-cancelable, so the back key and outside taps do not close it; the
     * player must press one of its three buttons, each of which dismisses it.
     */
    public static void showRateApp(BaseFragment baseFragment) {
        fragment = baseFragment;
        GameDialog gameDialog = createDialog(DIALOG_INFO_RATE_APP);
        gameDialog.setCancelable(false);
        gameDialog.show(fragment.getFragmentManager(), dialogTag);
    }

    public static void showOpenLevel(BaseFragment baseFragment) {
        fragment = baseFragment;
        createDialog(DIALOG_OPEN_LEVEL).show(fragment.getFragmentManager(), dialogTag);
    }

    /**
     * Chooses between two fast-click dialogs from the wallet balance at the moment of the call.
     * For example, 49 coins is below 50 and gives the low-money variant with a video offer, while
     * exactly 50 coins gives the standard variant. Both variants are made non-cancelable, so only
     * their buttons can close them.
     */
    public static void showFastClick(BaseFragment baseFragment) {
        fragment = baseFragment;
        GameDialog gameDialog;
        // The balance is read once here; coins gained or spent while the dialog is open do not
        // switch the variant.
        if(App.getGameManager(fragment.getActivity()).getWallet().getCoins() < 50) {
            gameDialog = createDialog(DIALOG_FAST_CLICK_LOW_MONEY);
        } else {
            gameDialog = createDialog(DIALOG_FAST_CLICK);
        }
        gameDialog.setCancelable(false);
        gameDialog.show(fragment.getFragmentManager(), dialogTag);
    }

    public static void showRefreshLevels(BaseFragment baseFragment) {
        fragment = baseFragment;
        createDialog(DIALOG_REFRESH_LEVELS).show(fragment.getFragmentManager(), dialogTag);
    }

    /**
     * Single place where a type code becomes a dialog instance, so every show method goes through
     * newInstance and its argument Bundle.
     */
    private static GameDialog createDialog(int id) {
        return GameDialog.newInstance(id);
    }

    /**
     * One DialogFragment class serves every dialog type, and all behaviour branches on the stored
     * index. Callbacks reach the calling screen only through the outer static field.
     */
    public static class GameDialog extends DialogFragment {

        /**
         * A transparent window background lets only the inflated custom layout show, without the
         * default dialog frame behind it. getDialog() can be null when the fragment is not shown
         * as a dialog, which the check guards against.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (getDialog() != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        /**
         * The type is kept in the arguments Bundle and not in a field. The framework re-creates
         * fragments through the no-argument constructor and restores their arguments, so the type
         * survives a rotation or other recreation.
         */
        public static GameDialog newInstance(int dialogIndex) {
            GameDialog frag = new GameDialog();
            Bundle args = new Bundle();
            args.putInt("dialog_index", dialogIndex);
            frag.setArguments(args);
            return frag;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // getInt returns 0 when the key is absent, and 0 is not a dialog type, so such a
            // dialog ends in the empty default branch.
            int dialogIndex = getArguments().getInt("dialog_index");
            // re-created after a rotation: so was the screen that opened it, tagged with its class's name
            if (savedInstanceState != null && fragment != null) {
                // findFragmentByTag returns null when no screen carries that tag. In that case
                // fragment becomes null, and every handler below that checks it skips its action
                // and only dismisses.
                fragment = getFragmentManager().findFragmentByTag(fragment.getClass().getSimpleName());
            }

            // Each branch follows the same steps: inflate its layout, find button_ok, any extra
            // buttons and text_dialog, fill the text, attach listeners, then set the layout as the
            // builder's view and create the dialog.
            if (dialogIndex == DIALOG_INFO) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                FrameLayout root = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_how_to_play, null);
                Button button = (Button) root.findViewById(R.id.button_ok);
                TextView dialogText = (TextView) root.findViewById(R.id.text_dialog);
                // The how-to-play resource is formatted with four numbers in this order, the last
                // being POINT_COUNT_FOR_OPEN_LEVEL. Reordering the arguments would place the
                // numbers in the wrong spots of the text.
                dialogText.setText(String.format(
                        getResources().getString(R.string.how_to_play),
                        5,
                        30,
                        50,
                        POINT_COUNT_FOR_OPEN_LEVEL));
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                // create our dialog
                dialog.setView(root);
                return dialog.create();
            } else if (dialogIndex == DIALOG_HINT) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                FrameLayout root = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_hint, null);
                Button button = (Button) root.findViewById(R.id.button_ok);
                Button buttonClose = (Button) root.findViewById(R.id.button_discard);
                TextView dialogText = (TextView) root.findViewById(R.id.text_dialog);
                // The price shown in the hint text is the literal 50 and is not taken from
                // REWARDED_VIDEO_POINT_COUNT, so changing that constant does not change this text.
                dialogText.setText(String.format(getResources().getString(R.string.dialog_open_point_text), 50));
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The null check covers a restore that found no tagged screen. In that
                        // case the tap only closes the dialog.
                        if(fragment != null) {
                            ((GameFragment)fragment).revealNextPoint();
                        }
                        dismiss();
                    }
                });
                buttonClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                // create our dialog
                dialog.setView(root);
                return dialog.create();
            } else if (dialogIndex == DIALOG_REWARDED_VIDEO_LOW_MONEY) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                FrameLayout root = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_reward_video_low_money, null);
                Button button = (Button) root.findViewById(R.id.button_ok);
                Button buttonClose = (Button) root.findViewById(R.id.button_discard);
                TextView dialogText = (TextView) root.findViewById(R.id.text_dialog);
                dialogText.setText(String.format(getResources().getString(R.string.dialog_alert_reward_video), REWARDED_VIDEO_POINT_COUNT));
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(fragment != null) {
                            ((BaseFragment) fragment).showRewardedVideo();
                        }
                        dismiss();
                    }
                });
                buttonClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                // create our dialog
                dialog.setView(root);
                return dialog.create();
            } else if (dialogIndex == DIALOG_INFO_RATE_APP) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                FrameLayout root = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_rate_app, null);
                Button buttonOk = (Button) root.findViewById(R.id.button_ok);
                Button buttonLater = (Button) root.findViewById(R.id.button_later);
                Button buttonNever = (Button) root.findViewById(R.id.button_never);
                TextView dialogText = (TextView) root.findViewById(R.id.text_dialog);
                dialogText.setText(getResources().getString(R.string.dialog_rate_massage));
                buttonOk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Returning before dismiss() means a tap with no target screen leaves the
                        // dialog open.
                        if(fragment == null) {
                            return;
                        }
                        // Builds a store link from the running app's package name, so the same
                        // code points at whichever package it is installed as.
                        Uri uri = Uri.parse("market://details?id=" + fragment.getActivity().getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        Log.e("Tag", "logEventClickOnButton: " + RATE_GAME);
                        // The click is logged before the store is opened, so it is recorded even
                        // when no store app exists.
                        AnalyticsInteractorImpl.getInstance().logButtonClick(RATE_GAME);
                        // startActivity throws ActivityNotFoundException when no installed app
                        // handles the market scheme; catching it shows a toast, and the dialog is
                        // still dismissed below.
                        try {
                            fragment.getActivity().startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(fragment.getActivity(), "Unable to find market app", Toast.LENGTH_SHORT).show();
                        }
                        dismiss();
                    }
                });
                buttonLater.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(fragment == null) {
                            return;
                        }
                        // A fresh RateTracker is built for each tap with 0 and the current screen.
                        // markOffered records that the prompt was shown, so any later decision to
                        // ask again is left to RateTracker.
                        RateTracker rateTracker = new RateTracker(0, (BaseFragment) fragment);
                        rateTracker.markOffered();
                        dismiss();
                    }
                });
                buttonNever.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(fragment == null) {
                            return;
                        }
                        // cancelRate is the "never" path; whatever it stores is kept inside
                        // RateTracker, and this dialog only triggers it.
                        RateTracker rateTracker = new RateTracker(0, (BaseFragment) fragment);
                        rateTracker.cancelRate();
                        dismiss();
                    }
                });
                // create our dialog
                dialog.setView(root);
                return dialog.create();
            } else if (dialogIndex == DIALOG_REWARDED_VIDEO_NOT_LOADED) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                FrameLayout root = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_reward_video_not_loaded, null);
                Button buttonClose = (Button) root.findViewById(R.id.button_ok);
                TextView dialogText = (TextView) root.findViewById(R.id.text_dialog);
                dialogText.setText(getResources().getString(R.string.dialog_rewarded_not_loaded));
                buttonClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                // create our dialog
                dialog.setView(root);
                return dialog.create();
            } else if (dialogIndex == DIALOG_REWARDED_VIDEO) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                FrameLayout root = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_reward_video, null);
                Button buttonOpen = (Button) root.findViewById(R.id.button_ok);
                Button buttonLater = (Button) root.findViewById(R.id.button_discard);
                TextView dialogText = (TextView) root.findViewById(R.id.text_dialog);
                dialogText.setText(String.format(getResources().getString(R.string.dialog_rewarded_video), REWARDED_VIDEO_POINT_COUNT));
                buttonOpen.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(fragment != null) {
                            ((BaseFragment) fragment).showRewardedVideo();
                        }
                        // Dismissing before the analytics step means the dialog closes even if
                        // logging fails. The second null check keeps a missing target from
                        // reaching the instanceof chain.
                        dismiss();
                        if(fragment == null) {
                            return;
                        }
                        // Checks run in order: game screen, then level list, then main menu. A
                        // screen of any other type starts the video but logs no event.
                        if(fragment instanceof GameFragment) {
                            AnalyticsInteractorImpl.getInstance().logButtonClick(REWARDED_VIDEO_MENU_GAME);
                            Log.e("Tag", "logEventClickOnButton: mFragment instanceof GameFragment");
                        } else if(fragment instanceof ListFragment) {
                            AnalyticsInteractorImpl.getInstance().logButtonClick(REWARDED_VIDEO_MENU_LEVEL);
                            Log.e("Tag", "logEventClickOnButton: mFragment instanceof ListGameFragment");
                        }else if(fragment instanceof MenuFragment) {
                            AnalyticsInteractorImpl.getInstance().logButtonClick(REWARDED_VIDEO_MENU_LOBBY);
                            Log.e("Tag", "logEventClickOnButton: mFragment instanceof StartFragment");
                        }
                    }
                });
                buttonLater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                // create our dialog
                dialog.setView(root);
                return dialog.create();
            } else if (dialogIndex == DIALOG_INSTRUCTION) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                FrameLayout root = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_instruction, null);
                Button button = (Button) root.findViewById(R.id.button_ok);
                TextView dialogText = (TextView) root.findViewById(R.id.text_dialog);
                dialogText.setText(getResources().getString(R.string.dialog_instruction));
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                // create our dialog
                dialog.setView(root);
                return dialog.create();
            } else if (dialogIndex == DIALOG_FAST_CLICK) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                FrameLayout root = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_fast_click_standart, null);
                Button buttonOk = (Button) root.findViewById(R.id.button_ok);
                TextView dialogText = (TextView) root.findViewById(R.id.text_dialog);
                dialogText.setText(getResources().getString(R.string.dialog_fast_click));
                buttonOk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                // create our dialog
                dialog.setView(root);
                return dialog.create();
            } else if (dialogIndex == DIALOG_FAST_CLICK_LOW_MONEY) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                FrameLayout root = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_fast_click_low_money, null);
                Button buttonOk = (Button) root.findViewById(R.id.button_ok);
                Button buttonClose = (Button) root.findViewById(R.id.button_discard);
                TextView dialogText = (TextView) root.findViewById(R.id.text_dialog);
                dialogText.setText(String.format(getResources().getString(R.string.dialog_fast_click_watch_video), REWARDED_VIDEO_POINT_COUNT));
                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(fragment != null) {
                            ((BaseFragment) fragment).showRewardedVideo();
                        }
                        dismiss();
                    }
                });
                buttonClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                // create our dialog
                dialog.setView(root);
                return dialog.create();
            } else if (dialogIndex == DIALOG_OPEN_LEVEL) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                FrameLayout root = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_open_level, null);
                Button button = (Button) root.findViewById(R.id.button_ok);
                Button buttonClose = (Button) root.findViewById(R.id.button_discard);
                TextView dialogText = (TextView) root.findViewById(R.id.text_dialog);
                // The level number is read from the game manager through the application context,
                // not the activity, so it is taken when the dialog is built. For example, if the
                // next level is 7, the text is formatted with 7 and 200.
                int level = App.getGameManager(App.getAppContext()).getProgress().getNextLevel();
                dialogText.setText(String.format(getResources().getString(R.string.dialog_open_level_text), level, POINT_COUNT_FOR_OPEN_LEVEL));
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(fragment != null) {
                            // The cast succeeds only when the stored screen is a ListFragment.
                            // From any other screen the ClassCastException is caught and logged,
                            // so the tap only closes the dialog.
                            try {
                                ((ListFragment) fragment).unlockNextLevel();
                            } catch (ClassCastException exception) {
                                Log.e("ClassCastException", exception.toString());
                            }
                        }
                        dismiss();
                    }
                });
                buttonClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                // create our dialog
                dialog.setView(root);
                return dialog.create();
            } else if (dialogIndex == DIALOG_REFRESH_LEVELS) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                FrameLayout root = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_refresh_levels, null);
                Button button = (Button) root.findViewById(R.id.button_ok);
                Button buttonClose = (Button) root.findViewById(R.id.button_discard);
                TextView dialogText = (TextView) root.findViewById(R.id.text_dialog);
                dialogText.setText(getResources().getString(R.string.text_reset_game));
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(fragment == null) {
                            return;
                        }
                        // Class.isInstance matches subclasses too, the same as instanceof, and the
                        // menu check runs first.
                        if (MenuFragment.class.isInstance(fragment)) {
                            ((MenuFragment) fragment).populateDatabase();
                        } else if (GameFragment.class.isInstance(fragment)) {
                            ((GameFragment) fragment).showPopulateProgress();
                        }
                        dismiss();
                    }
                });
                buttonClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                // create our dialog
                dialog.setView(root);
                return dialog.create();
            }
            // Reached only for an index outside 1 to 11, such as 0 from missing arguments. It
            // returns an empty dialog with no layout or buttons rather than throwing.
            return new AlertDialog.Builder(getActivity()).create();
        }

    }
}
