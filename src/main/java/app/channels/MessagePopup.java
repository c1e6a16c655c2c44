/*
 * Fetches server messages and shows them in a PopupWindow placed over the activity's root
 * FrameLayout. fetchMessages sends a GET to the MESSAGES URL and leaves the reply to
 * MessageFetchCallback, which calls back through the static showMessage. popupWindow is the state
 * shared with that callback, which reads it through getPopupWindow so a second popup is not opened
 * while one is held. showPopup sizes the window and its text for the current screen.
 */
package app.channels;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gruponexus.p2p.R;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import ui.layout.scaling.AutoLayout;

import app.player.App;
import app.player.StringDecoder;

import org.bitspark.android.Spark;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * Manages a popup window that displays in-app server messages to the user.
 */
public class MessagePopup {

    public static final String logTag = StringDecoder.decrypt(
            StringDecryptor.decrypt("ScKit-f6b47eee2769c73b70f287f2711fb25a",
                    "ScKit-7172a2f282c660de"));

    /**
     * Null until the first showPopup; nothing here clears it, so once set it blocks further popups
     * from MessageFetchCallback.
     */
    public PopupWindow popupWindow;
    public FrameLayout activityRootView;

    public MessagePopup(FrameLayout rootView) {
        this.activityRootView = rootView;
    }

    /**
     * Static accessors through which MessageFetchCallback reads the popup and shows text.
     */
    public static PopupWindow getPopupWindow(MessagePopup messagePopup) {
        return messagePopup.popupWindow;
    }

    public static void showMessage(MessagePopup messagePopup, String message, Context context) {
        messagePopup.showPopup(message, context);
    }

    /**
     * Fetch new messages from the server and display them in a popup.
     */
    public void fetchMessages(Context context) {
        String authHeader = StringDecryptor.decrypt("ScKit-c0cd1ad82a502953aa4d045751c98b1e9d0df386afe44e22f447e288ddd140c1", "ScKit-7172a2f282c660de");
        String postUrl = EpgUrlSource.getUrl(EpgUrlSource.UrlKey.MESSAGES);

        // An empty URL means no request and no message posted, unlike
        // ChannelManager.requestChannels, which posts 20.
        if (postUrl.isEmpty()) {
            return;
        }

        try {
            // The same decoded header name is removed and then set to App.headerValue, so the
            // request carries that header with this value.
            new GetRequest<String>(postUrl)
                    .removeHeader(StringDecoder.decrypt(authHeader))
                    .headers(StringDecoder.decrypt(authHeader), App.headerValue)
                    .tag(this)
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(new MessageFetchCallback(this, context));

        } catch (Exception e) {
            StringDecoder.decrypt(
                    StringDecryptor.decrypt("ScKit-a62d06497fdfe8b06d5f91a89e6d6388c123a87ec87dea566e2a316747473b0d9d0df386afe44e22f447e288ddd140c1",
                            "ScKit-7172a2f282c660de"));
            // 651 is the same code MessageFetchCallback posts on a network error.
            Spark.handler.sendEmptyMessage(651);
        }
    }

    public final void showPopup(String message, Context context) {
        View contentView = View.inflate(context, R.layout.layout_bsmessage1, null);
        // Width scaled from a 1920-pixel-wide layout
        int popupWidth = App.screenWidth * 530 / 1920;
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-d0e2316a97c634a6de83fc2e62a08e98", "ScKit-7172a2f282c660de"));
        String widthText = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-c381ccb61b84941158116b5613f6aca5", "ScKit-7172a2f282c660de")) + popupWidth;
        AutoLayout.apply(contentView, 3, 2);
        popupWindow = new PopupWindow(contentView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView msg = (TextView) popupWindow.getContentView().findViewById(R.id.message_body);
        TextView title = (TextView) popupWindow.getContentView().findViewById(R.id.message_title);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the sizes are raw pixels taken from
        // AutoLayout.scale.
        title.setTextSize(0, AutoLayout.scale(30));
        msg.setTextSize(0, AutoLayout.scale(28));
        msg.setText(message);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        int[] location = new int[2];
        // Get location of view on screen
        activityRootView.getLocationOnScreen(location);
        // TOP | RIGHT places the window from the root view's top-right corner; the offsets 20 and
        // 60 are fixed pixels, not scaled like the width and text sizes.
        popupWindow.showAtLocation(activityRootView, Gravity.TOP | Gravity.RIGHT, 20, 60);
    }
}
