// Stand-in for Firebase's ChildEventListener (no registry here serves firebase-database): what the
// in-memory DatabaseReference tells about the children of a path.
package com.google.firebase.database;

public interface ChildEventListener {
	
	void onChildAdded(DataSnapshot _snapshot, String _previousChildName);
	
	void onChildChanged(DataSnapshot _snapshot, String _previousChildName);
	
	void onChildMoved(DataSnapshot _snapshot, String _previousChildName);
	
	void onChildRemoved(DataSnapshot _snapshot);
	
	void onCancelled(DatabaseError _error);
}
