/*
 * Runs a skin shop screen. It shows the saved high score from the "sp" preferences and lets the
 * player choose one of six skins, saving the choice as a string under key "skin" in the "skin"
 * preferences. onCreate binds views and builds dialogs in initialize, then runs initializeLogic
 * once storage permissions are held or once the permission answer arrives. Each skin button except
 * blue checks the "pay" preference first: any non-empty value unlocks every skin, and otherwise
 * the score shown on screen must reach that skin's threshold, from 100 to 500. Leaving through the
 * menu image, the back key or the payment button starts another activity and finishes this one.
 */
package com.BELDAVIO.MeteorRain;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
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
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Random;

public class ShopActivity extends AppCompatActivity {
	
	/**
	 * Shared by the menu image and the back key; setClass runs before each start, so this intent
	 * always targets MenuActivity.
	 */
	private Intent menuIntent = new Intent();
	private Intent storeIntent = new Intent();
	private Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
	/**
	 * Opens PaymentActivity; a non-empty "pay" value is what the skin buttons treat as paid.
	 */
	private Intent paymentIntent = new Intent();
	
	/**
	 * Background loop for this screen: created in initialize, started in initializeLogic, paused
	 * in onPause and onStop, released in onDestroy.
	 */
	private MediaPlayer bg;
	
	/**
	 * sp holds the high score as a string under "hs"; skin stores the chosen skin name under
	 * "skin"; pay, when its "pay" string is non-empty, lifts every score check.
	 */
	private SharedPreferences sp;
	private SharedPreferences skin;
	private SharedPreferences pay;
	
	private LinearLayout linear1;
	private TextView textview1;
	private TextView textview3;
	private LinearLayout linear10;
	private LinearLayout linear11;
	private ScrollView vscroll1;
	private TextView textview6;
	private TextView textview5;
	private TextView textview2;
	private ImageView imageviewi;
	private TextView textview12;
	private TextView textview19;
	/**
	 * The skin buttons parse this label's text rather than reading preferences again, so the score
	 * they test is whatever initializeLogic copied here.
	 */
	private TextView hsscore_shop;
	private TextView textview20;
	/**
	 * textview21 shows how many skins are unlocked; initializeLogic writes it.
	 */
	private TextView textview21;
	private TextView textview24;
	private LinearLayout linear6;
	private LinearLayout linear3;
	private TextView textview10;
	private LinearLayout linear4;
	private TextView textview7;
	private LinearLayout linear5;
	private TextView textview4;
	private LinearLayout linear2;
	private TextView textview14;
	private LinearLayout linear7;
	private TextView textview16;
	private LinearLayout linear8;
	private TextView textview27;
	private LinearLayout linear15;
	private TextView textview30;
	private ImageView imageview1;
	private TextView textview8;
	private Button blue_button;
	private ImageView imageview4;
	private TextView textview13;
	private Button yellow_button;
	private ImageView imageview2;
	private TextView textview11;
	private Button red_button;
	private ImageView imageview3;
	private TextView textview9;
	private Button green_button;
	private ImageView imageview6;
	private TextView textview15;
	private Button pink_button;
	private ImageView imageview7;
	private TextView textview17;
	private Button button2;
	private TextView textview31;
	private Button button3;
	
	/**
	 * The builders are reused on every click, so each setMessage, setTitle or setPositiveButton
	 * replaces what an earlier click set on the same builder.
	 */
	private AlertDialog.Builder welcome_shop;
	private AlertDialog.Builder skin_install;
	private AlertDialog.Builder skin_error;
	private AlertDialog.Builder cheat;
	
	private AlertDialog.Builder pay_dialog;
	
	public final int REQ_CD_MOD = 101;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The layout must be in place before initialize, because findViewById searches it.
		setContentView(R.layout.shop);
		// Sets up the default Firebase app for this process before any screen logic runs.
		FirebaseApp.initializeApp(this);
		initialize(_savedInstanceState);
		// Setup runs now only if both are granted; otherwise it waits for the answer to request
		// 1000.
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
			initializeLogic();
		}
		else {
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
	}
	
	/**
	 * Request 1000 runs initializeLogic without looking at _grantResults, so setup goes ahead
	 * whether or not the user granted storage access; other request codes do nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int _requestCode, String[] _permissions, int[] _grantResults) {
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
		switch (_requestCode) {
			case 1000:
			initializeLogic();
			break;
			default:
			break;
		}
	}
	
	/**
	 * Binds every view, opens the three preference files and attaches the click handlers;
	 * data-dependent setup is left to initializeLogic.
	 */
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		textview1 = findViewById(R.id.textview1);
		textview3 = findViewById(R.id.textview3);
		linear10 = findViewById(R.id.linear10);
		linear11 = findViewById(R.id.linear11);
		vscroll1 = findViewById(R.id.vscroll1);
		textview6 = findViewById(R.id.textview6);
		textview5 = findViewById(R.id.textview5);
		textview2 = findViewById(R.id.textview2);
		imageviewi = findViewById(R.id.imageviewi);
		textview12 = findViewById(R.id.textview12);
		textview19 = findViewById(R.id.textview19);
		hsscore_shop = findViewById(R.id.hsscore_shop);
		textview20 = findViewById(R.id.textview20);
		textview21 = findViewById(R.id.textview21);
		textview24 = findViewById(R.id.textview24);
		linear6 = findViewById(R.id.linear6);
		linear3 = findViewById(R.id.linear3);
		textview10 = findViewById(R.id.textview10);
		linear4 = findViewById(R.id.linear4);
		textview7 = findViewById(R.id.textview7);
		linear5 = findViewById(R.id.linear5);
		textview4 = findViewById(R.id.textview4);
		linear2 = findViewById(R.id.linear2);
		textview14 = findViewById(R.id.textview14);
		linear7 = findViewById(R.id.linear7);
		textview16 = findViewById(R.id.textview16);
		linear8 = findViewById(R.id.linear8);
		textview27 = findViewById(R.id.textview27);
		linear15 = findViewById(R.id.linear15);
		textview30 = findViewById(R.id.textview30);
		imageview1 = findViewById(R.id.imageview1);
		textview8 = findViewById(R.id.textview8);
		blue_button = findViewById(R.id.blue_button);
		imageview4 = findViewById(R.id.imageview4);
		textview13 = findViewById(R.id.textview13);
		yellow_button = findViewById(R.id.yellow_button);
		imageview2 = findViewById(R.id.imageview2);
		textview11 = findViewById(R.id.textview11);
		red_button = findViewById(R.id.red_button);
		imageview3 = findViewById(R.id.imageview3);
		textview9 = findViewById(R.id.textview9);
		green_button = findViewById(R.id.green_button);
		imageview6 = findViewById(R.id.imageview6);
		textview15 = findViewById(R.id.textview15);
		pink_button = findViewById(R.id.pink_button);
		imageview7 = findViewById(R.id.imageview7);
		textview17 = findViewById(R.id.textview17);
		button2 = findViewById(R.id.button2);
		textview31 = findViewById(R.id.textview31);
		button3 = findViewById(R.id.button3);
		welcome_shop = new AlertDialog.Builder(this);
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		skin = getSharedPreferences("skin", Activity.MODE_PRIVATE);
		skin_install = new AlertDialog.Builder(this);
		skin_error = new AlertDialog.Builder(this);
		cheat = new AlertDialog.Builder(this);
		pay_dialog = new AlertDialog.Builder(this);
		// The picker accepts any MIME type and lets the user select several items.
		pickIntent.setType("*/*");
		pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		pay = getSharedPreferences("pay", Activity.MODE_PRIVATE);
		// Made here so the pause, stop and destroy handlers find it while setup waits; it starts in
		// initializeLogic.
		bg = MediaPlayer.create(getApplicationContext(), R.raw.shop_bg);
		
		// Returns to the menu and finishes, so the shop does not stay on the back stack.
		imageviewi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				menuIntent.setClass(getApplicationContext(), MenuActivity.class);
				startActivity(menuIntent);
				finish();
			}
		});
		
		// Blue is free: it is saved with no score or payment check. commit writes synchronously,
		// so the choice is stored before the dialog shows. All six labels are then reset, so only
		// the tapped button reads as installed.
		blue_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				skin.edit().putString("skin", "blue").commit();
				skin_install.setMessage("Скин установлен!");
				skin_install.setPositiveButton("Ок", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface _dialog, int _which) {
					}
				});
				skin_install.create().show();
				blue_button.setText("Установлен");
				yellow_button.setText("Установить");
				red_button.setText("Установить");
				green_button.setText("Установить");
				pink_button.setText("Установить");
				button2.setText("Установить");
			}
		});
		
		// Yellow needs either payment or a shown score of at least 100. The check rejects only
		// values below 100, so a score of 99 shows the error and 100 installs.
		yellow_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// An empty or missing "pay" string means unpaid, so the score gate applies.
				if (pay.getString("pay", "").equals("")) {
					if (Double.parseDouble(hsscore_shop.getText().toString()) < 100) {
						skin_error.setMessage("Получите рекорд выше 100!");
						skin_error.setPositiveButton("Ок", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface _dialog, int _which) {
							}
						});
						skin_error.create().show();
					}
					else {
						skin.edit().putString("skin", "yellow").commit();
						skin_install.setMessage("Скин установлен!");
						skin_install.setPositiveButton("Ок", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface _dialog, int _which) {
							}
						});
						skin_install.create().show();
						yellow_button.setText("Установлен");
						blue_button.setText("Установить");
						red_button.setText("Установить");
						green_button.setText("Установить");
						pink_button.setText("Установить");
						button2.setText("Установить");
					}
				}
				else {
					skin.edit().putString("skin", "yellow").commit();
					skin_install.setMessage("Скин установлен!");
					skin_install.setPositiveButton("Ок", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface _dialog, int _which) {
						}
					});
					skin_install.create().show();
					yellow_button.setText("Установлен");
					blue_button.setText("Установить");
					red_button.setText("Установить");
					green_button.setText("Установить");
					pink_button.setText("Установить");
					button2.setText("Установить");
				}
			}
		});
		
		// Same flow as yellow with a threshold of 200: 199 is refused and 200 installs "red".
		red_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (pay.getString("pay", "").equals("")) {
					if (Double.parseDouble(hsscore_shop.getText().toString()) < 200) {
						skin_error.setMessage("Получите рекорд выше 200!");
						skin_error.setPositiveButton("Ок", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface _dialog, int _which) {
							}
						});
						skin_error.create().show();
					}
					else {
						skin.edit().putString("skin", "red").commit();
						skin_install.setMessage("Скин установлен!");
						skin_install.setPositiveButton("Ок", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface _dialog, int _which) {
							}
						});
						skin_install.create().show();
						red_button.setText("Установлен");
						blue_button.setText("Установить");
						yellow_button.setText("Установить");
						green_button.setText("Установить");
						pink_button.setText("Установить");
						button2.setText("Установить");
					}
				}
				else {
					skin.edit().putString("skin", "red").commit();
					skin_install.setMessage("Скин установлен!");
					skin_install.setPositiveButton("Ок", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface _dialog, int _which) {
						}
					});
					skin_install.create().show();
					red_button.setText("Установлен");
					blue_button.setText("Установить");
					yellow_button.setText("Установить");
					green_button.setText("Установить");
					pink_button.setText("Установить");
					button2.setText("Установить");
				}
			}
		});
		
		// Same flow with a threshold of 300, saving "green".
		green_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (pay.getString("pay", "").equals("")) {
					if (Double.parseDouble(hsscore_shop.getText().toString()) < 300) {
						skin_error.setMessage("Получите рекорд выше 300!");
						skin_error.setPositiveButton("Ок", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface _dialog, int _which) {
							}
						});
						skin_error.create().show();
					}
					else {
						skin.edit().putString("skin", "green").commit();
						// This sets the title, not the message, of the shared skin_install
						// builder, so the title stays on it for later install dialogs from other
						// buttons in the same session.
						skin_install.setTitle("Скин установлен!");
						skin_install.setPositiveButton("Ок", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface _dialog, int _which) {
							}
						});
						skin_install.create().show();
						green_button.setText("Установлен");
						blue_button.setText("Установить");
						red_button.setText("Установить");
						yellow_button.setText("Установить");
						pink_button.setText("Установить");
						button2.setText("Установить");
					}
				}
				else {
					skin.edit().putString("skin", "green").commit();
					skin_install.setTitle("Скин установлен!");
					skin_install.setPositiveButton("Ок", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface _dialog, int _which) {
						}
					});
					skin_install.create().show();
					green_button.setText("Установлен");
					blue_button.setText("Установить");
					red_button.setText("Установить");
					yellow_button.setText("Установить");
					pink_button.setText("Установить");
					button2.setText("Установить");
				}
			}
		});
		
		// Same flow with a threshold of 400, saving "pink".
		pink_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (pay.getString("pay", "").equals("")) {
					if (Double.parseDouble(hsscore_shop.getText().toString()) < 400) {
						skin_error.setMessage("Получите рекорд выше 400!");
						skin_error.setPositiveButton("Ок", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface _dialog, int _which) {
							}
						});
						skin_error.create().show();
					}
					else {
						skin.edit().putString("skin", "pink").commit();
						skin_install.setMessage("Скин установлен!");
						skin_install.setPositiveButton("Ок", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface _dialog, int _which) {
							}
						});
						skin_install.create().show();
						pink_button.setText("Установлен");
						blue_button.setText("Установить");
						red_button.setText("Установить");
						green_button.setText("Установить");
						yellow_button.setText("Установить");
						button2.setText("Установить");
					}
				}
				else {
					skin.edit().putString("skin", "pink").commit();
					skin_install.setMessage("Скин установлен!");
					skin_install.setPositiveButton("Ок", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface _dialog, int _which) {
						}
					});
					skin_install.create().show();
					pink_button.setText("Установлен");
					blue_button.setText("Установить");
					red_button.setText("Установить");
					green_button.setText("Установить");
					yellow_button.setText("Установить");
					button2.setText("Установить");
				}
			}
		});
		
		// Same flow with a threshold of 500; this button stores the skin name "full".
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (pay.getString("pay", "").equals("")) {
					if (Double.parseDouble(hsscore_shop.getText().toString()) < 500) {
						skin_error.setMessage("Достигните рекорд более 500!");
						skin_error.setPositiveButton("Ок", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface _dialog, int _which) {
							}
						});
						skin_error.create().show();
					}
					else {
						skin.edit().putString("skin", "full").commit();
						skin_install.setMessage("Скин установлен!");
						skin_install.setPositiveButton("Ок", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface _dialog, int _which) {
							}
						});
						skin_install.create().show();
						button2.setText("Установлен");
						blue_button.setText("Установить");
						red_button.setText("Установить");
						green_button.setText("Установить");
						pink_button.setText("Установить");
						yellow_button.setText("Установить");
					}
				}
				else {
					skin.edit().putString("skin", "full").commit();
					skin_install.setMessage("Скин установлен!");
					skin_install.setPositiveButton("Ок", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface _dialog, int _which) {
						}
					});
					skin_install.create().show();
					button2.setText("Установлен");
					blue_button.setText("Установить");
					red_button.setText("Установить");
					green_button.setText("Установить");
					pink_button.setText("Установить");
					yellow_button.setText("Установить");
				}
			}
		});
		
		// Opens the payment screen and finishes this one, so coming back builds the shop again.
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				paymentIntent.setClass(getApplicationContext(), PaymentActivity.class);
				startActivity(paymentIntent);
				finish();
			}
		});
	}
	
	/**
	 * Reads the preferences directly for the skin count, because hsscore_shop is filled only
	 * further down this method.
	 */
	private void initializeLogic() {
		// Number of skins available for the saved high score
		if (pay.getString("pay", "").equals("")) {
			// A missing "hs" counts as 0. A score of 350 shows "4". At 100 or below the label keeps
			// its layout text.
			if (Double.parseDouble(sp.getString("hs", "0")) > 500) {
				textview21.setText("6");
			}
			else {
				if (Double.parseDouble(sp.getString("hs", "0")) > 400) {
					textview21.setText("5");
				}
				else {
					if (Double.parseDouble(sp.getString("hs", "0")) > 300) {
						textview21.setText("4");
					}
					else {
						if (Double.parseDouble(sp.getString("hs", "0")) > 200) {
							textview21.setText("3");
						}
						else {
							if (Double.parseDouble(sp.getString("hs", "0")) > 100) {
								textview21.setText("2");
							}
						}
					}
				}
			}
		}
		else {
			// Any non-empty "pay" value counts all six skins as unlocked.
			textview21.setText("6");
		}
		// Looping keeps the track playing for as long as the screen is open.
		bg.setLooping(true);
		bg.start();
		// Gives the menu image a 7-pixel rounded background in the given colour.
		_round_corner(imageviewi, 7, "673AB7");
		// Copies the stored score as text; with no "hs" entry the label reads "0".
		hsscore_shop.setText(sp.getString("hs", "0"));
		// The dialog cannot be dismissed by back or by touching outside it, so only its two
		// buttons close it.
		cheat.setCancelable(false);
		// A high score above 3000 is treated as tampered data
		if (Double.parseDouble(hsscore_shop.getText().toString()) > 3000) {
			// Hides linear1 so the shop content is not usable behind the dialog.
			linear1.setVisibility(View.GONE);
			cheat.setTitle("Anti-Cheat by Lumen Games");
			cheat.setMessage("В клиенте игры обнаружена подозрительная активность!Пожалуйста установите официальную версию из Google Play.\n\nПричина: читерское ПО (#100)");
			// The positive button finishes the activity and leaves the shop.
			cheat.setPositiveButton("Выход", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface _dialog, int _which) {
					finish();
				}
			});
			// The negative button opens the app's store listing through ACTION_VIEW but does not
			// close the shop.
			cheat.setNegativeButton("Загрузить Meteor Rain", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface _dialog, int _which) {
					storeIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.BELDAVIO.MeteorRain"));
					storeIntent.setAction(Intent.ACTION_VIEW);
					startActivity(storeIntent);
				}
			});
			cheat.create().show();
		}
	}
	
	/**
	 * Results are only passed to the superclass; no request code is handled here.
	 */
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	/**
	 * Back sends the player to the menu instead of popping the stack, then finishes.
	 */
	@Override
	public void onBackPressed() {
		menuIntent.setClass(getApplicationContext(), MenuActivity.class);
		startActivity(menuIntent);
		finish();
	}
	
	/**
	 * Pausing also finishes the activity, so leaving the screen in any way ends it, and returning
	 * builds it again from onCreate.
	 */
	@Override
	public void onPause() {
		super.onPause();
		bg.pause();
		finish();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		bg.pause();
		finish();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		bg.release();
		finish();
	}
	
	
	
	/**
	 * _color is a hex string without the '#', which is added before Color.parseColor; _round is a
	 * radius in pixels, not dp.
	 */
	private void _round_corner(final View _view, final double _round, final String _color) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(Color.parseColor("#"+_color));
		d.setCornerRadius((float)_round);
		_view.setBackground(d);
		
	}
	
	
	/**
	 * Queues a DownloadManager request, then polls it on a worker thread and shows the percentage
	 * in a dialog the user cannot cancel.
	 */
	private void _Download(final String _url, final String _directory) {
		// Makes sure the package data directory exists before any network check.
		FileUtil.makeDir(FileUtil.getPackageDataDir(getApplicationContext()));
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// With no active connected network, a toast is shown and nothing is queued.
		if (info == null || !info.isConnected()) {
			showMessage("No Internet Connection.");
		}
		else {
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(_url));
			// Guesses the file name from the URL alone, with no content-disposition or MIME type.
			final String fileName = URLUtil.guessFileName(_url, null, null);
			request.setDescription("URL - ".concat(_url));
			request.setTitle(fileName);
			request.allowScanningByMediaScanner();
			// The system notification stays visible during the download and after it completes.
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			// The file goes into the public directory _directory, under the name guessed from the
			// URL.
			request.setDestinationInExternalPublicDir(_directory, fileName);
			final DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
			final long downloadId = manager.enqueue(request);
			// The dialog opens at 0% and stays up until the polling loop reports 100%.
			final ProgressDialog prog = new ProgressDialog(this);
			prog.setMax(100);
			prog.setIndeterminate(true);
			prog.setCancelable(false);
			prog.setCanceledOnTouchOutside(false);
			prog.setTitle("Please Wait...");
			prog.setMessage("Downloading the ".concat(fileName.concat(".\n\nProgress - 0%")));
			prog.show();
			new Thread(new Runnable() {
				public void run() {
					boolean isDownloadFinished = false;
					// Queries the download by id on every pass with no pause; only
					// STATUS_SUCCESSFUL ends the loop.
					while (!isDownloadFinished) {
						DownloadManager.Query query = new DownloadManager.Query();
						query.setFilterById(downloadId);
						Cursor cursor = manager.query(query);
						cursor.moveToFirst();
						int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
						int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
						if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
							isDownloadFinished = true;
						}
						// The 100l literal makes the multiplication run in long, so large sizes do
						// not overflow int. For example, 30,000,000 bytes times 100 is
						// 3,000,000,000, which is above the int range; 512 of 2048 bytes gives 25.
						final int dl_progress = (int) ((bytes_downloaded * 100l) / bytes_total);
						// Dialog updates must run on the main thread, so each progress value is
						// posted there.
						runOnUiThread(new Runnable() {
							public void run() {
								prog.setTitle("Please Wait...");
								prog.setMessage("Downloading the ".concat(fileName.concat(".\n\nProgress - ".concat(String.valueOf(dl_progress).concat("%")))));
								prog.show();
								// The dialog closes once the computed share reaches 100.
								if (dl_progress == 100) {
									prog.dismiss();
								}
							}
						});
					}
				}
			}).start();
		}
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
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
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
