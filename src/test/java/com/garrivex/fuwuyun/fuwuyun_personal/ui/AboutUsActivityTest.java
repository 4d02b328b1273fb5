/*
 * Checks the about screen's privacy link. Tapping it must start the privacy screen, and that
 * screen, built from the intent that was started, must show text that opens with the privacy
 * heading and contains the terms section.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.ui;

import android.content.Intent;
import android.widget.TextView;

import com.garrivex.fuwuyun.fuwuyun_personal.R;
import com.garrivex.testing.AgainstBackend;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutUsActivityTest extends AgainstBackend {

    @Test
    public void thePrivacyLinkShowsThePrivacyTerms() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, new Intent()).setup().get();
        about.findViewById(R.id.tv_privacy_policy).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());

        // Building the privacy screen from the captured intent, not a fresh one, checks that
        // whatever the about screen passes is enough to render the text.
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        String text = ((TextView) privacy.findViewById(R.id.tv_privacy_policy)).getText().toString();
        // The shown text is the assertion message, so a failure prints what was actually
        // displayed.
        assertTrue(text, text.startsWith("隐私政策") && text.contains("隐私条款"));
    }
}
