/*
 * Picks a random raw sound resource whose field name contains a given text. The constructor reads
 * the public fields of RawResources.Sounds once. pickResourceId filters them by name, chooses one
 * at random and looks up the raw resource id under that name.
 */
package com.game.difference.image.find.sound;

import android.content.Context;
import android.util.Log;

import com.game.difference.image.find.RawResources;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RandomSoundPicker {

    private Context context;
    private Field[] soundFields;

    public RandomSoundPicker(final Context context) {
        this.context = context;
        // raw resource fields are matched by name at play time
        soundFields = RawResources.Sounds.class.getFields();
    }

    private int randomIndex(final int max) {
        int index = new Random().nextInt(max);
        Log.d("TAG", "************************* random.nextInt: " + index);
        return index;
    }

    /**
     * Matching is by substring, so "win" matches any name that merely contains those letters. With
     * no match, nextInt receives 0 and throws IllegalArgumentException.
     */
    public int pickResourceId(final String soundName) {
        List<Field> sounds = new ArrayList<>();
        for (int i = 0; i < soundFields.length; i++) {
            if (soundFields[i].getName().contains(soundName)) {
                sounds.add(soundFields[i]);
            }
        }
        int randomIndex = randomIndex(sounds.size());
        int soundIndex = randomIndex;
        if (randomIndex >= sounds.size()) {
            soundIndex = sounds.size() - 1;
        }
        String nameResource = sounds.get(soundIndex).getName();
        Log.d("TAG", "************************* sounds.size(): " + sounds.size());
        Log.d("TAG", "************************* nameResource: " + nameResource);
        // getIdentifier returns 0 when no raw resource has that name.
        return context.getResources().getIdentifier(nameResource, "raw", context.getPackageName());
    }

}
