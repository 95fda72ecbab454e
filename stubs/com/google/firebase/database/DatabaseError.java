// Stand-in for Firebase's DatabaseError (no registry here serves firebase-database): the in-memory
// database never fails, so none is made; it holds the code and message that onCancelled reads.
package com.google.firebase.database;

public class DatabaseError {
	
	private final int code;
	private final String message;
	
	DatabaseError(int _code, String _message) {
		code = _code;
		message = _message;
	}
	
	public int getCode() {
		return code;
	}
	
	public String getMessage() {
		return message;
	}
}
