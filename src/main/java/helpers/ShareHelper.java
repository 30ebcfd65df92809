/*
 * Builds a plain-text send intent whose subject is the share title and whose text is the share
 * message followed directly by the store URL. It then starts that intent inside a chooser titled
 * with the share-via string.
 */
package helpers;

import android.content.Context;
import android.content.Intent;

import com.bradaria.chechenclocks.R;

/**
 * Shares the app's store link through a chooser, as the main screen's share card does.
 */
public class ShareHelper {
    Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }

    public void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_share_title));
        String appName = context.getString(R.string.app_share_msg);
        String appURL = "https://play.google.com/store/apps/details?id=com.example.chechenclocks";
        // No separator is inserted, so any space between the message and the link must end
        // app_share_msg.
        intent.putExtra(Intent.EXTRA_TEXT, appName + appURL);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_share_via)));
    }
}
