/*
 * Checks the menu against its stored state: last and record scores from "sp", the default skin,
 * the upload of name and record to top_users, and the looping music held in the private field bg.
 * The other tests follow its buttons: play, shop, the exit and info dialogs, the release of the
 * music player around a round, and the anti-cheat limit that hides the menu and uploads 0.
 */
package com.BELDAVIO.MeteorRain;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MenuActivityTest extends AppTestBase {
	
	@Test
	public void showsScoresSetsSkinUploadsAndLoopsMusic() throws Exception {
		put("username", "username", "menu_player");
		put("sp", "hs", "120");
		put("sp", "score", "45");
		MenuActivity menu = start(MenuActivity.class);
		assertEquals("45", text(menu, R.id.score));
		assertEquals("120", text(menu, R.id.high_score));
		// The last score is shown once and then cleared, which the test sees as "" in "sp".
		assertEquals("", get("sp", "score"));
		// No skin was stored, so the menu stored "blue" as the default.
		assertEquals("blue", get("skin", "skin"));
		assertEquals("menu_player", topUser("menu_player").get("name"));
		// The record is uploaded as text, the form TopUsersActivity parses.
		assertEquals("120", topUser("menu_player").get("hscore"));
		MediaPlayer music = (MediaPlayer) field(menu, "bg");
		assertTrue(music.isPlaying() && music.isLooping());
	}
	
	@Test
	public void playMarksTheGameAndOpensIt() throws Exception {
		MenuActivity menu = start(MenuActivity.class);
		menu.findViewById(R.id.play).performClick();
		assertEquals("game", get("play_game", "game"));
		// Opening the game stops the menu music.
		assertFalse(((MediaPlayer) field(menu, "bg")).isPlaying());
		assertTrue(follow(menu) instanceof GameActivity);
	}
	
	@Test
	public void eachReturnFromTheGameReleasesTheLastMusicPlayer() throws Exception {
		ActivityController<MenuActivity> screen = Robolectric.buildActivity(MenuActivity.class).setup();
		MediaPlayer first = (MediaPlayer) field(screen.get(), "bg");
		screen.get().findViewById(R.id.play).performClick();
		// A pause, stop, restart and resume cycle stands for going to the game and back;
		// afterwards the first player must be released (state END) and a new one playing.
		screen.pause().stop().restart().resume();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		MediaPlayer second = (MediaPlayer) field(screen.get(), "bg");
		assertTrue(second.isPlaying());
		screen.pause().stop().destroy();
		// Destroying the menu releases the current player as well.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
	}
	
	@Test
	public void shopOpensOnlyAfterAFirstGame() {
		MenuActivity menu = start(MenuActivity.class);
		menu.findViewById(R.id.shop).performClick();
		// Until play_game holds "game", the shop button shows a dialog and starts nothing; the
		// play test shows that play sets it.
		assertEquals("Сыграйте один раз для разблокировки магазина!", message());
		assertNull(next(menu));
		put("play_game", "game", "game");
		menu.findViewById(R.id.shop).performClick();
		assertEquals(ShopActivity.class.getName(), next(menu).getComponent().getClassName());
		assertTrue(menu.isFinishing());
	}
	
	@Test
	public void exitAsksAndInfoOpensItsPages() {
		MenuActivity menu = start(MenuActivity.class);
		menu.findViewById(R.id.exit).performClick();
		assertEquals("Выйти?", String.valueOf(shadowOf(dialog()).getTitle()));
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(menu.isFinishing());
		menu.findViewById(R.id.exit).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(menu.isFinishing());
		
		menu = start(MenuActivity.class);
		menu.findViewById(R.id.info).performClick();
		// In the info dialog the negative button opens a donation page and the neutral one a web
		// site, both as ACTION_VIEW intents.
		press(DialogInterface.BUTTON_NEGATIVE);
		Intent donate = next(menu);
		assertEquals(Intent.ACTION_VIEW, donate.getAction());
		assertEquals("https://donations.example/r/devstudio", donate.getDataString());
		menu.findViewById(R.id.info).performClick();
		press(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("https://devstudio.example", next(menu).getDataString());
	}
	
	@Test
	public void antiCheatAboveFourThousand() {
		put("username", "username", "fair_player");
		put("sp", "hs", "4000");
		put("sp", "score", "4000");
		MenuActivity menu = start(MenuActivity.class);
		// A record of exactly 4000 keeps the menu visible and is uploaded as is, so the limit is
		// strictly above 4000.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.linear1).getVisibility());
		assertEquals("4000", topUser("fair_player").get("hscore"));
		
		put("username", "username", "cheater");
		put("sp", "hs", "4001");
		menu = start(MenuActivity.class);
		// A record of 4001 hides linear1 behind a dialog that can't be cancelled, and 0 is
		// uploaded in place of the record.
		assertEquals(View.GONE, menu.findViewById(R.id.linear1).getVisibility());
		assertFalse(shadowOf(dialog()).isCancelable());
		assertEquals("0", topUser("cheater").get("hscore"));
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(menu.isFinishing());
		
		put("sp", "hs", "100");
		put("sp", "score", "4001");
		menu = start(MenuActivity.class);
		// A last score above 4000 trips the same check even when the record is low; here the
		// negative button opens the app's store page and finishes the menu.
		assertEquals(View.GONE, menu.findViewById(R.id.linear1).getVisibility());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("https://play.google.com/store/apps/details?id=com.BELDAVIO.MeteorRain", next(menu).getDataString());
		assertTrue(menu.isFinishing());
	}
}
