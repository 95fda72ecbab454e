/*
 * Runs the game's main menu. It loads the last score and the high score from the "sp" preferences
 * into the screen and checks both against a limit. If either is over it, the menu is blocked
 * behind a dialog that cannot be dismissed; otherwise the username and high score are written to
 * the "top_users" node of Firebase Realtime Database. Buttons start the game, the shop (unlocked
 * by a flag the play button stores), the leaderboard (only with a network) or an exit prompt. A
 * looping menu track is created in onStart and released in onStop, so handlers that pause bg rely
 * on onStart having run first.
 */
package com.BELDAVIO.MeteorRain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MenuActivity extends AppCompatActivity {
	
	private Timer _timer = new Timer();
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private HashMap<String, Object> map = new HashMap<>();
	/**
	 * Recomputed from the active network at startup and on every tap of the top button; only that
	 * button reads it.
	 */
	private boolean connected = false;
	private Intent shopp = new Intent();
	private Intent i = new Intent();
	private Intent vk = new Intent();
	private Intent donate = new Intent();
	private Intent no_acc = new Intent();
	private Intent top_intent = new Intent();
	
	private LinearLayout linear1;
	private TextView textview7;
	private TextView textview1;
	private LinearLayout linear3;
	private LinearLayout linear4;
	private TextView textview12;
	private Button play;
	private TextView textview9;
	private Button shop;
	private TextView textview14;
	private Button top;
	private TextView textview16;
	private Button exit;
	private TextView textview11;
	private TextView textview15;
	private TextView textview8;
	private ImageView info;
	private TextView textview13;
	private TextView textview2;
	private TextView score;
	private TextView textview3;
	private TextView high_score;
	
	/**
	 * Holds the high score under "hs" and the last run's score under "score", both as strings;
	 * onStart clears "score" after showing it.
	 */
	private SharedPreferences sp;
	private AlertDialog.Builder exitt;
	private AlertDialog.Builder info_game;
	private SharedPreferences username;
	private MediaPlayer bg;
	/**
	 * Shared by both score checks in initializeLogic and onStart; the non-cancelable setting made
	 * once in initializeLogic stays on the builder for every dialog created later.
	 */
	private AlertDialog.Builder security;
	private SharedPreferences skin;
	/**
	 * Stores "game" under key "game" after the first Play tap, and the shop button checks for it;
	 * the empty default means the shop is still locked.
	 */
	private SharedPreferences play_game;
	private AlertDialog.Builder tutorial;
	private AlertDialog.Builder connect;
	/**
	 * Each child is keyed by the stored username and holds "name" and "hscore" fields.
	 */
	private DatabaseReference top_users = _firebase.getReference("top_users");
	private ChildEventListener _top_users_child_listener;
    private TimerTask send_data;
	private Intent open_rain = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.menu);
		FirebaseApp.initializeApp(this);
		// initialize must come first because initializeLogic reads the score views and the dialog
		// builders it assigns.
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		
		linear1 = findViewById(R.id.linear1);
		textview7 = findViewById(R.id.textview7);
		textview1 = findViewById(R.id.textview1);
		linear3 = findViewById(R.id.linear3);
		linear4 = findViewById(R.id.linear4);
		textview12 = findViewById(R.id.textview12);
		play = findViewById(R.id.play);
		textview9 = findViewById(R.id.textview9);
		shop = findViewById(R.id.shop);
		textview14 = findViewById(R.id.textview14);
		top = findViewById(R.id.top);
		textview16 = findViewById(R.id.textview16);
		exit = findViewById(R.id.exit);
		textview11 = findViewById(R.id.textview11);
		textview15 = findViewById(R.id.textview15);
		textview8 = findViewById(R.id.textview8);
		info = findViewById(R.id.info);
		textview13 = findViewById(R.id.textview13);
		textview2 = findViewById(R.id.textview2);
		score = findViewById(R.id.score);
		textview3 = findViewById(R.id.textview3);
		high_score = findViewById(R.id.high_score);
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		exitt = new AlertDialog.Builder(this);
		info_game = new AlertDialog.Builder(this);
		username = getSharedPreferences("username", Activity.MODE_PRIVATE);
		security = new AlertDialog.Builder(this);
		skin = getSharedPreferences("skin", Activity.MODE_PRIVATE);
		play_game = getSharedPreferences("play_game", Activity.MODE_PRIVATE);
		tutorial = new AlertDialog.Builder(this);
		connect = new AlertDialog.Builder(this);
		
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// commit writes synchronously, so the shop unlock flag is on disk before
				// GameActivity starts.
				play_game.edit().putString("game", "game").commit();
				// Pauses rather than releases, so the same player can still be released in onStop.
				bg.pause();
				i.setClass(getApplicationContext(), GameActivity.class);
				startActivity(i);
			}
		});
		
		shop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// A user who has never pressed Play gets the default "" here and is shown the
				// one-button dialog instead of the shop.
				if (play_game.getString("game", "").equals("game")) {
					shopp.setClass(getApplicationContext(), ShopActivity.class);
					startActivity(shopp);
					// Unlike Play, the menu closes after launching the shop, so it is not left
					// underneath it.
					finish();
				}
				else {
					// The builder is reused, so the message and button are set again on each tap
					// before a fresh dialog is created.
					tutorial.setMessage("Сыграйте один раз для разблокировки магазина!");
					tutorial.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							
						}
					});
					tutorial.create().show();
				}
			}
		});
		
		top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				// getActiveNetworkInfo returns null with no network, which makes connected false;
				// a network that is still connecting counts as online.
				connected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
				if (connected) {
					// The leaderboard opens only when connected is true; otherwise the dialog
					// below is shown and the menu stays.
					top_intent.setClass(getApplicationContext(), TopUsersActivity.class);
					startActivity(top_intent);
					bg.pause();
					finish();
				}
				else {
					connect.setMessage("Нет подключения к интернету!");
					connect.setPositiveButton("ок", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							
						}
					});
					connect.create().show();
				}
			}
		});
		
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				exitt.setTitle("Выйти?");
				exitt.setMessage("Вы действительно хотите выйти из игры?");
				exitt.setPositiveButton("ДА", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						// Moves the whole task to the back before finishing, so leaving the menu
						// takes the user out of the app instead of back to a previous screen.
						_background(true);
						finish();
					}
				});
				exitt.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				exitt.create().show();
			}
		});
		
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				info_game.setTitle("Meteor Rain");
				info_game.setMessage("Разработчик DevStudio© Разработано в 2020 г.\n\nГрафика, код, идея: Иван Петров\n\nМузыка: SoundArtist (music.example/soundartist)\n\nПоддержите игру финансово, это поможет ее развитию ^_^\n\nПо всем вопросам, багам, oшибкам писать лично мне в ЛС!");
				info_game.setPositiveButton("ПОНЯТНО", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				info_game.setNegativeButton("Поддержать Игру", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						// ACTION_VIEW with an https URI hands the link to whichever installed app
						// handles web links.
						donate.setData(Uri.parse("https://donations.example/r/devstudio"));
						donate.setAction(Intent.ACTION_VIEW);
						startActivity(donate);
					}
				});
				info_game.setNeutralButton("Разработчик", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						vk.setData(Uri.parse("https://devstudio.example"));
						vk.setAction(Intent.ACTION_VIEW);
						startActivity(vk);
					}
				});
				info_game.create().show();
			}
		});
		
		_top_users_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		// The listener stays attached for the activity's life and is removed in onDestroy.
		top_users.addChildEventListener(_top_users_child_listener);
	}
	
	private void initializeLogic() {
		// getString with a default of "" also covers a key that was never written, so the first
		// launch stores "blue" as the skin.
		if (skin.getString("skin", "").equals("")) {
			skin.edit().putString("skin", "blue").commit();
		}
		// All four buttons get the same 7-pixel corner radius and fill colour from _round_corner.
		_round_corner(play, 7, "673AB7");
		_round_corner(shop, 7, "673AB7");
		_round_corner(top, 7, "673AB7");
		_round_corner(exit, 7, "673AB7");
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		connected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
		// Prevents the back key or an outside tap from dismissing the blocking dialog, so its
		// buttons are the only way out.
		security.setCancelable(false);
		// Scores above 4000 are treated as cheated; otherwise the high score is uploaded
		if (Double.parseDouble(high_score.getText().toString()) > 4000) {
			// Hides linear1 while the blocking dialog is up, so its contents cannot be used.
			linear1.setVisibility(View.GONE);
			security.setTitle("Anti-Cheat by DevStudio");
			security.setMessage("В клиенте игры обнаружена подозрительная активность!\n Пожалуйста установите официальную версию из Google Play.\n\nПричина: чит. ПО (#001)");
			security.setPositiveButton("Выход", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					// Ends the menu; nothing reopens it from this branch.
					finish();
				}
			});
			security.setNegativeButton("Загрузить Meteor Rain", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					open_rain.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.BELDAVIO.MeteorRain"));
					open_rain.setAction(Intent.ACTION_VIEW);
					startActivity(open_rain);
					// Opens the store page through ACTION_VIEW and then closes the menu, as the
					// exit button does.
					finish();
				}
			});
			security.create().show();
		}
		else {
			// The last run's score is checked on its own, because it can be over the limit while
			// the stored high score is not; for example, hs "3500" with score "4200" reaches this
			// branch. parseDouble throws NumberFormatException if either text is not numeric.
			if (Double.parseDouble(score.getText().toString()) > 4000) {
				linear1.setVisibility(View.GONE);
				security.setTitle("Anti-Cheat by DevStudio");
				security.setMessage("В клиенте игры обнаружена подозрительная активность!\n Пожалуйста установите официальную версию из Google Play.\n\nПричина: чит. ПО (#001)");
				security.setPositiveButton("Выход", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						finish();
					}
				});
				security.setNegativeButton("Загрузить Meteor Rain", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						open_rain.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.BELDAVIO.MeteorRain"));
						open_rain.setAction(Intent.ACTION_VIEW);
						startActivity(open_rain);
						finish();
					}
				});
				security.create().show();
			}
			else {
				// A fresh map is built for each upload, and updateChildren replaces only "name"
				// and "hscore" under the user's child, leaving its other fields as they are. The
				// high score goes up as text, not as a number.
				map = new HashMap<>();
				map.put("name", username.getString("username", ""));
				map.put("hscore", high_score.getText().toString());
				top_users.child(username.getString("username", "")).updateChildren(map);
				map.clear();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// With no stored high score, the screen shows 0 and any stored last-run score is also
		// wiped, so a score is never shown without a high score.
		if (sp.getString("hs", "").equals("")) {
			high_score.setText("0");
			sp.edit().putString("score", "").commit();
		}
		else {
			high_score.setText(sp.getString("hs", ""));
		}
		// The same empty-string default stands for "no game played since the last menu visit".
		if (sp.getString("score", "").equals("")) {
			score.setText("0");
		}
		else {
			// The score is shown once and then cleared. For example, a game that stores score
			// "1200" and hs "3000" shows 1200 and 3000 here, and the next onStart shows 0 and 3000
			// unless another game writes a score.
			score.setText(sp.getString("score", ""));
			sp.edit().putString("score", "").commit();
		}
		// Scores above 4000 are treated as cheated; otherwise the high score is uploaded
		if (Double.parseDouble(high_score.getText().toString()) > 4000) {
			linear1.setVisibility(View.GONE);
			security.setTitle("Anti-Cheat by DevStudio");
			security.setMessage("В клиенте игры обнаружена подозрительная активность!\n Пожалуйста установите официальную версию из Google Play.\n\nПричина: чит. ПО (#001)");
			security.setPositiveButton("Выход", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					finish();
				}
			});
			security.setNegativeButton("Загрузить Meteor Rain", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					open_rain.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.BELDAVIO.MeteorRain"));
					open_rain.setAction(Intent.ACTION_VIEW);
					startActivity(open_rain);
					finish();
				}
			});
			security.create().show();
		}
		else {
			if (Double.parseDouble(score.getText().toString()) > 4000) {
				linear1.setVisibility(View.GONE);
				security.setTitle("Anti-Cheat by DevStudio");
				security.setMessage("В клиенте игры обнаружена подозрительная активность!\n Пожалуйста установите официальную версию из Google Play.\n\nПричина: чит. ПО (#001)");
				security.setPositiveButton("Выход", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						finish();
					}
				});
				security.setNegativeButton("Загрузить Meteor Rain", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						open_rain.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.BELDAVIO.MeteorRain"));
						open_rain.setAction(Intent.ACTION_VIEW);
						startActivity(open_rain);
						finish();
					}
				});
				security.create().show();
			}
			else {
				// Each visit re-sends the current high score, so the leaderboard entry follows the
				// value in "hs" even when it has not changed.
				map = new HashMap<>();
				map.put("name", username.getString("username", ""));
				map.put("hscore", high_score.getText().toString());
				top_users.child(username.getString("username", "")).updateChildren(map);
				map.clear();
			}
		}
		// A new player is created on every onStart because onStop releases the previous one; a
		// released MediaPlayer cannot be restarted.
		bg = MediaPlayer.create(getApplicationContext(), R.raw.menu_bg);
		bg.setLooping(true);
		bg.start();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pausing keeps the player's position in the track until onStop releases it.
		bg.pause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		bg.release();
		// Cancelling stops the Timer's background thread, which would otherwise outlive the
		// activity.
		_timer.cancel();
		// Removes the listener added in initialize so the database stops delivering child events
		// to this destroyed activity.
		top_users.removeEventListener(_top_users_child_listener);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// The back key shows the same confirmation as the exit button, so it never leaves the menu
		// without asking.
		exitt.setTitle("Выйти?");
		exitt.setMessage("Вы действительно хотите выйти из игры?");
		exitt.setPositiveButton("ДА", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				_background(true);
				// Unlike the exit button, this path also pauses the music before finishing.
				bg.pause();
				finish();
			}
		});
		exitt.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				
			}
		});
		exitt.create().show();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// onStart makes a new player each time the menu shows again.
		bg.release();
	}
	
	private void _round_corner(final View _view, final double _round, final String _color) {
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
		// The colour is given without the leading '#', so "673AB7" becomes "#673AB7" before
		// parsing; a malformed string makes parseColor throw IllegalArgumentException.
		gd.setColor(Color.parseColor("#" + _color));
		// The radius is in raw pixels, not dp, so the corners look smaller on denser screens.
		gd.setCornerRadius((float)_round);
		_view.setBackground(gd);
	}
	
	
	private void _background(final boolean _finish) {
		// With true, moveTaskToBack moves the task even when this activity is not its root.
		moveTaskToBack(_finish);
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		// Uses the application context, so the toast does not depend on this activity staying
		// alive.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		// Coordinates are relative to the window, not the screen, and are 0 before the view is
		// laid out.
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Both ends are inclusive: min 1 and max 6 gives nextInt(6) + 1, which is 1 to 6. max
		// below min makes the bound non-positive and nextInt throws.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// getCheckedItemPositions can hold positions that were unchecked and are stored as false,
		// so only entries whose value is true are copied.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the current display density; for example, 10 dp at a density
		// of 2.0 returns 20.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Reports the current display metrics, so the width and height swap when the orientation
		// changes.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
