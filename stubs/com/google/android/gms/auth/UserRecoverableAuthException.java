// Stand-in for com.google.android.gms.auth.UserRecoverableAuthException of Google Play services
// (sign-in): a token failure the user can fix on the screen its intent opens.
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    /** A copy, so the caller may start it without changing the one kept here. */
    public Intent getIntent() {
        return intent == null ? null : new Intent(intent);
    }
}
