/*
 * Builds the main activity through full setup, prints its title, and then walks the content view
 * depth first, printing one line per card.
 */
package com.bradaria.chechenclocks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command. Starts MainActivity in its host, Robolectric, as the
 * launcher does, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMainScreen {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Screen: " + activity.getTitle());
        print(activity.findViewById(android.R.id.content));
    }

    /**
     * Recurses only into ViewGroups; plain views print nothing. A card's own children are not
     * searched further.
     */
    private static void print(View view) {
        if (view instanceof CardView) {
            // Requires each card's first child to be a TextView; any other first child makes the
            // cast throw.
            System.out.println("  [card] " + ((TextView) ((CardView) view).getChildAt(0)).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
