/*
 * Writes players straight into top_users and checks the leaderboard list. upload merges a name and
 * hscore under the name's key, shown reads back every adapter line, and assertBestFirst checks
 * both descending scores and the relative order of the chosen lines. A later upload to an existing
 * key must move its line while the screen is open; without a network, the menu refuses to open the
 * list at all.
 */
package com.BELDAVIO.MeteorRain;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

public class TopUsersActivityTest extends AppTestBase {
	
	static void upload(String name, String hscore) {
		HashMap<String, Object> user = new HashMap<>();
		user.put("name", name);
		user.put("hscore", hscore);
		// updateChildren merges into the child, so a second upload for the same name replaces its
		// hscore without adding an entry.
		FirebaseDatabase.getInstance().getReference("top_users").child(name).updateChildren(user);
	}
	
	static ArrayList<String> shown(Activity top) {
		ListAdapter adapter = ((ListView) top.findViewById(R.id.listview1)).getAdapter();
		ArrayList<String> lines = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			lines.add(String.valueOf(adapter.getItem(i)));
		}
		return lines;
	}
	
	static void assertBestFirst(ArrayList<String> lines, String... expected) {
		for (int i = 1; i < lines.size(); i++) {
			// Each line is "name: score", and the part after ": " is parsed as the score.
			String[] before = lines.get(i - 1).split(": "), after = lines.get(i).split(": ");
			assertTrue(lines.toString(), Double.parseDouble(before[1]) >= Double.parseDouble(after[1]));
		}
		for (int i = 1; i < expected.length; i++) {
			// Only relative order is checked, so other players in the shared database may sit
			// between the expected lines.
			assertTrue(lines.toString(), lines.indexOf(expected[i - 1]) < lines.indexOf(expected[i]));
		}
	}
	
	@Test
	public void listsThePlayersBestFirstAndBackReturnsToTheMenu() throws Exception {
		upload("top_ace", "1200");
		upload("top_low", "95");
		put("username", "username", "top_menu");
		put("sp", "hs", "300");
		// Starting the menu uploads top_menu with record 300, which places it between the two
		// uploads.
		MenuActivity menu = start(MenuActivity.class);
		menu.findViewById(R.id.top).performClick();
		assertTrue(menu.isFinishing());
		Activity top = follow(menu);
		assertTrue(top instanceof TopUsersActivity);
		assertBestFirst(shown(top), "top_ace: 1200", "top_menu: 300", "top_low: 95");
		// Raising top_low to 5000 while the list is open must move it to the front through the
		// change callback.
		upload("top_low", "5000");
		assertBestFirst(shown(top), "top_low: 5000", "top_ace: 1200", "top_menu: 300");
		top.onBackPressed();
		assertEquals(MenuActivity.class.getName(), next(top).getComponent().getClassName());
		assertTrue(top.isFinishing());
	}
	
	@Test
	public void withoutNetworkTheMenuSaysSoAndOpensNothing() {
		MenuActivity menu = start(MenuActivity.class);
		// With no active network info the menu counts as offline, so the top button shows a dialog
		// and starts nothing.
		shadowOf((ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		menu.findViewById(R.id.top).performClick();
		assertEquals("Нет подключения к интернету!", message());
		assertNull(next(menu));
		assertFalse(menu.isFinishing());
	}
}
