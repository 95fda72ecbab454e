/*
 * Walks the first-run path from the package's launch intent. An empty name is refused with a
 * toast, and nothing is stored or started; a typed name is stored and the menu is opened. A second
 * launch then skips straight to the menu, which has meanwhile put the player into top_users.
 */
package com.BELDAVIO.MeteorRain;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {
	
	@Test
	public void firstRunStoresTheNameAndLaterRunsGoStraightToTheMenu() throws Exception {
		// Clears the name stored by the base set-up, so that this launch is a first run.
		put("username", "username", "");
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.BELDAVIO.MeteorRain");
		Activity start = launch(launcher);
		assertTrue(start instanceof MainActivity);
		start.findViewById(R.id.button1).performClick();
		assertEquals("Введите имя!", ShadowToast.getTextOfLatestToast());
		assertEquals("", get("username", "username"));
		assertNull(next(start));
		assertFalse(start.isFinishing());
		((EditText) start.findViewById(R.id.edittext1)).setText("Пилот");
		start.findViewById(R.id.button1).performClick();
		assertEquals("Пилот", get("username", "username"));
		assertTrue(start.isFinishing());
		assertTrue(follow(start) instanceof MenuActivity);
		
		Activity later = launch(launcher);
		// With a name stored, MainActivity finishes during its own start-up, before any click.
		assertTrue(later.isFinishing());
		assertTrue(follow(later) instanceof MenuActivity);
		// Shows that the menu opened after the name was stored uploaded that name.
		assertEquals("Пилот", topUser("Пилот").get("name"));
	}
}
