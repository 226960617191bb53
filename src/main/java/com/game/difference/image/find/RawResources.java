package com.game.difference.image.find;

/**
 * Contains fields for raw resource
 */

public final class RawResources {

    /**
     * Defines a collection of resources, that includes identifiers for sound files
     */
    public static final class Sounds {
        /**
         * Hard-coded raw resource IDs, not linked to R; they must still match the IDs the build
         * assigns when sound resources change.
         */
        public static final int sound_button_click = 2131492864;
        public static final int sound_fast_click = 2131492865;
        public static final int sound_level_click = 2131492866;
        public static final int sound_open_point_game_click = 2131492867;
        public static final int sound_win_game_click = 2131492868;
        public static final int sound_wrong_game_click = 2131492869;
    }

}
