// Stand-in for com.google.android.gms.auth.GoogleAuthException of Google Play services (sign-in),
// which no registry serves: the failure of a token request.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException() {
        super();
    }

    public GoogleAuthException(String message) {
        super(message);
    }
}
