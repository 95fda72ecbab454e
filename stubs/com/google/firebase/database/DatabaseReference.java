// Stand-in for Firebase's DatabaseReference (no registry here serves firebase-database): a path into
// the in-memory FirebaseDatabase. Listeners are told at once, on the caller's thread.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
	
	private final FirebaseDatabase database;
	private final String path;
	
	DatabaseReference(FirebaseDatabase _database, String _path) {
		database = _database;
		path = _path.replaceAll("^/+|/+$", "");
	}
	
	public DatabaseReference child(String _name) {
		return new DatabaseReference(database, path.isEmpty() ? _name : path + "/" + _name);
	}
	
	// Merges the map into this child, then tells each listener on the parent whether the child is
	// new (onChildAdded) or was already there (onChildChanged).
	public void updateChildren(Map<String, Object> _update) {
		int cut = path.lastIndexOf('/');
		String parentPath = cut < 0 ? "" : path.substring(0, cut);
		String key = path.substring(cut + 1);
		boolean added = !(database.node(parentPath).get(key) instanceof Map);
		TreeMap<String, Object> node = database.node(path);
		// Keys holding slashes are stored as one literal name, unlike Firebase, which writes each
		// as a path.
		node.putAll(_update);
		ArrayList<ChildEventListener> listeners = database.listeners.get(parentPath);
		if (listeners == null) {
			return;
		}
		for (ChildEventListener listener : new ArrayList<>(listeners)) {
			if (added) {
				// Passes null as the previous child name, unlike Firebase, which gives the
				// preceding sibling's key.
				listener.onChildAdded(new DataSnapshot(key, node), null);
			}
			else {
				listener.onChildChanged(new DataSnapshot(key, node), null);
			}
		}
	}
	
	// Reports each child already there, then every later change under this path.
	public ChildEventListener addChildEventListener(ChildEventListener _listener) {
		for (Map.Entry<String, Object> child : new TreeMap<>(database.node(path)).entrySet()) {
			_listener.onChildAdded(new DataSnapshot(child.getKey(), child.getValue()), null);
		}
		database.listeners.computeIfAbsent(path, p -> new ArrayList<>()).add(_listener);
		return _listener;
	}
	
	// Stops telling the listener of changes under this path.
	public void removeEventListener(ChildEventListener _listener) {
		ArrayList<ChildEventListener> listeners = database.listeners.get(path);
		if (listeners != null) {
			listeners.remove(_listener);
		}
	}
}
