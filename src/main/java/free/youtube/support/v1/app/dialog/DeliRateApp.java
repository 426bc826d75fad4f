/*
 * Keeps the dialog's text ids and one callback in static fields that init and setCallback replace;
 * showRateDialog reads both on each call, so the latest values apply to each new dialog and to its
 * button clicks. Zero ids are replaced by defaults, and every button handler reports to the
 * callback only when one is set.
 */
package free.youtube.support.v1.app.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * The "rate this app" dialog: init() takes the texts once (App does it on start), showRateDialog
 * shows them with three buttons. Yes opens the app's store page; each button, and cancelling the
 * dialog, reports to the callback.
 */
public class DeliRateApp {
    /**
     * Until init runs, an empty Config gives a dialog with no title and no message and system
     * button texts.
     */
    private static Config sConfig = new Config();
    /**
     * While this is null the dialog still works, but no button reports anything.
     */
    private static Callback sCallback;

    private DeliRateApp() {
    }

    public static void init(Config config) {
        sConfig = config;
    }

    public static void setCallback(Callback callback) {
        sCallback = callback;
    }

    public static void showRateDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A zero title or message id means the part is left out rather than showing an empty text.
        if (sConfig.titleId != 0) builder.setTitle(sConfig.titleId);
        if (sConfig.messageId != 0) builder.setMessage(sConfig.messageId);
        builder.setPositiveButton(text(sConfig.yesButtonTextId, android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String page = context.getPackageName();
                // The store app's market link is tried first; when no activity handles it, the web
                // store page opens instead.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + page)));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + page)));
                }
                // Reported after the store page has been started, whatever route was used.
                if (sCallback != null) sCallback.onYesClicked();
            }
        });
        builder.setNegativeButton(text(sConfig.noButtonTextId, android.R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (sCallback != null) sCallback.onNoClicked();
            }
        });
        builder.setNeutralButton(text(sConfig.cancelButtonTextId, android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The neutral button reports the same event as cancelling, so the callback cannot
                // tell the two apart.
                if (sCallback != null) sCallback.onCancelClicked();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Back or a tap outside the dialog cancels it and is reported as onCancelClicked
                // too.
                if (sCallback != null) sCallback.onCancelClicked();
            }
        });
        builder.show();
    }

    private static int text(int id, int fallback) {
        // For example, a Config with yesButtonTextId 0 gets android.R.string.ok for the positive
        // button.
        return id != 0 ? id : fallback;
    }

    /**
     * String resource ids of the dialog's texts; 0 leaves the title and message out and gives the
     * buttons the system's OK, No and Cancel.
     */
    public static class Config {
        private int titleId;
        private int messageId;
        private int yesButtonTextId;
        private int noButtonTextId;
        private int cancelButtonTextId;

        public void setTitle(int titleId) {
            this.titleId = titleId;
        }

        public void setMessage(int messageId) {
            this.messageId = messageId;
        }

        public void setYesButtonText(int yesButtonTextId) {
            this.yesButtonTextId = yesButtonTextId;
        }

        public void setNoButtonText(int noButtonTextId) {
            this.noButtonTextId = noButtonTextId;
        }

        public void setCancelButtonText(int cancelButtonTextId) {
            this.cancelButtonTextId = cancelButtonTextId;
        }
    }

    public interface Callback {
        void onYesClicked();

        void onNoClicked();

        void onCancelClicked();
    }
}
