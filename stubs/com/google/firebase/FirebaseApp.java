// Stand-in for Firebase's FirebaseApp (no registry here serves Firebase): the in-memory database in
// com.google.firebase.database needs no set-up, so initializeApp only hands back the one app.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
	
	private static final FirebaseApp app = new FirebaseApp();
	
	public static FirebaseApp initializeApp(Context _context) {
		return app;
	}
}
