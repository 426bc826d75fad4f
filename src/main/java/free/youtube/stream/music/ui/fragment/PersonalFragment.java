package free.youtube.stream.music.ui.fragment;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.GooglePlayServicesUtil;

import free.youtube.lib.widget.OverScrollDecoratorHelper;
import free.youtube.stream.music.MainActivity;
import free.youtube.stream.music.R;
import free.youtube.stream.music.base.AbsMainFragment;
import free.youtube.stream.music.data.DataHelper;
import free.youtube.stream.music.data.playlist.PlayList;
import free.youtube.stream.music.ui.adapter.SyncListAdapter;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Shows the playlists stored in the local database. A sync click starts the Google sign-in flow:
 * pick an account, fetch an OAuth token for the YouTube scope, then open PlayListSynFragment with
 * that token.
 */
public class PersonalFragment extends AbsMainFragment {
    public static PersonalFragment newInstance() {

        Bundle args = new Bundle();

        PersonalFragment fragment = new PersonalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Bind(R.id.toolbar)
    protected Toolbar toolbar;
    @Bind(R.id.rv_play_queue_list)
    protected RecyclerView queueView;
    @Bind(R.id.rv_sync_list)
    protected RecyclerView syncView;

    private DataHelper dbHelper;
    private ArrayList<PlayList> favoritePlaylist;
    private ArrayList<PlayList> syncPlaylist;
    private SyncListAdapter adapter;
    private ProgressDialog progressDialog;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_fragment_personal, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setTitle(getString(R.string.tab_my_video));
        // Opened here and closed in onDestroy, so dbHelper must not be used after onDestroy.
        dbHelper = new DataHelper(getContext(), "db.sqlite");
        favoritePlaylist = new ArrayList<>();
        adapter = new SyncListAdapter(getContext());
        adapter.setList(dbHelper.getAllPlayList());
        adapter.setOnSynItemListener(new SyncListAdapter.OnSynItemListener() {
            @Override
            public void onClickSyn(String url) {
                pickUserAccount();
            }
        });
        adapter.setFirstOnly(false);
        adapter.enableAnim(false);
        syncView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        OverScrollDecoratorHelper.setUpOverScroll(syncView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        syncView.setAdapter(adapter);
        syncView.setHasFixedSize(true);
        syncView.setNestedScrollingEnabled(false);
        initToolbarMenu(toolbar);
        adapter.setOnClickItemListener(new SyncListAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(ArrayList<PlayList> playLists, int position) {
                ((MainActivity) getActivity()).showAds();
                // The adapter passes its own list, so position indexes into playLists, not into a
                // list held here.
                start(UserPlayListFragment.newInstance(playLists.get(position)));
            }
        });
        adapter.setHeaderListener(new SyncListAdapter.OnHeaderClickListener() {
            @Override
            public void onClickItem() {
                ((MainActivity) getActivity()).showAds();
                start(FavoriteFragment.newInstance());
            }
        });
    }

    /**
     * Only Google accounts are offered. The chosen name comes back in onActivityResult under
     * REQUEST_CODE_PICK_ACCOUNT.
     */
    private void pickUserAccount() {
        String[] accountTypes = new String[]{"com.google"};
        Intent intent = AccountPicker.newChooseAccountIntent(null, null, accountTypes,
                false, null, null, null, null);
        startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT);
    }

    /**
     * The three codes must stay distinct, because onActivityResult tells the picker result apart
     * from the two recovery results by these values alone.
     */
    static final int REQUEST_CODE_PICK_ACCOUNT = 1000;
    static final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1001;
    static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1002;

    private String mEmail; // Received from newChooseAccountIntent(); passed to getToken()
    /**
     * A recovery result is consumed only when it is RESULT_OK. It then returns before super, and
     * every other result falls through to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICK_ACCOUNT) {
            // Receiving a result from the AccountPicker
            if (resultCode == Activity.RESULT_OK) {
                mEmail = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                // With the account name acquired, go get the auth token
                getTask(mEmail, SCOPE);

            } else if (resultCode == Activity.RESULT_CANCELED) {
                // The account picker dialog closed without selecting an account.
                // Notify users that they must pick an account to proceed.
                Toast.makeText(getActivity(), "You must pick an account", Toast.LENGTH_SHORT).show();
            }
        } else if ((requestCode == REQUEST_CODE_RECOVER_FROM_AUTH_ERROR ||
                requestCode == REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR)
                && resultCode == Activity.RESULT_OK) {
            // Receiving a result that follows a GoogleAuthException, try auth again
            handleAuthorizeResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A null Intent is reported as an unknown error even when the result was OK. The retry reuses
     * mEmail from the earlier account pick.
     */
    private void handleAuthorizeResult(int resultCode, Intent data) {
        if (data == null) {
            Toast.makeText(getActivity(), getString(R.string.youtube_error_unknown), Toast.LENGTH_SHORT).show();
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // Authorization was granted on the previous attempt to get a token; try
            // again to retrieve the token.
            getTask(mEmail, SCOPE);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // User denied permission.
            Toast.makeText(getActivity(), getString(R.string.youtube_error_reject), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.youtube_error_unknown), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * GoogleAuthUtil.getToken takes scopes in this "oauth2:" prefixed form.
     */
    private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/youtube";


    /**
     * Starts a new task on every call. An AsyncTask instance can run only once.
     */
    private void getTask(String email, String scope) {
        new LoadAuthYoutube(email, scope).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reloads from the database. The caller must be past onViewCreated, since adapter and dbHelper
     * are set there.
     */
    public void update() {
        adapter.setList(dbHelper.getAllPlayList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        dbHelper.close();
        super.onDestroy();
    }

    /**
     * Fetches the token off the UI thread, because GoogleAuthUtil.getToken blocks. The result is
     * null when no token could be had and "" when a recovery screen was launched.
     */
    private class LoadAuthYoutube extends AsyncTask<Void, Void, String> {

        private static final String TAG = "TokenInfoTask";
        protected String mScope;
        protected String mEmail;

        LoadAuthYoutube(String email, String scope) {
            this.mScope = scope;
            this.mEmail = email;
        }

        @Override
        protected String doInBackground(Void... params) {
            String token;
            try {
                token = fetchTokenFromServer();
            } catch (IOException | JSONException e) {
                token = null;
            }
            return token;

        }

        @Override
        protected void onPostExecute(String token) {
            // Both null and "" mean no token: null is a failure the user is told of, "" a recovery
            // screen that was launched, whose retry will come through onActivityResult.
            if (token == null)
                Toast.makeText(_mActivity, R.string.youtube_error_unknown, Toast.LENGTH_SHORT).show();
            if (token == null || token.isEmpty())
                return;
            PlayListSynFragment fragment = PlayListSynFragment.newInstance(token);
            // When the sync screen reports a change, the list is reloaded from the database rather
            // than patched.
            fragment.setRefreshData(new PlayListSynFragment.RefreshData() {
                @Override
                public void refreshData() {
                    syncPlaylist = dbHelper.getAllPlayList();
                    adapter.setList(syncPlaylist);
                    adapter.enableAnim(false);
                    adapter.notifyDataSetChanged();
                }
            });
            start(fragment);
        }

        private String fetchTokenFromServer() throws IOException, JSONException {
            try {
                return GoogleAuthUtil.getToken(_mActivity, mEmail, mScope);

            } catch (UserRecoverableAuthException userRecoverableException) {
                // The user has to grant access first; the result comes back in onActivityResult.
                handleException(userRecoverableException);
                return "";
            } catch (GoogleAuthException fatalException) {
            } catch (Exception e) {
            }
            // Reached after any other caught exception: onPostExecute tells the user.
            return null;
        }
    }


    /**
     * Called from the background task, so the UI work is posted to the UI thread.
     * GooglePlayServicesAvailabilityException is a subclass of UserRecoverableAuthException, so it
     * must be tested first. Both branches use the recovery request code, and a RESULT_OK there
     * retries the token fetch.
     */
    public void handleException(final Exception e) {
        // Because this call comes from the AsyncTask, we must ensure that the following
        // code instead executes on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (e instanceof GooglePlayServicesAvailabilityException) {
                    // The Google Play services APK is old, disabled, or not present.
                    // Show a dialog created by Google Play services that allows
                    // the user to update the APK
                    int statusCode = ((GooglePlayServicesAvailabilityException) e)
                            .getConnectionStatusCode();
                    Dialog dialog = GooglePlayServicesUtil.getErrorDialog(statusCode, getActivity(), REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
                    dialog.show();
                } else if (e instanceof UserRecoverableAuthException) {
                    // Unable to authenticate, such as when the user has not yet granted
                    // the app access to the account, but the user can fix this.
                    // Forward the user to an activity in Google Play services.
                    Intent intent = ((UserRecoverableAuthException) e)
                            .getIntent();
                    startActivityForResult(intent,
                            REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
                }
            }
        });
    }
}
