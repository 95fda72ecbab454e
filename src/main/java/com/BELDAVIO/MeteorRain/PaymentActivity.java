/*
 * Single-button purchase screen. A click asks Billing for the "all_skins" product. On success it
 * records that id in the "pay" preferences and returns to the shop; on failure it shows an error
 * dialog and stays. Both back and success go through _open_shop, which starts a fresh ShopActivity
 * and finishes this screen, so the shop rereads "pay" during its own start-up.
 */
package com.BELDAVIO.MeteorRain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Buys all skins at once through the store's billing. A paid answer stores "pay", which the shop
 * reads to unlock every skin.
 */
public class PaymentActivity extends AppCompatActivity {
	
	private Intent shopIntent = new Intent();
	
	private Button buy;
	
	private SharedPreferences pay;
	/**
	 * One builder is reused for every failed click; setMessage and setPositiveButton overwrite the
	 * previous values, so repeated failures don't add extra buttons.
	 */
	private AlertDialog.Builder pay_error;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.payment);
		initialize(_savedInstanceState);
	}
	
	private void initialize(Bundle _savedInstanceState) {
		buy = findViewById(R.id.buy);
		pay = getSharedPreferences("pay", Activity.MODE_PRIVATE);
		pay_error = new AlertDialog.Builder(this);
		
		buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (Billing.purchase("all_skins")) {
					// commit is synchronous, so the value is stored before the new shop screen
					// starts and reads it.
					pay.edit().putString("pay", "all_skins").commit();
					_open_shop();
				}
				else {
					pay_error.setMessage("Оплата не прошла!");
					// The handler is empty; an AlertDialog button dismisses its dialog by itself,
					// so the screen simply stays open for another try.
					pay_error.setPositiveButton("Ок", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface _dialog, int _which) {
						}
					});
					pay_error.create().show();
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		_open_shop();
	}
	
	private void _open_shop() {
		shopIntent.setClass(getApplicationContext(), ShopActivity.class);
		startActivity(shopIntent);
		finish();
	}
}
