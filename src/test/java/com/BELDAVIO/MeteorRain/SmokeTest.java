package com.BELDAVIO.MeteorRain;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void menu() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MenuActivity a = Robolectric.buildActivity(MenuActivity.class).setup().get();
		assertEquals("0", ((TextView) a.findViewById(R.id.high_score)).getText().toString());
	}
}
