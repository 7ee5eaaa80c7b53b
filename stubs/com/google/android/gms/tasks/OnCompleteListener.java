// Stand-in for Play services' OnCompleteListener, as far as the app calls it.
package com.google.android.gms.tasks;

/** Told when a task finishes. */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
