// Stand-in for Firebase's GenericTypeIndicator (no registry here serves firebase-database): names
// the type that DataSnapshot.getValue hands back; the in-memory database keeps maps as they are.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
