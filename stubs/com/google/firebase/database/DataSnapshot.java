// Stand-in for Firebase's DataSnapshot (no registry here serves firebase-database): one child of the
// in-memory database, its name and a copy of its value as it was when the snapshot was taken.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class DataSnapshot {
	
	private final String key;
	private final Object value;
	
	@SuppressWarnings("unchecked")
	DataSnapshot(String _key, Object _value) {
		key = _key;
		value = _value instanceof Map ? new HashMap<>((Map<String, Object>) _value) : _value;
	}
	
	public String getKey() {
		return key;
	}
	
	// A map comes back as a HashMap, a leaf as it was stored.
	@SuppressWarnings("unchecked")
	public <T> T getValue(GenericTypeIndicator<T> _type) {
		// Ignores the type and casts, unlike Firebase, which converts to it.
		return (T) value;
	}
}
