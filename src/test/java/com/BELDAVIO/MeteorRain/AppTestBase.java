/*
 * Shared set-up and helpers for the screen tests. Before each test it gives every MediaPlayer a
 * fixed media description so that music can be prepared, stores the player name "player", and
 * grants both storage permissions. Screens therefore open as they would for a returning named
 * player. The helpers read and write the same preferences files the app uses, start screens
 * through Robolectric's full lifecycle, follow the intents a screen has started, and inspect the
 * latest dialog and private fields.
 */
package com.BELDAVIO.MeteorRain;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Runs the app's screens under Robolectric, its host here, for a named player with music and storage allowed. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	
	@Before
	public void host() {
		// Robolectric's shadow player can't prepare a data source without a media info provider;
		// this one gives every source a 1000 ms duration and 0 ms preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Without a stored name MainActivity would stay on its name prompt; the other screens get
		// a name to upload.
		put("username", "username", "player");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}
	
	static void put(String file, String key, String value) {
		// commit writes synchronously, so a screen built right afterwards sees the value in its
		// onCreate.
		RuntimeEnvironment.getApplication().getSharedPreferences(file, Activity.MODE_PRIVATE).edit().putString(key, value).commit();
	}
	
	static String get(String file, String key) {
		// A missing key reads as "", which the tests compare against to mean that nothing was
		// stored.
		return RuntimeEnvironment.getApplication().getSharedPreferences(file, Activity.MODE_PRIVATE).getString(key, "");
	}
	
	static <T extends Activity> T start(Class<T> screen) {
		// setup runs create, start, post-create, resume and visible, so the screen's start-up
		// logic has already run when this returns.
		return Robolectric.buildActivity(screen).setup().get();
	}
	
	/** Starts the screen that the intent names, with that intent. */
	static Activity launch(Intent intent) throws Exception {
		// The class comes from the intent's component, so an intent without a component, or a null
		// intent, makes this throw instead of starting anything.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}
	
	/** Starts the screen that the activity asked for last, with the intent it gave. */
	static Activity follow(Activity from) throws Exception {
		// If the activity started nothing, the next started intent is null and launch throws.
		return launch(shadowOf(from).getNextStartedActivity());
	}
	
	static Intent next(Activity from) {
		// Robolectric removes the intent it returns from the queue, so a second call gives the
		// following one, or null.
		return shadowOf(from).getNextStartedActivity();
	}
	
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
	
	static AlertDialog dialog() {
		// This is the most recent dialog shown anywhere in the test; a test that opens two sees
		// only the second.
		return ShadowAlertDialog.getLatestAlertDialog();
	}
	
	static String message() {
		return String.valueOf(shadowOf(dialog()).getMessage());
	}
	
	static void press(int button) {
		dialog().getButton(button).performClick();
		// Idling the main looper lets work posted by the click, such as starting or finishing a
		// screen, run before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		// getDeclaredField finds only fields declared on the object's own class, not inherited
		// ones, and setAccessible lets private ones be read.
		field.setAccessible(true);
		return field.get(owner);
	}
	
	/** top_users/<name> as the in-memory database holds it, or null. */
	static HashMap<String, Object> topUser(final String name) {
		final HashMap<String, HashMap<String, Object>> found = new HashMap<>();
		// The result is read right after the listener is added, so it holds only what arrived
		// during that call; the listener is never removed.
		FirebaseDatabase.getInstance().getReference("top_users").addChildEventListener(new ChildEventListener() {
			public void onChildAdded(DataSnapshot snapshot, String previous) {
				found.put(snapshot.getKey(), snapshot.getValue(new GenericTypeIndicator<HashMap<String, Object>>() {}));
			}
			public void onChildChanged(DataSnapshot snapshot, String previous) {
				onChildAdded(snapshot, previous);
			}
			public void onChildMoved(DataSnapshot snapshot, String previous) {
			}
			public void onChildRemoved(DataSnapshot snapshot) {
			}
			public void onCancelled(DatabaseError error) {
			}
		});
		return found.get(name);
	}
}
