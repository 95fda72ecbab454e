/*
 * Decides on each start whether to ask for a name. If the "username" preferences already hold a
 * non-empty name, it goes straight on; otherwise the button saves the typed text first. Both paths
 * end in _open_menu, which starts MenuActivity and finishes this screen, so back from the menu
 * does not come here.
 */
package com.BELDAVIO.MeteorRain;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The start: asks the player's name once, stores it under "username", then opens the menu.
 */
public class MainActivity extends AppCompatActivity {
	
	private Intent menuIntent = new Intent();
	
	private EditText edittext1;
	private Button button1;
	
	private SharedPreferences username;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.main);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		edittext1 = findViewById(R.id.edittext1);
		button1 = findViewById(R.id.button1);
		// The preferences file and the key inside it are both named "username"; the tests read and
		// write it the same way.
		username = getSharedPreferences("username", Activity.MODE_PRIVATE);
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Only exactly empty text is refused; a name made only of spaces passes and is
				// stored as typed.
				if (edittext1.getText().toString().equals("")) {
					SketchwareUtil.showMessage(getApplicationContext(), "Введите имя!");
				}
				else {
					// commit writes synchronously, so the name is stored before the menu starts
					// and reads it.
					username.edit().putString("username", edittext1.getText().toString()).commit();
					_open_menu();
				}
			}
		});
	}
	
	private void initializeLogic() {
		// Runs after initialize, which loads the preferences; a missing key reads as "", which
		// keeps this screen open for input.
		if (!username.getString("username", "").equals("")) {
			_open_menu();
		}
	}
	
	private void _open_menu() {
		menuIntent.setClass(getApplicationContext(), MenuActivity.class);
		startActivity(menuIntent);
		finish();
	}
}
