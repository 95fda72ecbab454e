/*
 * Checks the shop from the record stored in "sp": the record shown, the count of unlocked skins
 * for each record, installing a reached skin and refusing a higher one with a dialog, and the back
 * and image routes to the menu. Further tests cover the wait for storage permission, a round left
 * early, and the anti-cheat limit above 3000. shop() stores the record before each start, since
 * the shop reads it during set-up.
 */
package com.BELDAVIO.MeteorRain;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class ShopActivityTest extends AppTestBase {
	
	static ShopActivity shop(String highScore) {
		put("sp", "hs", highScore);
		return start(ShopActivity.class);
	}
	
	@Test
	public void showsTheRecordInstallsAReachedSkinAndRefusesTheNext() throws Exception {
		ShopActivity shop = shop("250");
		assertEquals("250", text(shop, R.id.hsscore_shop));
		// A record of 250 counts three unlocked skins.
		assertEquals("3", text(shop, R.id.textview21));
		assertTrue(((MediaPlayer) field(shop, "bg")).isLooping());
		shop.findViewById(R.id.red_button).performClick();
		assertEquals("red", get("skin", "skin"));
		// The installed skin's button shows the installed label, and it goes back to the install
		// label once another skin is chosen.
		assertEquals("Установлен", text(shop, R.id.red_button));
		shop.findViewById(R.id.green_button).performClick();
		assertEquals("Получите рекорд выше 300!", message());
		assertEquals("red", get("skin", "skin"));
		shop.findViewById(R.id.blue_button).performClick();
		assertEquals("blue", get("skin", "skin"));
		assertEquals("Установить", text(shop, R.id.red_button));
	}
	
	@Test
	public void unlockedCountFollowsTheRecordOrPayment() {
		// Each pair is a record and the expected count: 100 counts 1 but 101 counts 2, so each
		// further skin needs a record above the round hundred.
		String[][] counts = {{"100", "1"}, {"101", "2"}, {"201", "3"}, {"301", "4"}, {"401", "5"}, {"501", "6"}};
		for (String[] count : counts) {
			assertEquals(count[0], count[1], text(shop(count[0]), R.id.textview21));
		}
		put("pay", "pay", "all_skins");
		// A stored purchase makes the count six even with a record of 0.
		assertEquals("6", text(shop("0"), R.id.textview21));
	}
	
	@Test
	public void eachSkinNeedsItsRecordUnlessPaid() {
		Object[][] skins = {{R.id.yellow_button, 100, "yellow", "Получите рекорд выше 100!"}, {R.id.red_button, 200, "red", "Получите рекорд выше 200!"}, {R.id.green_button, 300, "green", "Получите рекорд выше 300!"}, {R.id.pink_button, 400, "pink", "Получите рекорд выше 400!"}, {R.id.button2, 500, "full", "Достигните рекорд более 500!"}};
		for (Object[] skin : skins) {
			put("skin", "skin", "");
			// One below each threshold is refused with that skin's message and leaves the skin
			// empty, while the threshold itself installs it: for yellow, 99 is refused and 100
			// installs.
			shop(String.valueOf((Integer) skin[1] - 1)).findViewById((Integer) skin[0]).performClick();
			assertEquals(skin[3], message());
			assertEquals("", get("skin", "skin"));
			shop(String.valueOf(skin[1])).findViewById((Integer) skin[0]).performClick();
			assertEquals(skin[2], get("skin", "skin"));
		}
		put("pay", "pay", "all_skins");
		// Once paid, the top skin installs with a record of 0.
		shop("0").findViewById(R.id.button2).performClick();
		assertEquals("full", get("skin", "skin"));
	}
	
	@Test
	public void backAndTheTopLeftImageReturnToTheMenu() {
		ShopActivity shop = shop("0");
		shop.onBackPressed();
		assertEquals(MenuActivity.class.getName(), next(shop).getComponent().getClassName());
		assertTrue(shop.isFinishing());
		shop = shop("0");
		shop.findViewById(R.id.imageviewi).performClick();
		assertEquals(MenuActivity.class.getName(), next(shop).getComponent().getClassName());
		assertTrue(shop.isFinishing());
	}
	
	@Test
	public void waitsForStoragePermissionsBeforeSetUp() {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShopActivity shop = shop("250");
		// With write storage denied the shop waits, and hsscore_shop still shows 0 until the
		// permission callback.
		assertEquals("0", text(shop, R.id.hsscore_shop));
		// Request code 1000 with empty arrays is enough to run the delayed set-up, which then
		// shows 250.
		shop.onRequestPermissionsResult(1000, new String[0], new int[0]);
		assertEquals("250", text(shop, R.id.hsscore_shop));
	}
	
	@Test
	public void aRoundLeftByBackLeavesNoRecordAndTheShopCountsOneSkin() throws Exception {
		MenuActivity menu = start(MenuActivity.class);
		menu.findViewById(R.id.play).performClick();
		Activity game = follow(menu);
		// A round left through the back dialog stores no score, so the shop shows record 0 and one
		// skin.
		game.onBackPressed();
		press(DialogInterface.BUTTON_POSITIVE);
		Activity back = follow(game);
		back.findViewById(R.id.shop).performClick();
		Activity shop = follow(back);
		assertEquals("0", text(shop, R.id.hsscore_shop));
		assertEquals("1", text(shop, R.id.textview21));
	}
	
	@Test
	public void aShopWaitingForTheStorageAnswerCanBePausedStoppedAndDestroyed() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		put("sp", "hs", "250");
		ActivityController<ShopActivity> shop = Robolectric.buildActivity(ShopActivity.class).setup();
		// While the shop waits for permission the music hasn't started, and the screen still goes
		// through pause, stop and destroy.
		assertFalse(((MediaPlayer) field(shop.get(), "bg")).isPlaying());
		shop.pause().stop().destroy();
		assertTrue(shop.get().isFinishing());
	}
	
	@Test
	public void antiCheatAboveThreeThousand() {
		// 3000 is accepted, while 3001 hides linear1 behind a dialog that can't be cancelled.
		assertEquals(View.VISIBLE, shop("3000").findViewById(R.id.linear1).getVisibility());
		ShopActivity shop = shop("3001");
		assertEquals(View.GONE, shop.findViewById(R.id.linear1).getVisibility());
		assertFalse(shadowOf(dialog()).isCancelable());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("https://play.google.com/store/apps/details?id=com.BELDAVIO.MeteorRain", next(shop).getDataString());
		// Unlike in the menu, the negative button opens the store page but leaves the shop open;
		// only the positive one finishes it.
		assertFalse(shop.isFinishing());
		shop = shop("3001");
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(shop.isFinishing());
	}
}
