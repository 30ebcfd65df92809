/*
 * Drives the about screen in Robolectric. The Facebook button must start an activity for the
 * app-page URI, the share item must start the chooser that MainActivityTest checks, and the donate
 * item must toast the thanks. Each getNextStartedActivity call takes the next intent from the
 * queue in start order, so every assertion consumes the intent its own click produced.
 */
package com.bradaria.chechenclocks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutmeTest {
    @Test
    public void facebookShareAndDonate() {
        Aboutme screen = Robolectric.buildActivity(Aboutme.class).setup().get();
        screen.findViewById(R.id.faceMe).performClick();
        assertEquals(Uri.parse("fb://page/000000000000000"), shadowOf(screen).getNextStartedActivity().getData());
        shadowOf(screen).clickMenuItem(R.id.share_btn);
        MainActivityTest.assertShared(shadowOf(screen).getNextStartedActivity());
        shadowOf(screen).clickMenuItem(R.id.donate_btn);
        assertEquals(screen.getString(R.string.app_share_thankMsg), ShadowToast.getTextOfLatestToast());
    }
}
