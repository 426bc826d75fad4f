/*
 * Handles back presses and cross-promotion on a root screen. A back press reads "isShowRate" from
 * the settings file: until it is true, it shows the DeliRateApp rate dialog, and after that it
 * finishes the activity. showMoreDialog shows a custom dialog whose three promotion targets open a
 * store listing, set "isShowMore" and send an analytics event, while its cancel finishes the
 * activity. mSharedPreferences is shared state, assigned in showMoreDialog and
 * onBackPressedSupport and read by the click and rate callbacks.
 */
package free.youtube.stream.music.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;

import free.youtube.stream.music.R;
import free.youtube.stream.music.app.App;
import free.youtube.support.v1.app.dialog.DeliRateApp;

public class AbsMainFragment extends AbsSwipeBackFragment {
    private  long TOUCH_TIME = 0;
    private static final long WAIT_TIME = 2000;
    private int countShow = 0;
    /**
     * Set by showMoreDialog and onBackPressedSupport; the click handlers in showMoreDialog write
     * through it.
     */
    private SharedPreferences mSharedPreferences;
    private boolean isFirst = false;

    public void showMoreDialog(Context context) {
        mSharedPreferences = context.getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE);
        final Dialog dialog = new Dialog(context);
        // requestFeature has to come before setContentView further down, or the framework throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog are ignored, so the user has to pick one of its buttons.
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the inflated layout draw its own shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View inflateView = inflater.inflate(R.layout.more_app_dialog, null, false);
        Button btnGetit = inflateView.findViewById(R.id.buttongetit);
        btnGetit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The market: URI is tried first; if no app handles it, ActivityNotFoundException
                // falls back to the web listing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.wordgame")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.wordgame")));
                }
                // The flag is written after the store is opened, and tracker() relies on
                // App.onCreate having created the tracker.
                mSharedPreferences.edit().putBoolean("isShowMore", true).apply();
                App.tracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Action_More")
                        .setAction("MoreApp")
                        .setLabel("app")
                        .build());
            }
        });

        // The whole row behaves the same as the "get it" button.
        RelativeLayout rltMoreApp = inflateView.findViewById(R.id.rltMoreApp);
        rltMoreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.wordgame")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.wordgame")));
                }
                mSharedPreferences.edit().putBoolean("isShowMore", true).apply();
                App.tracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Action_More")
                        .setAction("MoreApp")
                        .setLabel("app")
                        .build());
            }
        });

        TextView tvCancel = inflateView.findViewById(R.id.cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the host activity, so this dialog also serves as the exit path.
                _mActivity.finish();
                dialog.dismiss();
                dialog.cancel();
            }
        });

        TextView tvOk = inflateView.findViewById(R.id.ok);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialog.cancel();
                try{
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.wordgame")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.wordgame")));
                }
                mSharedPreferences.edit().putBoolean("isShowMore", true).apply();
                App.tracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Action_More")
                        .setAction("MoreApp")
                        .setLabel("app")
                        .build());
            }
        });
        dialog.setContentView(inflateView);
        dialog.show();
    }

    public void showDailyRate() {
        // The callback is registered before showRateDialog so the dialog's buttons reach it. Yes
        // sets "isShowRate", so later back presses just finish. No closes the activity, and cancel
        // does nothing, so the next back press shows the dialog again.
        DeliRateApp.setCallback(new DeliRateApp.Callback() {
            @Override
            public void onYesClicked() {
                Toast.makeText(_mActivity, R.string.thank_for_rate_app, Toast.LENGTH_SHORT).show();
                // mSharedPreferences was assigned by onBackPressedSupport just before it called
                // showDailyRate.
                mSharedPreferences.edit().putBoolean("isShowRate", true).apply();
            }

            @Override
            public void onNoClicked() {
                Toast.makeText(_mActivity, R.string.please_rate_my_app, Toast.LENGTH_SHORT).show();
                _mActivity.finish();
            }

            @Override
            public void onCancelClicked() {
            }
        });

        DeliRateApp.showRateDialog(getContext());
    }


    @Override
    public boolean onBackPressedSupport() {
        // The flag is read fresh on each back press, so a rating saved by the callback takes
        // effect on the next one.
        mSharedPreferences = getContext().getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE);
        boolean isShowRate = mSharedPreferences.getBoolean("isShowRate", false);
        if (!isShowRate) {
            showDailyRate();
        } else {
            _mActivity.finish();
        }
        // Always returns true, so the back event is consumed and never reaches default back
        // handling.
        return true;
    }

}
