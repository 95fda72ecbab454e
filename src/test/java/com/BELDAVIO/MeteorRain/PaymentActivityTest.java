/*
 * Covers both billing answers through the Billing stub. An unpaid purchase reached from the shop
 * shows the failure dialog, stores nothing and keeps the screen open until back returns to the
 * shop. A paid purchase stores the product and opens a shop where all six skins count as unlocked
 * even with a record of 0.
 */
package com.BELDAVIO.MeteorRain;

import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;

public class PaymentActivityTest extends AppTestBase {
	
	@After
	public void unpaidAgain() {
		// Billing keeps its answer in a static field, so it is reset after every test; otherwise
		// later tests would see paid.
		Billing.answerPaid(false);
	}
	
	@Test
	public void anUnpaidPurchaseFromTheShopStoresNothing() throws Exception {
		// With a record of 0, any unlocked skin beyond the first can only come from the payment.
		put("sp", "hs", "0");
		ShopActivity shop = start(ShopActivity.class);
		shop.findViewById(R.id.button3).performClick();
		assertTrue(shop.isFinishing());
		Activity payment = follow(shop);
		assertTrue(payment instanceof PaymentActivity);
		payment.findViewById(R.id.buy).performClick();
		assertEquals("Оплата не прошла!", message());
		assertEquals("", get("pay", "pay"));
		assertFalse(payment.isFinishing());
		payment.onBackPressed();
		assertEquals(ShopActivity.class.getName(), next(payment).getComponent().getClassName());
		assertTrue(payment.isFinishing());
	}
	
	@Test
	public void aPaidPurchaseUnlocksEverySkin() throws Exception {
		Billing.answerPaid(true);
		put("sp", "hs", "0");
		PaymentActivity payment = start(PaymentActivity.class);
		payment.findViewById(R.id.buy).performClick();
		assertFalse(get("pay", "pay").isEmpty());
		assertTrue(payment.isFinishing());
		Activity shop = follow(payment);
		// Six unlocked with record 0 shows that the payment alone unlocked them, and the pink skin
		// then installs.
		assertEquals("6", text(shop, R.id.textview21));
		shop.findViewById(R.id.pink_button).performClick();
		assertEquals("pink", get("skin", "skin"));
	}
}
