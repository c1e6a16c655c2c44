/*
 * Runs the home screen: the user name and expiry, a banner of server-supplied events, and a logout
 * button. onCreateView inflates the layout, puts one placeholder event in the banner, fills the
 * user info and wires the listeners. onShown and loadBanner refresh the user info and fetch the
 * event list with an OkGo GET that BannerCallback applies. onKey moves focus among the banner, the
 * logout button and Spark's home menu item. On enter it jumps to the group or channel tag linked
 * to the current event through Spark.handler messages. The static accessors let the callbacks
 * reach the banner, the root view and the current event.
 */
package app.dialog;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gruponexus.p2p.R;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.youth.banner.Banner;
import com.youth.banner.util.BannerUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.AuthInfo;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EventBean;
import org.bitspark.android.beans.Group;

import app.player.App;
import app.player.AppConfig;
import app.player.PlayerConstants;
import app.player.StringDecoder;
import app.channels.ChannelManager;
import app.channels.EpgUrlSource;
import app.channels.GroupCache;
import app.device.PrefsHelper;
import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class HomeFragment extends BaseFragment implements View.OnKeyListener, View.OnClickListener, View.OnFocusChangeListener {
    public static final String TAG = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-702ad28e3d9e3b6571e4fcb18ba955e5da00f8d48dd54129cb4bb1a81d773f6d",
            "ScKit-4d291fcd7adf2a2a"));
    public Banner banner;
    /**
     * Set only through setCurrentEvent; read by the enter handling in onKey.
     */
    public EventBean currentEvent;
    public Button logoutButton;
    public View rootView;

    public static Banner getBanner(HomeFragment fragment) {
        return fragment.banner;
    }

    public static EventBean getCurrentEvent(HomeFragment fragment) {
        return fragment.currentEvent;
    }

    public static View getRootView(HomeFragment fragment) {
        return fragment.rootView;
    }

    /**
     * Returns the value it stored, so a caller can use the assignment as an expression.
     */
    public static EventBean setCurrentEvent(HomeFragment fragment, EventBean currentEvent) {
        fragment.currentEvent = currentEvent;
        return currentEvent;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Returns the name for an id of the given kind, or null. For GROUP it scans groupsById
     * comparing keys. For CHANNEL_TAG it asks GroupCache.findTag and returns the tag's init name.
     * Id 0 and other kinds give null. GROUP also gives null while groupsById is null, because the
     * else-if then sees a type other than CHANNEL_TAG.
     */
    public final String getTagName(int i, PlayerConstants.TagType tagType) {
        if (i == 0) {
            return null;
        }
        if (tagType == PlayerConstants.TagType.GROUP && ChannelManager.groupsById != null) {
            for (Map.Entry<Integer, Group> entry : ChannelManager.groupsById.entrySet()) {
                if (entry.getKey().intValue() == i) {
                    return entry.getValue().name;
                }
            }
            return null;
        } else if (tagType != PlayerConstants.TagType.CHANNEL_TAG) {
            return null;
        } else {
            ChannelBean.TagsBean findTag = GroupCache.findTag(i);
            if (findTag != null) {
                return findTag.getName().getInit();
            }
            return null;
        }
    }

    /**
     * Called when the home page is shown: loads the banner, and with it the user info.
     */
    public void onShown() {
        loadBanner();
    }

    public void loadBanner() {
        String tag = TAG;
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-8e172dddf411c6cc273d9d4d1a3586f859edb1cb4bd27b45b28b675fa51c2114da00f8d48dd54129cb4bb1a81d773f6d",
                "ScKit-4d291fcd7adf2a2a"));
        // User info is refreshed before the URL check, so the name and expiry update even when no
        // banner request is made.
        updateUserInfo();
        String buildUrl = EpgUrlSource.resolve(EpgUrlSource.UrlParts.BANNER);
        // Without a banner URL no request is sent, and the banner keeps its current items.
        if (buildUrl == null || buildUrl.isEmpty()) {
            return;
        }
        GetRequest<String> request = new GetRequest<>(buildUrl);
        String headerName = StringDecryptor.decrypt("ScKit-748dee0cd0197fcf6b4701b4e5f383b4da00f8d48dd54129cb4bb1a81d773f6d",
                "ScKit-4d291fcd7adf2a2a");
        // Removing the header before setting it leaves one value rather than two. tag(this) links
        // the request to this fragment, and NO_CACHE makes OkGo neither read nor write its cache
        // for it. BannerCallback handles the reply.
        request.removeHeader(StringDecoder.decrypt(headerName)).headers(StringDecoder.decrypt(headerName), App.headerValue).tag(this).cacheMode(CacheMode.NO_CACHE).execute(new BannerCallback(this));
    }

    /**
     * Does nothing before onCreateView has inflated the view, or while there is no auth info with a user.
     */
    public final void updateUserInfo() {
        if (this.rootView == null) {
            return;
        }
        AuthInfo authInfo = EpgUrlSource.authInfo;
        if (authInfo == null || authInfo.user == null) {
            return;
        }
        TextView textView = (TextView) this.rootView.findViewById(R.id.home_username);
        // A null user name leaves the name view untouched.
        if (EpgUrlSource.authInfo.user.user_name != null) {
            // Login type 2 shows a fixed masked text instead of the name. Other types show the
            // name with AppConfig.domainSuffix removed.
            boolean maskUserName = PrefsHelper.getIntPreference(PlayerConstants.loginTypeKey, 0).intValue() == 2;
            if (maskUserName) {
                textView.setText(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-866c9005f4d88972aa9a0027ee1de8a4",
                        "ScKit-4d291fcd7adf2a2a")));
            } else {
                // replace drops every occurrence of the suffix, not only a trailing one.
                textView.setText(EpgUrlSource.authInfo.user.user_name.replace(AppConfig.domainSuffix, ""));
            }
        }
        TextView textView2 = (TextView) this.rootView.findViewById(R.id.home_expire);
        // EndTime is formatted as epoch milliseconds in the default locale. Zero or a negative
        // value shows the nolimit text instead.
        if (EpgUrlSource.authInfo.user.EndTime > 0L) {
            textView2.setText(new SimpleDateFormat(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-0970e0660946f562cdb8b9f1ad2f24e3da00f8d48dd54129cb4bb1a81d773f6d",
                    "ScKit-4d291fcd7adf2a2a")), Locale.getDefault()).format(Long.valueOf(EpgUrlSource.authInfo.user.EndTime)));
        } else {
            textView2.setText(getResources().getString(R.string.nolimit));
        }
    }

    @Override
    public void onClick(View view) {
        // Both branches cast the host activity to Spark. A banner click posts message 111 to
        // Spark.handler.
        if (view.getId() == this.logoutButton.getId()) {
            ((Spark) getActivity()).logout();
        } else if (view.getId() == this.banner.getId()) {
            Spark.handler.sendEmptyMessage(111);
        }
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Only the first ACTION_DOWN of a key is handled. Key-ups and auto-repeats return false
        // and are not consumed.
        if (!(keyEvent.getRepeatCount() == 0 && keyEvent.getAction() == 0)) {
            return false;
        }
        if (view.getId() == this.banner.getId()) {
            // The codes below are Android key codes: 19 up, 20 down, 21 left, 22 right, 23 centre,
            // 66 enter. The left and right steps wrap positions modulo this item count.
            int itemCount = this.banner.getItemCount();
            // Keys that leave this block refresh the indicator below
            moved:
            {
                // Up skips this block and moves focus to the logout button. Enter and centre both
                // reach the event handling below.
                if (i != 19) {
                    if (i != 66) {
                        switch (i) {
                            case 21: {
                                if (this.banner.getRealCount() == 0) {
                                    break moved;
                                }
                                // Example with itemCount 5: pressing left from position 2 gives 1,
                                // and the banner moves. From position 1 it gives 0, so focus
                                // returns to the home menu item and auto-loop restarts.
                                int currentItem = (this.banner.getCurrentItem() - 1) % itemCount;
                                if (currentItem == 0) {
                                    ((Spark) getActivity()).homeMenuItem.requestFocus();
                                    if (this.banner != null) {
                                        this.banner.isAutoLoop(true);
                                        this.banner.start();
                                    }
                                    return true;
                                }
                                if (currentItem == itemCount - 1) {
                                    currentItem = 1;
                                }
                                this.banner.setCurrentItem(currentItem, true);
                                break moved;
                            }
                            case 22: {
                                if (this.banner.getRealCount() == 0) {
                                    break moved;
                                }
                                // With itemCount 5, right from position 2 moves to 3. From 3 the
                                // result is 4, which equals itemCount - 1, so the banner stays
                                // where it is.
                                int currentItem2 = (this.banner.getCurrentItem() + 1) % itemCount;
                                if (currentItem2 != itemCount - 1) {
                                    this.banner.setCurrentItem(currentItem2, true);
                                }
                                break moved;
                            }
                            case 23:
                                break;
                            default:
                                // Every other key is also consumed, because the method falls
                                // through to return true.
                                break moved;
                        }
                    }
                    // Enter / centre key: open the group or tag linked to the current banner event
                    EventBean eventBean = this.currentEvent;
                    // With no event yet or a tag of 0 there is no link, but the key is
                    // still consumed. When an id matches both, the group wins over the channel
                    // tag. Focus moves first, then message 130 (100 ms) or 131 (200 ms) is posted
                    // with the tag in arg1.
                    if (eventBean == null) {
                        return true;
                    }
                    if (eventBean.tag != 0) {
                        // getActivity can be null while the fragment is detached; the key is then
                        // consumed with no effect.
                        Spark spark = (Spark) getActivity();
                        if (spark != null) {
                            if (getTagName(eventBean.tag, PlayerConstants.TagType.GROUP) != null) {
                                spark.homeMenuItem.setBackgroundResource(R.mipmap.home_off_bg);
                                spark.liveTab.requestFocus();
                                Message message = new Message();
                                message.what = 130;
                                message.arg1 = eventBean.tag;
                                Spark.handler.sendMessageDelayed(message, 100L);
                            } else if (getTagName(eventBean.tag, PlayerConstants.TagType.CHANNEL_TAG) != null) {
                                spark.homeMenuItem.setBackgroundResource(R.mipmap.home_off_bg);
                                spark.vodTab.requestFocus();
                                Message message2 = new Message();
                                message2.what = 131;
                                message2.arg1 = eventBean.tag;
                                Spark.handler.sendMessageDelayed(message2, 200L);
                            }
                        }
                    }
                    return true;
                }
                this.logoutButton.requestFocus();
            }
            // Brings the indicator in line with the real page after a key is handled here, but
            // only when there are at least two real pages.
            if (this.banner.getRealCount() > 1 && this.banner.getIndicator() != null) {
                this.banner.getIndicator().onPageSelected(BannerUtils.getRealPosition(this.banner.isInfiniteLoop(), this.banner.getCurrentItem(), this.banner.getRealCount()));
            }
        } else if (view.getId() == this.logoutButton.getId()) {
            // From logout, left returns to the home menu and restarts the banner loop, and down
            // goes to the banner. Other keys return false, so default focus handling applies.
            if (i == 21) {
                ((Spark) getActivity()).homeMenuItem.requestFocus();
                if (this.banner != null) {
                    this.banner.isAutoLoop(true);
                    this.banner.start();
                }
                return true;
            } else if (i == 20) {
                this.banner.requestFocus();
                return true;
            } else {
                return false;
            }
        }
        // Reached from the banner's key paths and from views that are neither the banner nor
        // logout. Both cases report the key as consumed.
        return true;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        view.getId();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflating with a null parent means the layout root's own layout params are not applied.
        this.rootView = layoutInflater.inflate(R.layout.fragment_home, (ViewGroup) null);
        this.banner = (Banner) this.rootView.findViewById(R.id.banner);
        this.logoutButton = (Button) this.rootView.findViewById(R.id.home_logout);
        // One placeholder event with a local image fills the banner until BannerCallback installs
        // the server list.
        ArrayList arrayList = new ArrayList();
        arrayList.add(new EventBean(Integer.valueOf(R.mipmap.home_banner), "", 1));
        this.banner.setAdapter(new HomeBannerAdapter(this, arrayList));
        // Runs after rootView is set, so the early return in updateUserInfo does not apply here.
        updateUserInfo();
        // The banner listens for clicks, keys and focus changes; the logout button listens only
        // for clicks and keys.
        this.banner.setOnClickListener(this);
        this.banner.setOnKeyListener(this);
        this.banner.setOnFocusChangeListener(this);
        this.logoutButton.setOnClickListener(this);
        this.logoutButton.setOnKeyListener(this);
        return this.rootView;
    }
}
