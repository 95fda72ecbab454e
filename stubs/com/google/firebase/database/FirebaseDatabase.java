// Stand-in for Firebase's FirebaseDatabase (no registry here serves firebase-database): one database
// kept in memory for the life of the process, as a tree of maps keyed by child name, with the child
// listeners registered on each path.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
	
	private static final FirebaseDatabase instance = new FirebaseDatabase();
	
	private final TreeMap<String, Object> root = new TreeMap<>();
	final HashMap<String, ArrayList<ChildEventListener>> listeners = new HashMap<>();
	
	public static FirebaseDatabase getInstance() {
		return instance;
	}
	
	public DatabaseReference getReference(String _path) {
		// Path characters go unchecked, unlike Firebase, which throws DatabaseException for '.',
		// '#', '$', '[' or ']'.
		return new DatabaseReference(this, _path);
	}
	
	// The node at a path such as "top_users/ivan", made on the way where it is missing.
	@SuppressWarnings("unchecked")
	TreeMap<String, Object> node(String _path) {
		TreeMap<String, Object> node = root;
		for (String name : _path.split("/")) {
			if (name.isEmpty()) {
				continue;
			}
			if (!(node.get(name) instanceof Map)) {
				node.put(name, new TreeMap<String, Object>());
			}
			node = (TreeMap<String, Object>) node.get(name);
		}
		return node;
	}
}
