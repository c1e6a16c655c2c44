/*
 * Builds and drives a three-column live TV menu of groups, channels and programme guide, and turns
 * a channel choice into a playback request. onResume runs populateGroups, which wraps
 * ChannelManager.groupsById in a GroupListAdapter and posts message 2 with the lowest group id to
 * the static handler. loadChannels fills the channel column for one group and posts message 3 with
 * a channel id, and loadEpg fills the guide column from EpgManager's cache. onKey moves focus
 * between the columns and records the focused column in focusState. playChannel either opens the
 * password dialog or sends message 80 with a bundle to Spark.handler.
 */
package app.dialog;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.beans.Group;

import com.gruponexus.p2p.R;

import app.player.AppConfig;
import app.player.PlayerConstants.ActionKind;
import app.player.PlayerConstants.ChannelKind;
import app.player.StringDecoder;
import app.channels.ChannelManager;
import app.channels.EpgManager;
import app.history.ChannelListAdapter;
import app.history.EpgListAdapter;
import app.history.GroupListAdapter;
import app.ui.dialog.PasswordPromptDialog.PasswordDialogBuilder;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class LiveMenuFragment extends BaseFragment implements View.OnKeyListener {
    public static final String logTag = StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-de17d5177cac1cc02039390e957d4d4e", "ScKit-64181902716238bb"));

    /**
     * Static, so the count is shared by every instance for the life of the process; onKey shows
     * the favourites toast only while it is below AppConfig.favToastLimit, and nothing here resets
     * it.
     */
    public static int favToastCount = 0;

    /**
     * Also process-wide; loadChannels compares it with AppConfig.restrictedHintMax, so with a
     * limit of 3 the restricted-group toast appears on the first three blocked opens only.
     */
    public static int restrictedToastCount = 0;

    public static int lastEpgChid = 0;

    public static boolean channelTouched = false;

    public RelativeLayout liveMenuLayout;
    public View groupFocusView;
    public GroupListAdapter groupAdapter;
    public ChannelListAdapter channelAdapter;
    public EpgListAdapter epgAdapter;
    public View rootView;
    public ListView groupListView;
    public ListView channelListView;
    public ExpandableListView epgListView;

    /**
     * Holds GROUP, CHANNEL or EPG for the focused column, or null once focus has gone back to the
     * activity's menu toggle; the key and load paths below keep it in step with requestFocus
     * calls.
     */
    public ActionKind focusState;

    /**
     * onKey repaints this row only when it is non-null; no code in this class assigns it.
     */
    public View channelFocusView = null;
    /**
     * Kept by reference and compared by identity with ChannelManager.groupsById in onShown to
     * detect that the channel list was rebuilt.
     */
    public HashMap<Integer, Group> groups;

    /**
     * Read once when the instance is created, then passed to every EpgListAdapter built by
     * loadEpg.
     */
    public boolean epgFlag = AppConfig.epgEnabled;

    public View epgFocusView = null;

    public boolean ready = true;
    public boolean selectable = true;
    /**
     * Stays false until the first onResume; populateGroups returns early while it is false, and
     * onPause does not clear it.
     */
    public boolean resumed = false;
    /**
     * Static and replaced by every constructor call, so when more than one instance exists,
     * messages go to the most recently created fragment.
     */
    public static Handler handler;

    public LiveMenuFragment() {
        handler = new LiveMenuHandler(this, Looper.getMainLooper());
    }

    /**
     * The static helpers below read or write one field of the given fragment; each setter returns
     * the value it has just stored.
     */
    public static void loadChannelsOf(LiveMenuFragment fragment, int groupId) {
        fragment.loadChannels(groupId);
    }

    public static HashMap<Integer, Group> getGroups(LiveMenuFragment fragment) {
        return fragment.groups;
    }

    public static GroupListAdapter getGroupAdapter(LiveMenuFragment fragment) {
        return fragment.groupAdapter;
    }

    public static boolean getSelectable(LiveMenuFragment fragment) {
        return fragment.selectable;
    }

    public static EpgListAdapter getEpgAdapter(LiveMenuFragment fragment) {
        return fragment.epgAdapter;
    }

    public static boolean getReady(LiveMenuFragment fragment) {
        return fragment.ready;
    }

    public static boolean setSelectable(LiveMenuFragment fragment, boolean selectable) {
        fragment.selectable = selectable;
        return selectable;
    }

    public static boolean setReady(LiveMenuFragment fragment, boolean ready) {
        fragment.ready = ready;
        return ready;
    }

    public static HashMap setGroups(LiveMenuFragment fragment, HashMap groups) {
        fragment.groups = groups;
        return groups;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated without a parent, so the XML root's layout parameters are not resolved against
        // the container.
        rootView = inflater.inflate(R.layout.fragment_menu, null);

        liveMenuLayout = rootView.findViewById(R.id.live_menu);
        liveMenuLayout.setOnKeyListener(this);

        groupListView = rootView.findViewById(R.id.group_listview);
        epgListView = rootView.findViewById(R.id.epg_listview);

        ImageView group_split_line = rootView.findViewById(R.id.group_split_line);
        ImageView channel_split_line = rootView.findViewById(R.id.channel_split_line);
        ImageView epg_split_line = rootView.findViewById(R.id.epg_split_line);

        channelListView = rootView.findViewById(R.id.channel_listview);

        groupListView.setOnKeyListener(this);
        channelListView.setOnKeyListener(this);
        epgListView.setOnKeyListener(this);

        // The channel column width is set in raw pixels from the device class: tablet 750 or 520,
        // phone 650 or 420, with the larger value on large screens. A phone without a large screen
        // therefore gets 420.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) channelListView.getLayoutParams();
        if (AppConfig.isTablet) {
            layoutParams.width = AppConfig.isLargeScreen ? 750 : 520;
        } else {
            layoutParams.width = AppConfig.isLargeScreen ? 650 : 420;
        }
        channelListView.setLayoutParams(layoutParams);

        // The menu forces the host activity into landscape each time its view is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        return rootView;
    }

    @Override
    public void onResume() {
        StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-85eb43205b52cd07d947970f8e517190", "ScKit-64181902716238bb"));
        StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-7db82c6be07ab13568a7c83fd8963afe", "ScKit-64181902716238bb"));
        super.onResume();
        // Set before the fill so that the resumed check in populateGroups passes.
        resumed = true;
        // A fill asked for before this point was dropped, so it is made now.
        populateGroups();
    }

    /**
     * Fills the group column at most once per attached adapter. The checks run in order: resumed,
     * no adapter yet, non-null shared map. The adapter is then attached, and the listeners and the
     * first-group message follow only when the map is non-empty.
     */
    public void populateGroups() {

        if (!resumed) {
            StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-ff6c9f070897594555d3a9ee137b74654e8fdc09b5662f4d854a31318a1ab07b", "ScKit-64181902716238bb"));
            return;
        }
        // Once an adapter is attached, later calls do nothing. An empty map on the first call
        // therefore leaves the list empty until onShown brings a new group map.
        if (groupListView.getAdapter() != null) {
            return;
        }

        // Uses the shared map itself, so later changes to that same map object show through
        // groups.
        groups = ChannelManager.groupsById;
        if (groups == null) {
            return;
        }

        groupAdapter = new GroupListAdapter(getContext(), groups, groupListView);

        groupListView.setAdapter(groupAdapter);

        if (groups == null || groups.size() == 0) {
            StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-c8a563ddb4cdb20569b58189e09f13124fbe4e18cd4722f49ded513c435ac8020dd302ab1ec63f5541cb7374734a4cf4fc1e9d9ca7f90bafee59e2e87142ec00", "ScKit-64181902716238bb"));
            return;
        }

        // loadChannels never hides this list; only the layout or outside code could have set it to
        // GONE.
        if (groupListView.getVisibility() == View.GONE) {
            groupListView.setVisibility(View.VISIBLE);
        }

        groupListView.setOnItemSelectedListener(new GroupSelectionListener(this));
        groupListView.setOnItemClickListener(new GroupItemClickListener(this));
        groupListView.setVerticalScrollBarEnabled(false);

        // first group selected
        Set<Integer> keys = groups.keySet();
        Integer[] keyArray = keys.toArray(new Integer[keys.size()]);
        if (keyArray != null && keyArray.length > 0) {
            Arrays.sort(keyArray);
            int firstGroupId = keyArray[0];
            // Drops any message 2 still queued, so only the latest first-group request is
            // delivered.
            handler.removeMessages(2);
            Message message = Message.obtain(handler, 2, firstGroupId, 0);
            handler.sendMessage(message);
        }
    }

    /**
     * Fills the group column (messages 20 and 30). When the channel list was rebuilt since the last
     * fill, the old group adapter is dropped so the column is filled from the new map.
     */
    public void onShown() {
        // A reference comparison: a rebuilt map with equal contents still forces a refill. The
        // adapter is cleared only after resume, because populateGroups returns early before then.
        if (resumed && groups != ChannelManager.groupsById) {
            groupListView.setAdapter(null);
        }
        populateGroups();
    }

    /**
     * Selects the channel's row in the channel column when the group shown holds it (message 202).
     */
    public void selectChannel(ChannelBean channel) {
        // Null until loadChannels has built an adapter for some group.
        if (channelAdapter == null) {
            return;
        }
        // Linear search by chid through the current group's rows; if the channel is not in this
        // group, the selection is left unchanged.
        for (int position = 0; position < channelAdapter.getCount(); position++) {
            if (((ChannelBean) channelAdapter.getItem(position)).getChid() == channel.getChid()) {
                channelListView.setSelection(position);
                return;
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the first ACTION_DOWN of a press, with repeat count 0, is acted on; held-key
        // repeats and key-up events go straight to the base class. In each column, RIGHT moves
        // focus one column right and LEFT or BACK one column left; any other key falls through to
        // super.onKey.
        int id = v.getId();
        boolean handled = false;
        boolean actionDown = (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) ? true : false;
        if (actionDown == false) {
            return super.onKey(v, keyCode, event);
        }
        if (id == R.id.group_listview) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-fa941cfe9cbf64bf0c32915698fd5d3a014532fcc098d4a5d8aa7b2f487142c5b3a1edfc63b3fedf60617255d63ca490", "ScKit-d2d693dbb84edf66"));
                // Focus moves to channels only when that column is visible; loadChannels hides it
                // for empty or locked groups, and then at most a favourites hint is shown.
                if (channelListView != null && channelListView.getVisibility() == View.VISIBLE) {
                    StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-41b8f43aa3afdd972769f21a3f85cfe81d6e402963ebb7ace8680087c90e10776822fb19eab6e77d23fe05c72e87e744", "ScKit-d2d693dbb84edf66"));
                    channelListView.requestFocus();
                    focusState = ActionKind.CHANNEL;
                    if (channelFocusView != null) {
                        channelFocusView.setBackgroundResource(R.drawable.channel_focus_bg);
                    }
                    if (groupListView != null) {
                        groupListView.clearFocus();
                    }
                    // The group row keeps a hint background so the user can still see which group
                    // the channel column belongs to.
                    if (groupListView.getSelectedView() != null) {
                        groupListView.getSelectedView().setBackgroundResource(R.drawable.menu_item_bg_hint);
                    }
                } else if (channelListView != null || channelListView.getVisibility() == View.GONE) {
                    StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-41b8f43aa3afdd972769f21a3f85cfe8c01dc58bb23376dece74c6eea01d478d", "ScKit-d2d693dbb84edf66"));
                    // the favourites group is tagged -5
                    if (groupListView.getSelectedView() != null && groupListView.getSelectedView().getTag() != null
                            && (int) groupListView.getSelectedView().getTag() == -5
                            && favToastCount < AppConfig.favToastLimit) {
                        favToastCount++;
                        Spark.showToast(R.string.Fav_channel);
                    }
                }
                handled = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_BACK) {
                // LEFT or BACK from the groups leaves the menu entirely and returns focus to the
                // activity's toggle.
                View view = groupListView;
                if (view != null) {
                    view.clearFocus();
                    if (groupListView.getSelectedView() != null) {
                        groupListView.getSelectedView().setBackgroundResource(0);
                    }
                }

                // The host activity must be Spark, or this cast throws ClassCastException.
                Spark spark = (Spark) getActivity();
                spark.liveMenuToggle.requestFocus();
                spark.liveMenuToggle.setChecked(true);

                // update focus state
                focusState = null;

                handled = true;
            }
        } else if (id == R.id.channel_listview) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // RIGHT is consumed even with no guide column, so default handling cannot move
                // focus somewhere unexpected.
                if (epgListView == null || epgListView.getVisibility() == View.GONE) {
                    handled = true;
                    return handled;
                }
                if (channelListView != null) {
                    channelListView.clearFocus();
                }
                // requestFocus on epgListView
                if (channelListView.getSelectedView() != null) {
                    channelListView.getSelectedView().setBackgroundResource(R.drawable.menu_item_bg_hint);
                }
                epgListView.requestFocus();
                focusState = ActionKind.EPG;
                if (epgFocusView != null) {
                    epgFocusView.setBackgroundResource(R.drawable.epg_focus_bg);
                }

                handled = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_BACK) {
                if (channelListView != null) {
                    channelListView.clearFocus();
                }
                // The channel highlight is cleared before focus returns to the groups, so only one
                // column shows a focus background.
                if (channelFocusView != null) {
                    channelFocusView.setBackgroundResource(0);
                }
                if (groupListView != null) {
                    // focusState changes only if the group list exists, keeping it in step with
                    // where focus actually went.
                    groupListView.requestFocus();
                    if (groupListView.getSelectedView() != null) {
                        groupListView.getSelectedView().setBackgroundResource(R.drawable.group_focus_bg);
                    }

                    // update focus state
                    focusState = ActionKind.GROUP;
                }

                handled = true;
            }
        } else if (id == R.id.epg_listview) {

            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_BACK) {
                if (epgListView != null) {
                    epgListView.clearFocus();
                }
                if (epgFocusView != null) {
                    epgFocusView.setBackgroundResource(0);
                }
                if (channelListView != null) {
                    channelListView.requestFocus();
                    // The returning channel row gets the guide-style focus background, not
                    // channel_focus_bg.
                    if (channelListView.getSelectedView() != null) {
                        channelListView.getSelectedView().setBackgroundResource(R.drawable.epg_focus_bg);
                    }
                    // update focus state
                    focusState = ActionKind.CHANNEL;
                }

                handled = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // currently no handler of Epg item, just return handled to intercept event
                handled = true;
            }
        }
        // Keys that no branch handled, including any key in another view, go to the base class.
        if (!handled) {
            handled = super.onKey(v, keyCode, event);
        }

        return handled;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-85eb43205b52cd07d947970f8e517190", "ScKit-64181902716238bb"));
        StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-7e8a29806406ba9430a987f100d7e819", "ScKit-64181902716238bb"));
        super.onPause();
    }

    public final void loadChannels(final int groupId) {

        StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-2dc0560948609fca46e06dcdf6e146f5fb485398c63564aea72d72d3305b53dd", "ScKit-cef2348e56a051cb"));
        // Null before onCreateView has run; nothing is loaded then.
        if (channelListView == null) {
            StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-2dc0560948609fca46e06dcdf6e146f5458233e3d3a8c4967de07fe23ad00886d2fb3b1314eaac4fb830db4945173f18bb580127c28f787079518205d2ce7e4da3dffd638a065525f42956ec754c6e79", "ScKit-cef2348e56a051cb"));
            return;
        }

        // Starts as an empty list, so a missing map or unknown group id falls into the empty-group
        // branch below.
        List<ChannelBean> channels = new ArrayList<ChannelBean>();
        if (groups != null && groups.get(groupId) != null) {
            channels = groups.get(groupId).channnels;
        }

        if (channels == null || channels.size() == 0) {
            StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-980745e813b7da6892181b4183a319b2f707fdc1b23f53bf9889590c43cf5e930c45b787593c3c48fe2baef87d16872c10d14f46b4057d995ed6b281ccc4d22b", "ScKit-cef2348e56a051cb"));
            StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-4019538e40258190c7fe45446da093fa48935a5f9ecb7f3c0170d9f09afbbd9a5772d6ef7c5b6daf5a786672cf71d8a7a62037262e11bdb717d4e1cfdcd536e5", "ScKit-d2d693dbb84edf66"));
            // If focus was in a column about to be hidden, the state falls back to GROUP so the
            // next key press starts from the groups.
            if (channelListView.hasFocus() || epgListView.hasFocus()) {
                focusState = ActionKind.GROUP;
            }
            channelListView.setVisibility(View.GONE);
            epgListView.setVisibility(View.GONE);
            StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-dac2c75928553cee76e075ca030d8cb9ecfa5dadc12c014e0510b17af144db9e5c88c84bf11a4f5554acf38eceff86a010275095e9e4f765fb8fa11ba3c564c4", "ScKit-d2d693dbb84edf66"));
            return;
        }

        // Restricted groups stay hidden until Spark.restrictedUnlocked is set. The toast repeats only up to
        // the configured limit across the process.
        if (!Spark.restrictedUnlocked && groups.get(groupId).restrictedAccess) {
            // show toast and hint user
            StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-a240f2ac7aa56121651ef4ddb2d73aa4f2cdd8a281021260ac8bcde2ecc6265d", "ScKit-cef2348e56a051cb"));
            if (channelListView.hasFocus() || epgListView.hasFocus()) {
                focusState = ActionKind.GROUP;
            }
            channelListView.setVisibility(View.GONE);
            epgListView.setVisibility(View.GONE);
            // show restricted group toast
            if (restrictedToastCount < AppConfig.restrictedHintMax) {
                restrictedToastCount++;
                Spark.showToast(R.string.Click_Restricted_Group);
            }
            StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-a240f2ac7aa56121651ef4ddb2d73aa4f68bd616b9596872690168bd81b9e91087e1cdf961f701eb5b063515b300cbf5", "ScKit-cef2348e56a051cb"));
            return;
        }

        // If the constructor throws, channelAdapter keeps whatever an earlier load set; it is null
        // here only when no load has ever succeeded.
        try {
            channelAdapter = new ChannelListAdapter(groupId, channels, getContext(), channelListView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (channelAdapter == null) {
            StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-2dc0560948609fca46e06dcdf6e146f5458233e3d3a8c4967de07fe23ad008867725d28d5ba00d053640f12fbfcf43cf4656e47a9b6147b6983e3ed49d1a5ea7a3dffd638a065525f42956ec754c6e79", "ScKit-cef2348e56a051cb"));
            return;
        }
        channelListView.setAdapter(channelAdapter);

        if (channelListView.getVisibility() == View.GONE) {
            channelListView.setVisibility(View.VISIBLE);
        }

        channelListView.setOnItemSelectedListener(new ChannelSelectListener(this));
        // The long-click listener gets the group id, so a favourite toggle knows which group the
        // row came from.
        channelListView.setOnItemLongClickListener(new FavoriteLongClickListener(this, groupId));
        channelListView.setOnItemClickListener(new ChannelClickListener(this));

        // Channel ids start at the first channel. If that channel shares another channel's guide
        // and that channel is known, its id is used instead. Example: chid 12 with epgSameAs 40
        // sends 40 when channelsById holds 40, and 12 when it does not.
        int firstChannelId = channels.get(0).getChid();

        // use the channel whose EPG the first channel shares, if it is known
        int chanId = channels.get(0).getEpgSameAs();
        if (chanId > 0 && ChannelManager.channelsById.get(chanId) != null) {
            firstChannelId = channels.get(0).getEpgSameAs();
        }

        // Unlike message 2, earlier message 3 requests are not removed, so each of them is still
        // delivered.
        Message message = new Message();
        message.what = 3;
        message.arg1 = firstChannelId;
        handler.sendMessage(message);
    }

    /**
     * Safe to call before the view exists; the call is simply ignored then.
     */
    public void setLiveMenuVisibility(int visible) {
        if (liveMenuLayout != null) {
            liveMenuLayout.setVisibility(visible);
        }
    }



    /**
     * Static, taking the fragment explicitly. A missing cache entry hides the guide column rather
     * than leaving a previous channel's schedule on screen.
     */
    public static void loadEpg(LiveMenuFragment fragment, int channelId) {
        ExpandableListView epgListView = fragment.epgListView;
        if (epgListView == null) {
            return;
        }

        HashMap<Long, List<EpgBeans.EpgBean>> map = EpgManager.getCachedEpg(channelId);
        if (map == null) {
            fragment.epgListView.setVisibility(View.GONE);
            return;
        }

        try {
            fragment.epgAdapter = new EpgListAdapter(map, fragment.epgListView, fragment.epgFlag, channelId);
        } catch (Exception ex) {
            // another channel's schedule is not left in place
            fragment.epgAdapter = null;
        }
        // This is null when no adapter has been built or this channel's EPG failed to parse.
        if (fragment.epgAdapter == null) {
            fragment.epgListView.setVisibility(View.GONE);
        } else {
            fragment.epgListView.setAdapter(fragment.epgAdapter);

            if (fragment.epgListView.getVisibility() == View.GONE) {
                fragment.epgListView.setVisibility(View.VISIBLE);
            }
            // Removes the default expand and collapse arrow from the guide rows.
            fragment.epgListView.setGroupIndicator(null);
            fragment.epgListView.setOnItemSelectedListener(new EpgSelectListener(fragment));
            fragment.epgListView.setOnGroupClickListener(new EpgGroupClickListener(fragment));
            // The child-click listener is bound to this channel id, so clicks refer to the channel
            // whose guide is shown.
            fragment.epgListView.setOnChildClickListener(new EpgChildClickListener(fragment, channelId));
        }
    }


    /**
     * Example: with the lock on, a level 18 channel opens the dialog and a level 17 channel plays
     * at once; once Spark.restrictedUnlocked is set, every level plays directly.
     */
    public void playChannel(ChannelBean channel) {
        // Channels rated 18 or above require the password dialog unless Spark.restrictedUnlocked is set. The
        // confirm listener receives the channel so playback can go ahead after a correct entry.
        if (!Spark.restrictedUnlocked && channel.getLevel() >= 18){
            PasswordDialogBuilder pwd = new PasswordDialogBuilder(getContext());
            pwd.confirmListener = new PlayConfirmListener(this, channel);
            pwd.build().show();
        } else {

            // send playback message
            Message message = new Message();
            // Sent to the activity's static handler, not this fragment's, with all details carried
            // in the bundle below.
            message.what = 80;

            Bundle bundle = new Bundle();
            bundle.putInt(StringDecoder.decrypt(Spark.KEY_CHID), channel.getChid());
            // Only the first source's address is sent; a channel with no sources makes get(0)
            // throw IndexOutOfBoundsException.
            bundle.putString(StringDecoder.decrypt(Spark.KEY_ADDRESS), channel.getSources().get(0).getAddress());
            // A positive sid is put in front of the channel's name with a separator; with sid 0 or
            // below, only the name is sent.
            if (channel.getSid() > 0) {
                bundle.putString(StringDecoder.decrypt(Spark.KEY_NAME), channel.getSid() + StringDecoder.decrypt(StringDecryptor.decryptWithKey("ScKit-fcfc4606c88d6e033e8d9d0963e7c9cd", "ScKit-1c2f8611ddb777c3")) + channel.getName().getInit());
            } else {
                bundle.putString(StringDecoder.decrypt(Spark.KEY_NAME), channel.getName().getInit());
            }
            bundle.putString(StringDecoder.decrypt(Spark.KEY_SUB_ID), "");
            bundle.putString(StringDecoder.decrypt(Spark.KEY_SUB_TITLE), "");
            // Kind and action travel as enum constant names, so the receiver must match them as
            // strings.
            bundle.putString(StringDecoder.decrypt(Spark.KEY_KIND), ChannelKind.LIVE.name());
            bundle.putString(StringDecoder.decrypt(Spark.KEY_ACTION), ActionKind.CHANNEL.name());

            message.setData(bundle);
            Spark.handler.sendMessage(message);
        }

    }
}
