// Stand-in for the store's billing, which can't be reached here: every purchase answers unpaid.
// Only a test's own call to answerPaid makes it answer paid; no start, setting or other class does.
package com.BELDAVIO.MeteorRain;

class Billing {
	
	private static boolean paid = false;
	
	static boolean purchase(String _product) {
		return paid;
	}
	
	static void answerPaid(boolean _paid) {
		paid = _paid;
	}
}
