// Stand-in for Firebase's FirebaseApp, which no registry here serves: only the call the app makes.
// It starts nothing and talks to no server.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
