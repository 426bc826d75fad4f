// Stand-in for com.google.android.gms.auth.GoogleAuthUtil of Google Play services (sign-in), which
// no registry serves. A plain sign-in: the token of an account is "token-" + its name, the token
// the YouTube stand-in server (stubs/standin/youtube) accepts for that account's playlists.
package com.google.android.gms.auth;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

public final class GoogleAuthUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {
    }

    /**
     * Blocks like the real call, so it belongs off the main thread. Scopes come in the
     * "oauth2:scope1 scope2" form.
     */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (TextUtils.isEmpty(accountName)) {
            throw new GoogleAuthException("BadUsername");
        }
        if (scope == null || !scope.startsWith("oauth2:")) {
            throw new GoogleAuthException("Unknown scope form: " + scope);
        }
        return "token-" + accountName;
    }
}
