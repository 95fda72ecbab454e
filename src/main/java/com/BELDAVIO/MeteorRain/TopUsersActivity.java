/*
 * Keeps a live local copy of the top_users node and redraws the whole list on every change. A
 * child listener is built in initialize, attached in initializeLogic and detached in onDestroy. It
 * puts each added or changed child into users under its key and drops removed ones, and each event
 * then sorts and rebinds every entry. Back returns to the menu and finishes this screen.
 */
package com.BELDAVIO.MeteorRain;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Top players: every child of top_users as "name: score", best score first.
 */
public class TopUsersActivity extends AppCompatActivity {
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	/**
	 * Keyed by child key, so a changed child replaces its old entry instead of adding a second
	 * line.
	 */
	private HashMap<String, HashMap<String, Object>> users = new HashMap<>();
	private Intent menu = new Intent();
	
	private ListView listview1;
	
	private DatabaseReference top_users = _firebase.getReference("top_users");
	private ChildEventListener _top_users_child_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.top_users);
		FirebaseApp.initializeApp(this);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		listview1 = findViewById(R.id.listview1);
		
		_top_users_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				users.put(_param1.getKey(), _param1.getValue(_ind));
				_show_users();
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				// A change is handled as a re-add: put overwrites the entry under the same key,
				// then the list is redrawn.
				onChildAdded(_param1, _param2);
			}
			
			// Order comes only from the sort in _show_users, so a moved child needs no handling.
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				users.remove(_param1.getKey());
				_show_users();
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				
			}
		};
	}
	
	private void initializeLogic() {
		// Firebase reports each existing child through onChildAdded after attaching, so the first
		// list builds up one child at a time and is redrawn after each.
		top_users.addChildEventListener(_top_users_child_listener);
	}
	
	@Override
	public void onBackPressed() {
		menu.setClass(getApplicationContext(), MenuActivity.class);
		startActivity(menu);
		finish();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaching stops callbacks that would otherwise keep setting adapters on a destroyed
		// screen.
		top_users.removeEventListener(_top_users_child_listener);
	}
	
	// hscore is stored as text, so it is compared as a number.
	private void _show_users() {
		// Copies the values so that sorting leaves the map untouched; the order is rebuilt from
		// scratch on every event.
		ArrayList<HashMap<String, Object>> sorted = new ArrayList<>(users.values());
		Collections.sort(sorted, new Comparator<HashMap<String, Object>>() {
			@Override
			public int compare(HashMap<String, Object> _a, HashMap<String, Object> _b) {
				// The arguments are swapped (_b before _a) to sort in descending order. For
				// example, hscores "95" and "1200" parse to 95.0 and 1200.0, so the 1200 line
				// comes first. An hscore that is missing turns into "null" through String.valueOf,
				// and that or any other non-numeric value makes parseDouble throw.
				return Double.compare(Double.parseDouble(String.valueOf(_b.get("hscore"))), Double.parseDouble(String.valueOf(_a.get("hscore"))));
			}
		});
		ArrayList<String> lines = new ArrayList<>();
		for (HashMap<String, Object> user : sorted) {
			// The hscore is shown as stored, so "1200" appears as "name: 1200", not as the parsed
			// 1200.0.
			lines.add(String.valueOf(user.get("name")).concat(": ").concat(String.valueOf(user.get("hscore"))));
		}
		// A new adapter replaces the old one on each event, so the view always shows the latest
		// full sort.
		listview1.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
	}
}
