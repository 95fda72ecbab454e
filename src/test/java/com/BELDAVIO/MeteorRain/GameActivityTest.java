/*
 * Plays game rounds by drawing frames and reading the game view's private fields. Taps on the left
 * or right edge change lane, each drawn frame advances the game, and score, speed, myCarPosition
 * and otherCars decide when to move. A round waits for an obstacle, stands beside it to score,
 * then stands in its lane to be hit. The tests check the view class for each skin, the scores
 * stored in "sp" and shown by the menu, the lane limits, speed by score and the back dialog.
 */
package com.BELDAVIO.MeteorRain;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class GameActivityTest extends AppTestBase {
	
	static View gameView(Activity game) {
		// The game view is the first child of main_linear; an unknown skin leaves no child, so
		// this gives null.
		return ((LinearLayout) game.findViewById(R.id.main_linear)).getChildAt(0);
	}
	
	static int number(View view, String name) throws Exception {
		// Unboxes an Integer field; a field of any other type fails the cast.
		return (Integer) field(view, name);
	}
	
	@SuppressWarnings("unchecked")
	static int laneOfFirstObstacle(View view) throws Exception {
		// The lane of the oldest obstacle; callers first wait until otherCars is non-empty, since
		// get(0) needs that.
		return (Integer) ((ArrayList<HashMap<String, Object>>) field(view, "otherCars")).get(0).get("lane");
	}
	
	static void tap(View view, float x) {
		// A down event at height 10; only x matters here, and callers use the far left or far
		// right edge.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
	}
	
	static void moveTo(View view, int lane) throws Exception {
		while (number(view, "myCarPosition") != lane) {
			// A tap at width - 1 raises the lane index and a tap at 1 lowers it, so going from
			// lane 0 to lane 2 takes two right taps.
			tap(view, number(view, "myCarPosition") < lane ? view.getWidth() - 1 : 1);
		}
	}
	
	/** One frame, as the view's own invalidate() asks for. */
	static void frame(View view) {
		// Draws into a throwaway bitmap the size of the view; createBitmap throws on a zero width
		// or height, so the view must already be laid out.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}
	
	/** Waits for an obstacle, stands beside it and draws until the score reaches the given value. */
	static void playUntilScore(View view, int score) throws Exception {
		while (((ArrayList<?>) field(view, "otherCars")).isEmpty()) {
			frame(view);
		}
		// (lane + 1) % 3 is the next lane round the three, so an obstacle in lane 2 puts the car
		// in lane 0, where it passes and scores.
		moveTo(view, (laneOfFirstObstacle(view) + 1) % 3);
		// Stops as soon as the score reaches the target, within at most 200 frames; the assertion
		// then catches both falling short and overshooting.
		for (int i = 0; i < 200 && number(view, "score") < score; i++) {
			frame(view);
		}
		assertEquals(score, number(view, "score"));
	}
	
	/** Waits for the next obstacle, stands in its lane and draws until the hit ends the game. */
	static void playUntilHit(Activity game, View view) throws Exception {
		while (((ArrayList<?>) field(view, "otherCars")).isEmpty()) {
			frame(view);
		}
		moveTo(view, laneOfFirstObstacle(view));
		// The game finishing itself is the sign of the hit; 200 frames bound the wait.
		for (int i = 0; i < 200 && !game.isFinishing(); i++) {
			frame(view);
		}
		assertTrue(game.isFinishing());
	}
	
	@Test
	public void everySkinPlaysARoundWhoseScoresTheMenuShows() throws Exception {
		// Each pair is a stored skin value and the game view class it selects.
		String[][] skins = {{"blue", "GameView"}, {"red", "GameRedView"}, {"yellow", "GameYellowView"}, {"green", "GameGreenView"}, {"pink", "GamePinkView"}, {"full", "GameFullView"}};
		for (String[] skin : skins) {
			put("skin", "skin", skin[0]);
			ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
			menu.get().findViewById(R.id.play).performClick();
			Activity game = follow(menu.get());
			// The menu is paused and stopped as it would be behind the game, so the later restart
			// and resume rerun its return logic.
			menu.pause().stop();
			View view = gameView(game);
			assertEquals(skin[1], view.getClass().getSimpleName());
			playUntilScore(view, 1);
			playUntilHit(game, view);
			// All skins share one record in "sp", and every round scores exactly 1, so hs stays
			// "1" on every pass.
			assertEquals("1", get("sp", "hs"));
			menu.restart().resume();
			assertEquals("1", text(menu.get(), R.id.score));
			assertEquals("1", text(menu.get(), R.id.high_score));
		}
	}
	
	@Test
	public void unknownSkinShowsAnError() {
		put("skin", "skin", "purple");
		// An unrecognised skin leaves main_linear empty and shows the error toast instead of a
		// game.
		assertNull(gameView(start(GameActivity.class)));
		assertEquals("Ошибка! Невозможно загрузить скин!", ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void lanesClampSpeedRisesEveryEightAndAHitKeepsTheHigherRecord() throws Exception {
		put("skin", "skin", "blue");
		put("sp", "hs", "50");
		GameActivity game = start(GameActivity.class);
		View view = gameView(game);
		frame(view);
		// A left tap at lane 0 stays at 0 and a tap in the middle moves nothing; three right taps
		// from 0 stop at 2, the last lane.
		tap(view, 1);
		assertEquals(0, number(view, "myCarPosition"));
		tap(view, view.getWidth() / 2);
		assertEquals(0, number(view, "myCarPosition"));
		for (int i = 0; i < 3; i++) {
			tap(view, view.getWidth() - 1);
		}
		assertEquals(2, number(view, "myCarPosition"));
		
		java.lang.reflect.Field score = view.getClass().getDeclaredField("score");
		score.setAccessible(true);
		// Setting score to 7 by reflection makes the next point 8, where speed goes from 1 to 2.
		score.set(view, 7);
		assertEquals(1, number(view, "speed"));
		playUntilScore(view, 8);
		assertEquals(2, number(view, "speed"));
		playUntilHit(game, view);
		// The stored record of 50 beats this round's 8, so hs keeps "50" while score holds the
		// round's "8".
		assertEquals("50", get("sp", "hs"));
		assertEquals("8", get("sp", "score"));
	}
	
	@Test
	public void backAsksAndYesReturnsToTheMenu() {
		GameActivity game = start(GameActivity.class);
		game.onBackPressed();
		assertEquals("Выйти?", String.valueOf(shadowOf(dialog()).getTitle()));
		// The negative button only dismisses the dialog and keeps the game; the positive one opens
		// the menu and finishes the game.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());
		game.onBackPressed();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(MenuActivity.class.getName(), next(game).getComponent().getClassName());
		assertTrue(game.isFinishing());
	}
}
