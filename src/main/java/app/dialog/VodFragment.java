/*
 * Shows channel groups as a top-level menu, a bar of sub-groups and a grid of channels, laid out
 * either as horizontal bars (tablet mode preference) or as a vertical side menu. refreshData
 * builds the group adapters from GroupCache and loads a first page. loadPage picks a url, then
 * serves the page from favorites, from channelCache or from an OkGo GET whose callback hands the
 * list to showChannels. showChannels drops lists for a group that is no longer current and hides
 * restricted groups. Search mode, D-pad keys and the static focusState decide which view holds
 * focus, and restoreFocus reads that state back.
 */
package app.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.gruponexus.p2p.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import app.history.ChannelAdapter;
import app.history.GroupAdapter;
import app.history.ItemSpacingDecoration;
import app.history.VodGroupAdapter;
import app.history.VodGroupVAdapter;

import app.channels.EpgUrlSource;
import app.channels.GroupCache;

import app.device.PrefsHelper;

import app.player.AppConfig;
import app.player.App;
import app.player.PlayerConstants;
import app.player.StringDecoder;

import app.ui.dialog.GridSpacingDecoration;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.bitspark.android.Spark;
import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;
import org.bitspark.android.beans.GroupBeanModel;
import org.bitspark.android.keyboard.custom.MyKeyBoardView;

/**
 * One instance is the key, focus, click and touch listener for most of its own views, and each
 * callback branches on the id of the view it is given.
 */
public class VodFragment extends BaseFragment implements View.OnKeyListener, View.OnFocusChangeListener, View.OnClickListener, View.OnTouchListener {
    public static final String TAG = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-dbdc2d25305c2e8453c9a7f26b8d1471", "ScKit-739fd8b358970d9f"));
    // Marks search URLs: their pages are neither looked up in nor stored to channelCache.
    public static final String SEARCH_MARKER = StringDecryptor.decrypt("ScKit-37f4f6a27dda008be808f83b0d0f6166f409e71359edfac6d10968a55f763eb1", "ScKit-3d54b9de531993d8");
    /**
     * Shared by all instances. The key handler sets DEFAULT or CHANNEL, toggleSearch sets CHANNEL
     * and showChannels sets RESTRICTED, and restoreFocus picks a target from it.
     */
    public static PlayerConstants.ActionKind focusState = PlayerConstants.ActionKind.DEFAULT;
    /**
     * Static, so each new instance's constructor replaces it, and messages from adapters built
     * with it reach the most recently constructed fragment.
     */
    public static Handler handler;
    /**
     * When true, updateLayoutMargins shows the on-screen keyboard and narrows the grid margin to
     * 30.
     */
    public static boolean isSearching = false;
    /**
     * Static, assigned in onCreateView; loadPage returns early while it is still null.
     */
    public static RecyclerView channelRecycler;
    public static RelativeLayout favoriteHint;
    /**
     * Counts restricted-group toasts across all instances; showChannels stops showing them once
     * the count reaches AppConfig.restrictedHintMax.
     */
    public static int restrictedHintCount = 0;
    /**
     * Set in onResume; refreshData does nothing until it is true.
     */
    public boolean isResumed = false;
    /**
     * Written by loadPage and compared in showChannels so that a list for an older request is
     * ignored; volatile makes each write visible to any thread that reads it.
     */
    public volatile int currentGroupId = 0;
    /**
     * Read from the VOD layout preference in initRecyclerViews. True selects the horizontal
     * l1Menu/groupRecycler pair, false the vertical l1MenuVertical/groupRecyclerVertical pair.
     */
    public boolean isTabletMode;
    public RecyclerView groupRecycler;
    public RecyclerView groupL1Recycler;
    public RecyclerView groupL1RecyclerVertical;
    public RecyclerView groupRecyclerVertical;
    public RelativeLayout l1Menu;
    public RelativeLayout l1MenuVertical;
    public ProgressBar loadingProgress;
    public GroupAdapter groupAdapter;
    public VodGroupAdapter groupL1Adapter;
    public VodGroupVAdapter groupVerticalAdapter;
    public ChannelAdapter channelAdapter;
    public RelativeLayout vodMenu;
    public GridLayoutManager channelLayoutManager;
    public View rootView;
    public ImageButton backspaceButton;
    public ImageButton deleteButton;
    public EditText searchEditText;
    public ImageButton searchButton;
    public FrameLayout searchButtonVertical;
    public ImageView searchIcon;
    public TextView searchLabel;
    public MyKeyBoardView keyboardView;
    public LinearLayout keyboardLayout;

    /**
     * Keyed by String.valueOf(groupId), so group 42 is stored under "42". Built in onCreateView,
     * so it is null until the view exists.
     */
    public Cache<String, List<ChannelBean>> channelCache;

    /**
     * The handler is bound to the main looper, so messages sent to it from any thread are handled
     * on the UI thread.
     */
    public VodFragment() {
        handler = new MessageHandler(this, Looper.getMainLooper());
    }

    /**
     * Static bridge that lets code holding only a fragment reference start a page load.
     */
    public static void loadPageOf(VodFragment fragment, int groupId, String group) {
        fragment.loadPage(groupId, group);
    }

    /**
     * Static bridge for handing a fetched list to showChannels; the currentGroupId check there
     * still applies.
     */
    public static void deliverChannels(VodFragment fragment, List list, int groupId) {
        fragment.showChannels(list, groupId);
    }

    /**
     * Static bridge so code outside the instance can show or hide the loading spinner.
     */
    public static ProgressBar loadingProgressOf(VodFragment fragment) {
        return fragment.loadingProgress;
    }

    @Override
    public void onPause() {
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-ffdb4cf7261f8d4a19fd73b6a72b55822a7d741dc4f9b070caa978f60d763fa3", "ScKit-f8cc872dcc8156f6"));
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-af62611339ff99e825d3c283483f38d9", "ScKit-f8cc872dcc8156f6"));
        super.onPause();
    }

    @Override
    public void onResume() {
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-ffdb4cf7261f8d4a19fd73b6a72b55822a7d741dc4f9b070caa978f60d763fa3", "ScKit-f8cc872dcc8156f6"));
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-500a1c607dce76c4a0b0ac69611da3f4", "ScKit-f8cc872dcc8156f6"));
        // isResumed is set only after super.onResume returns.
        super.onResume();

        this.isResumed = true;
    }

    /**
     * Posts message 105 to Spark.handler rather than acting here, and always reports the event as
     * handled. Each caller in onKey sets focusState before calling it.
     */
    public final boolean handleBack() {
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-9293121b26e132298010e17a259dd763927b6e78d0ba904e50ca8173fad89b4a", "ScKit-f8cc872dcc8156f6"));
        Spark.handler.sendEmptyMessage(105);
        return true;
    }

    /**
     * Rebuilds the three group adapters from GroupCache, shows the menu pair for the current
     * layout and loads a first page. It runs only after onResume and while attached to an
     * activity.
     */
    public void refreshData() {
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-bc130dd5dc8dc4234a4352ea00ef72bcc4213bbfb7ac2462774f2782dafc80bd", "ScKit-f8cc872dcc8156f6"));
        if (!this.isResumed) {
            StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-5c525735babc26850a4f156055dd604996e6feab3827255708006d5ee36153a0", "ScKit-f8cc872dcc8156f6"));
            return;
        } else if (getActivity() == null) {
            StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-a265a1d05810bb613a9c48065659f84596e6feab3827255708006d5ee36153a0", "ScKit-f8cc872dcc8156f6"));
            return;
        }

        // Runs before the null checks below, so the keyboard and margins follow isSearching even
        // when there are no groups yet.
        updateLayoutMargins();

        // The grid's column count is re-read from AppConfig.columnCount on each refresh.
        channelLayoutManager.setSpanCount(AppConfig.columnCount);

        // With no views or an empty GroupCache.groupsById it returns here, and the loading spinner
        // keeps its current state.
        if (groupL1Recycler == null || groupRecycler == null ||
                groupL1RecyclerVertical == null || groupRecyclerVertical == null ||
                GroupCache.groupsById == null || GroupCache.groupsById.size() == 0) {
            return;
        }
        // If building an adapter throws, the fields built before it hold new adapters and the
        // others keep their previous values, which may be null.
        try {
            this.groupL1Adapter = new VodGroupAdapter(GroupCache.groupL1ById, getActivity(), handler);
            this.groupVerticalAdapter = new VodGroupVAdapter(GroupCache.groupL1ById, getActivity(), handler);
            this.groupAdapter = new GroupAdapter(GroupCache.groupsById, getActivity(), handler);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The tablet branch wires the horizontal recyclers. The vertical branch wires the vertical
        // ones and shares the same groupAdapter for the sub-group bar.
        if (this.isTabletMode) {
            l1MenuVertical.setVisibility(View.GONE);
            groupRecyclerVertical.setVisibility(View.GONE);
            l1Menu.setVisibility(View.VISIBLE);
            groupRecycler.setVisibility(View.VISIBLE);

            groupL1Recycler.setVisibility(View.VISIBLE);
            groupL1RecyclerVertical.setVisibility(View.VISIBLE);
            groupL1Recycler.setAdapter(this.groupL1Adapter);
            groupRecycler.setAdapter(this.groupAdapter);
        } else {
            l1MenuVertical.setVisibility(View.VISIBLE);
            l1Menu.setVisibility(View.GONE);
            groupRecyclerVertical.setVisibility(View.VISIBLE);
            groupRecycler.setVisibility(View.GONE);

            groupL1RecyclerVertical.setVisibility(View.VISIBLE);
            groupL1Recycler.setVisibility(View.GONE);

            groupL1RecyclerVertical.setAdapter(this.groupVerticalAdapter);
            groupRecyclerVertical.setAdapter(this.groupAdapter);
        }

        // The spinner is hidden before the page load below, and loadPage shows it again when it
        // has to fetch.
        if (this.loadingProgress != null && this.loadingProgress.getVisibility() == View.VISIBLE) {
            this.loadingProgress.setVisibility(View.GONE);
        }

        // Index 1 of groupIds picks the first page. For ids {x, 42, ...} it calls loadPage(42,
        // ""), which finds the url in GroupCache. Any negative value there, such as -5, loads
        // group -10 instead, with a url built by two EpgUrlSource.resolve calls and the suffix
        // "-10".
        if (this.groupAdapter != null && this.groupAdapter.groupIds != null) {
            if (this.groupAdapter.groupIds.length > 0) {
                if (this.groupAdapter.groupIds[1] > -1) {
                    loadPage(this.groupAdapter.groupIds[1], "");
                } else {
                    loadPage(-10, EpgUrlSource
                            .resolve(
                                    EpgUrlSource
                                            .resolve(EpgUrlSource.UrlParts.host) +
                                    StringDecoder
                                            .decrypt(StringDecryptor.decrypt("ScKit-9e8aaa59f07d211790e22ca061fed15b", "ScKit-f8cc872dcc8156f6")) + "-10"));
                }
            }
        }
    }


    /**
     * Sets the grid's left margin. While searching it is 30 and the keyboard is shown and
     * focusable. Otherwise the keyboard is hidden and the margin is 90 in tablet mode, or 30 plus
     * the vertical menu width, e.g. 30 + 200 = 230 for a 200-pixel menu.
     */
    public final void updateLayoutMargins() {
        // The cast assumes the grid's parent gives it MarginLayoutParams.
        ViewGroup.MarginLayoutParams channelParams = (ViewGroup.MarginLayoutParams) channelRecycler.getLayoutParams();

        if (isSearching) {
            keyboardLayout.setVisibility(View.VISIBLE);
            keyboardLayout.setFocusable(true);
            channelParams.leftMargin = 30;
            channelRecycler.setLayoutParams(channelParams);

            // While searching, the vertical menu background is transparent; outside search it gets
            // the group_vod_l1_bg_un colour only in the vertical layout.
            l1MenuVertical.setBackgroundResource(R.color.transparency);
        } else {
            keyboardLayout.setVisibility(View.GONE);
            keyboardLayout.setFocusable(false);

            if (!isTabletMode) {
                channelParams.leftMargin = 30 + l1MenuVertical.getLayoutParams().width;
                channelRecycler.setLayoutParams(channelParams);

                l1MenuVertical.setBackgroundResource(R.color.group_vod_l1_bg_un);
            } else {
                channelParams.leftMargin = 90;
                channelRecycler.setLayoutParams(channelParams);

                l1MenuVertical.setBackgroundResource(R.color.transparency);
            }
        }
    }

    /**
     * Reads the layout preference and gives each visible recycler a LinearLayoutManager.
     * Orientation 0 is horizontal and 1 is vertical. The fragment listens to focus changes on each
     * visible recycler. It must run after the recyclers and channelRecycler are found in
     * onCreateView.
     */
    public void initRecyclerViews() {
        this.isTabletMode = PrefsHelper.getBooleanPreference(SettingFragment.VOD_LAYOUT_KEY, false);

        if (this.isTabletMode) {
            this.l1MenuVertical.setVisibility(View.GONE);
            this.groupRecyclerVertical.setVisibility(View.GONE);
            this.l1Menu.setVisibility(View.VISIBLE);
            this.groupRecycler.setVisibility(View.VISIBLE);

            LinearLayoutManager l1Layout = new LinearLayoutManager(getContext());
            l1Layout.setOrientation(0);
            this.groupL1Recycler.setLayoutManager(l1Layout);
            this.groupL1Recycler.setOnFocusChangeListener(this);

            LinearLayoutManager secondaryLayout = new LinearLayoutManager(getContext());
            secondaryLayout.setOrientation(0);
            this.groupRecycler.setLayoutManager(secondaryLayout);
            this.groupRecycler.setOnFocusChangeListener(this);
        } else {
            this.l1MenuVertical.setVisibility(View.VISIBLE);
            this.groupRecyclerVertical.setVisibility(View.VISIBLE);
            this.l1Menu.setVisibility(View.GONE);
            this.groupRecycler.setVisibility(View.GONE);

            LinearLayoutManager verticalL1Layout = new LinearLayoutManager(getContext());
            verticalL1Layout.setOrientation(1);
            this.groupL1RecyclerVertical.setLayoutManager(verticalL1Layout);
            this.groupL1RecyclerVertical.setOnFocusChangeListener(this);
            // The vertical top-level menu gets ItemSpacingDecoration(10). Each call adds another
            // decoration to the same recycler.
            this.groupL1RecyclerVertical.addItemDecoration(new ItemSpacingDecoration(10));

            LinearLayoutManager verticalSecondaryLayout = new LinearLayoutManager(getContext());
            verticalSecondaryLayout.setOrientation(0);
            this.groupRecyclerVertical.setLayoutManager(verticalSecondaryLayout);
            this.groupRecyclerVertical.setOnFocusChangeListener(this);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) channelRecycler.getLayoutParams();

            channelRecycler.setLayoutParams(params);
        }
    }

    /**
     * Flips isSearching, swaps the search icon (and, in the vertical layout, the label between
     * Back and Search), rebuilds the GroupCache index and refreshes. refreshData calls
     * updateLayoutMargins, which shows or hides the keyboard.
     */
    public final void toggleSearch() {
        if (!isSearching) {
            isSearching = true;
            if (isTabletMode) {
                searchButton.setImageResource(R.mipmap.search_return);
            } else {
                searchIcon.setImageResource(R.mipmap.search_return);
                searchLabel.setText(getString(R.string.Back));
            }
            GroupCache.rebuildIndex();
            refreshData();
        } else {
            PlayerConstants.ActionKind actionKind = PlayerConstants.ActionKind.CHANNEL;
            isSearching = false;
            if (isTabletMode) {
                searchButton.setImageResource(R.mipmap.search_icon);
            } else {
                searchIcon.setImageResource(R.mipmap.search_icon);
                searchLabel.setText(getString(R.string.Search));
            }
            GroupCache.rebuildIndex();
            refreshData();
            // focusState is set only after refreshData returns, so leaving search ends with
            // CHANNEL.
            focusState = actionKind;
        }
    }


    /**
     * Scans GroupCache.groupModels for the channel id, using -65535 as "not found". If the channel
     * is found, it selects that group in the top-level menu, focuses the sub-group bar, then posts
     * a focus task after 100 ms and a scroll task after 500 ms. For a channel at position 4 of the
     * third model, groupIndex is 2, selectedPosition becomes 3 and the scroll task gets 4. If the
     * id is not found, nothing happens.
     */
    public void focusChannel(int channelId) {
        int groupIndex = 0;
        int channelIndex = -65535;
        for (GroupBeanModel groupModel : GroupCache.groupModels) {
            int position = 0;
            Iterator it = groupModel.items.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ChannelBean.TagsBean tagsBean = (ChannelBean.TagsBean) it.next();
                if (tagsBean.getId() == channelId) {
                    channelIndex = position;
                    break;
                }
                position++;
            }
            if (channelIndex != -65535) {
                break;
            }
            // groupIndex is incremented only after a miss, so on a match it still holds the index
            // of the matching model.
            groupIndex++;
        }
        if (channelIndex != -65535) {
            // The adapter position is one more than the model index.
            int groupPosition = groupIndex + 1;
            if (this.isTabletMode) {
                this.groupL1Recycler.requestFocusFromTouch();
                this.groupL1Adapter.selectedPosition = groupPosition;
                this.groupL1Recycler.performClick();
                this.groupRecycler.requestFocus();
                this.groupRecycler.requestFocusFromTouch();
                // new Handler() binds to the calling thread's looper, so this must be called on a
                // thread that has one, such as the UI thread. The 100 ms task runs before the 500
                // ms one.
                new Handler().postDelayed(new FocusGroupL1Task(this), 100);
                new Handler().postDelayed(new ScrollToChannelTask(this, channelIndex), 500);
                return;
            }
            this.groupL1RecyclerVertical.requestFocusFromTouch();
            this.groupVerticalAdapter.selectedPosition = groupPosition;
            this.groupL1RecyclerVertical.performClick();
            this.groupRecyclerVertical.requestFocus();
            this.groupRecyclerVertical.requestFocusFromTouch();
            new Handler().postDelayed(new FocusGroupTask(this), 100);
            new Handler().postDelayed(new ScrollChannelTask(this, channelIndex), 500);
        }
    }

    /**
     * Puts focus back where focusState says it was (message 121): the search button, the channel
     * grid, or else the sub-group bar.
     */
    public void restoreFocus() {
        if (focusState == PlayerConstants.ActionKind.DEFAULT) {
            if (this.isTabletMode) {
                this.searchButton.requestFocus();
            } else {
                this.searchButtonVertical.requestFocus();
            }
        } else if (focusState == PlayerConstants.ActionKind.CHANNEL && channelRecycler.getVisibility() == View.VISIBLE) {
            channelRecycler.requestFocus();
        } else if (this.isTabletMode) {
            this.groupRecycler.requestFocus();
        } else {
            this.groupRecyclerVertical.requestFocus();
        }
    }

    /**
     * Null-safe, because vodMenu is assigned only in onCreateView.
     */
    public void setVodMenuVisibility(int visibility) {
        if (this.vodMenu != null) {
            this.vodMenu.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both search buttons toggle search, so a click behaves the same in either layout.
        if (id == this.searchButton.getId() || id == this.searchButtonVertical.getId()) {
            toggleSearch();
        } else if (id == this.backspaceButton.getId()) {
            StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-01333978e3cd7ac979b13131ad9c4b219c54d4c783c05e9e4b81ec06df22bdc9", "ScKit-08249d8b2d4f9e8b"));
            // Deletes the character just before the cursor. For "abc" with the cursor at 3 it
            // deletes the range 2..3 and leaves "ab". Nothing happens at position 0 or on empty
            // text.
            if (this.searchEditText != null && this.searchEditText.length() > 0 && this.searchEditText.getSelectionStart() > 0) {
                this.searchEditText.getText().delete(this.searchEditText.getSelectionStart() - 1, this.searchEditText.getSelectionStart());
            }
        } else if (id == this.deleteButton.getId()) {
            StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-4e103bf45ad4b517f51ba3fc8af55690fa4fd454cabb2a5b96d10a72c5118c8a", "ScKit-08249d8b2d4f9e8b"));
            // The delete button clears the whole query, and the text watcher sees the change as it
            // would for typed text.
            this.searchEditText.setText("");
        } else if (id == this.groupRecycler.getId()) {
            StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-d6925a53f066ae20ce5d7f53e6d3ba54714ed88f15e11288d9b074efefbf737e", "ScKit-08249d8b2d4f9e8b"));
        }
    }

    /**
     * When a recycler gains focus, focus is requested on it again, also as a touch request. When
     * the channel grid gains focus, focus is sent to the horizontal top-level menu instead.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int id = view.getId();
        if (hasFocus && id == this.groupRecycler.getId()) {
            StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-d6925a53f066ae20ce5d7f53e6d3ba5457b4005ce277fb6728d60a8f6f2e6b67", "ScKit-08249d8b2d4f9e8b"));
            this.groupRecycler.requestFocus();
            this.groupRecycler.requestFocusFromTouch();
        } else if (hasFocus && id == this.groupL1Recycler.getId()) {
            StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-d92a77bfbeafeea2def09e6b7f835e51199d76e2f4030dbe930e289009ed7887", "ScKit-08249d8b2d4f9e8b"));
            this.groupL1Recycler.requestFocus();
            this.groupL1Recycler.requestFocusFromTouch();
        } else if (hasFocus && id == channelRecycler.getId()) {
            StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-d92a77bfbeafeea2def09e6b7f835e51199d76e2f4030dbe930e289009ed7887", "ScKit-08249d8b2d4f9e8b"));
            this.groupL1Recycler.requestFocus();
            this.groupL1Recycler.requestFocusFromTouch();
        } else if (hasFocus && id == this.groupRecyclerVertical.getId()) {
            StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-e374b30812e9a3c4949c4ac768cf9bc21129268dca8b57c54f6411d32315799b", "ScKit-08249d8b2d4f9e8b"));
            this.groupRecyclerVertical.requestFocus();
            this.groupRecyclerVertical.requestFocusFromTouch();
        } else if (hasFocus && id == this.groupL1RecyclerVertical.getId()) {
            StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-d92a77bfbeafeea2def09e6b7f835e5194b21a661ad1105b234b8d5169a14a9e", "ScKit-08249d8b2d4f9e8b"));
            this.groupL1RecyclerVertical.requestFocus();
            this.groupL1RecyclerVertical.requestFocusFromTouch();
        }
    }

    /**
     * Key codes 19 to 23 are DPAD_UP, DOWN, LEFT, RIGHT and CENTER, and action 0 is ACTION_DOWN.
     * Returning true consumes the key. Paths that don't return pass the key to BaseFragment.onKey.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean isFirstPress = true;
        int id = view.getId();
        // Only the first ACTION_DOWN of a key press is handled here
        if (keyEvent.getRepeatCount() != 0 || keyEvent.getAction() != 0) {
            isFirstPress = false;
        }
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-20af3a44d756199ba1754606f66be181", "ScKit-016d6f6d4bc59102"));
        if (!isFirstPress) {
            return super.onKey(view, keyCode, keyEvent);
        }
        // On the sub-group bar, RIGHT and LEFT fall through to the base handler. DOWN is consumed
        // while the grid is GONE, so focus cannot move toward a hidden grid.
        if (id == this.groupRecycler.getId() || id == this.groupRecyclerVertical.getId()) {
            StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-b8594a860c154e7b6e64801fa7ef50283021bb75d07c03ec4c1e381675bb190e", "ScKit-016d6f6d4bc59102"));
            if (keyCode == 22) {
                StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-0d1caa8affeecb52b50fc966b9426738332acf538083a5f50618d67b3256399c8decedf4a5031bc8b34e7ac77b1a5766", "ScKit-016d6f6d4bc59102"));
            } else if (keyCode == 21) {
                StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-0d1caa8affeecb52b50fc966b9426738332acf538083a5f50618d67b3256399c7396561ba5c18f6e501124101c1da11c", "ScKit-016d6f6d4bc59102"));
            }
            if (keyCode == 20 && channelRecycler.getVisibility() == View.GONE) {
                StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-0d1caa8affeecb52b50fc966b9426738332acf538083a5f50618d67b3256399cf29421b02170f7753f019ccdd21b20bc", "ScKit-016d6f6d4bc59102"));
                return true;
            }
        } else if (id == this.searchButton.getId() || id == this.searchButtonVertical.getId()) {
            StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-e18fa1bf6d192c1c634d4cbc9b9e1d2455135b0ca878eb5050d20b07d5865277", "ScKit-016d6f6d4bc59102"));
            // CENTER on a search button toggles search. LEFT sets focusState to DEFAULT, so
            // restoreFocus later picks the search button, and then calls handleBack.
            if (keyCode == 23) {
                toggleSearch();
                return true;
            } else if (keyCode == 21) {
                focusState = PlayerConstants.ActionKind.DEFAULT;
                handleBack();
                return true;
            }
        } else if (id == this.searchEditText.getId()) {
            StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-c01f315a329e580747a9fe8d4337faf0fad305b3236b05a76b8ce429ccbff9b6", "ScKit-016d6f6d4bc59102"));
            // CENTER is consumed in the search field. LEFT leaves with CHANNEL focus, DOWN moves
            // to the backspace button, and UP moves to the top-level menu of the current layout.
            if (keyCode == 23) {
                return true;
            } else if (keyCode == 21) {
                focusState = PlayerConstants.ActionKind.CHANNEL;
                handleBack();
                return true;
            } else if (keyCode == 20) {
                this.backspaceButton.requestFocus();
                this.backspaceButton.requestFocusFromTouch();
                return true;
            } else if (keyCode == 19) {
                if (this.isTabletMode) {
                    this.groupL1Recycler.requestFocus();
                    this.groupL1Recycler.requestFocusFromTouch();
                } else {
                    this.groupL1RecyclerVertical.requestFocus();
                    this.groupL1RecyclerVertical.requestFocusFromTouch();
                }
                return true;
            }
        } else if (id == this.deleteButton.getId()) {
            StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-8f183d6e983076d73fd97a83bae7948155135b0ca878eb5050d20b07d5865277", "ScKit-016d6f6d4bc59102"));
            // CENTER clears the query but, unlike LEFT, does not return here, so the key still
            // reaches the base handler.
            if (keyCode == 23) {
                this.searchEditText.setText("");
            } else if (keyCode == 21) {
                focusState = PlayerConstants.ActionKind.CHANNEL;
                handleBack();
                return true;
            }
        } else if (id == this.keyboardView.getId()) {
            StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-779f4ba24ff0d3d0a56c9fee149630a31cb9cb88eb35dda7a2caf6fb7ae10d8beb468e11a7303790d5b148644e094dfc", "ScKit-016d6f6d4bc59102"));
            // Only LEFT is handled for the on-screen keyboard. It records CHANNEL focus and calls
            // handleBack.
            if (keyCode == 21) {
                focusState = PlayerConstants.ActionKind.CHANNEL;
                handleBack();
                return true;
            }
        }
        return super.onKey(view, keyCode, keyEvent);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 1 is ACTION_UP, so a click fires once per gesture, on release. Returning true for
        // every event consumes the whole gesture, so the view's own touch handling never runs.
        if (motionEvent.getAction() == 1) {
            StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-78c75f37a509f7d5b9e60bb026a4d521", "ScKit-f8d20ff463878a90"));
            view.callOnClick();
        }
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with a null parent, so the root's layout params come from the container it is
        // later added to.
        this.rootView = layoutInflater.inflate(R.layout.fragment_vod, null);

        this.vodMenu = (RelativeLayout) this.rootView.findViewById(R.id.vod_menu);
        this.vodMenu.setOnKeyListener(this);
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(0, 0, 0, 0);
        this.groupL1Recycler = (RecyclerView) this.rootView.findViewById(R.id.groupL1_rview);
        this.groupRecycler = (RecyclerView) this.rootView.findViewById(R.id.group_rview);
        this.groupL1RecyclerVertical = (RecyclerView) this.rootView.findViewById(R.id.groupL1_rview_v);
        this.groupRecyclerVertical = (RecyclerView) this.rootView.findViewById(R.id.group_rview_v);
        this.l1Menu = (RelativeLayout) this.rootView.findViewById(R.id.l1menu);
        this.l1MenuVertical = (RelativeLayout) this.rootView.findViewById(R.id.l1menu_v);
        // channelRecycler must be set before initRecyclerViews, whose vertical branch reads its
        // layout params.
        channelRecycler = (RecyclerView) this.rootView.findViewById(R.id.channel_rview);

        initRecyclerViews();
        // Span count comes from AppConfig.columnCount; orientation 1 is vertical and the layout is
        // not reversed.
        this.channelLayoutManager = new GridLayoutManager(getContext(), AppConfig.columnCount, 1, false);
        channelRecycler.addItemDecoration(itemDecoration);
        channelRecycler.setLayoutManager(this.channelLayoutManager);
        channelRecycler.setOnFocusChangeListener(this);
        // Key events from all four group recyclers and the grid go to onKey. onKey has no branch
        // for the top-level menus or the grid, so their keys go to the base handler.
        this.groupRecycler.setOnKeyListener(this);
        this.groupL1Recycler.setOnKeyListener(this);
        this.groupRecyclerVertical.setOnKeyListener(this);
        this.groupL1RecyclerVertical.setOnKeyListener(this);
        channelRecycler.setOnKeyListener(this);

        this.loadingProgress = (ProgressBar) this.rootView.findViewById(R.id.loading_progress);

        // favoriteHint is static and starts hidden; showChannels shows it only for an empty
        // favorites list.
        favoriteHint = (RelativeLayout) this.rootView.findViewById(R.id.favorite_hint);
        favoriteHint.setVisibility(View.GONE);

        this.searchButton = (ImageButton) this.rootView.findViewById(R.id.searchBtn);
        this.searchButton.setOnKeyListener(this);
        this.searchButton.setOnClickListener(this);
        // Each button routes touch to onTouch, which turns a release into a click on that button.
        this.searchButton.setOnTouchListener(this);

        this.backspaceButton = (ImageButton) this.rootView.findViewById(R.id.backspace_btn);
        this.backspaceButton.setOnKeyListener(this);
        this.backspaceButton.setOnClickListener(this);
        this.backspaceButton.setOnTouchListener(this);

        this.deleteButton = (ImageButton) this.rootView.findViewById(R.id.delete_btn);
        this.deleteButton.setOnKeyListener(this);
        this.deleteButton.setOnClickListener(this);
        this.deleteButton.setOnTouchListener(this);

        this.searchButtonVertical = (FrameLayout) this.rootView.findViewById(R.id.searchBtn_v);
        this.searchIcon = (ImageView) this.rootView.findViewById(R.id.img_search);
        this.searchLabel = (TextView) this.rootView.findViewById(R.id.tv_search);
        this.searchButtonVertical.setOnKeyListener(this);
        this.searchButtonVertical.setOnClickListener(this);
        this.searchButtonVertical.setOnTouchListener(this);

        this.keyboardView = (MyKeyBoardView) this.rootView.findViewById(R.id.keyboardView);
        this.searchEditText = (EditText) this.rootView.findViewById(R.id.searchET);

        this.searchEditText.setOnKeyListener(this);

        // The keyboard writes into searchEditText, and SearchTextWatcher reacts to each text
        // change.
        this.keyboardView.setOnKeyClickListener(new KeyBoardLogListener(this));
        this.keyboardView.setEditText(this.searchEditText);
        this.searchEditText.addTextChangedListener(new SearchTextWatcher(this));

        this.keyboardLayout = (LinearLayout) this.rootView.findViewById(R.id.keyboard_layout);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) channelRecycler.getLayoutParams();

        // Must run after keyboardLayout is found, because it changes that layout's visibility.
        updateLayoutMargins();

        // Channel lists per group id: at most 200 entries, dropped 60 minutes after being stored
        this.channelCache = CacheBuilder.newBuilder()
                .maximumSize(200L)
                .expireAfterWrite(60L, TimeUnit.MINUTES)
                .build();

        // 0 is SCREEN_ORIENTATION_LANDSCAPE, so the activity stays landscape while this view
        // exists.
        getActivity().setRequestedOrientation(0);
        return this.rootView;
    }

    /**
     * Builds a sub-group adapter from the items of every model whose group_id is in the set. The
     * SparseArray is keyed by item id, so a repeated id keeps the last item. If the set matches
     * nothing, Popular (-10) and Favorites (-5) are used. A null set gives an empty adapter and no
     * message.
     */
    public void showGroups(HashSet<Integer> hashSet) {
        SparseArray<Group> groupSet = new SparseArray<>();
        if (hashSet != null) {
            for (GroupBeanModel groupModel : GroupCache.groupModels) {
                if (hashSet.contains(groupModel.group_id)) {


                    for (ChannelBean.TagsBean t : groupModel.items) {
                        Group group = new Group();
                        group.name = t.getName().getInit();
                        group.id = t.getId();
                        group.url = t.url;
                        group.restrictedAccess = t.isRestrictedAccess();

                        groupSet.put(group.id, group);
                    }

                }
            }
            if (groupSet.size() == 0) {
                Group popularGroup = new Group();
                popularGroup.name = SpkApplication.getInstance().getString(R.string.Popular);
                popularGroup.id = -10;
                groupSet.put(-10, popularGroup);
                Group favoritesGroup = new Group();
                favoritesGroup.name = SpkApplication.getInstance().getString(R.string.Favorites);
                favoritesGroup.id = -5;
                groupSet.put(-5, favoritesGroup);
            }
        }
        GroupAdapter adapter = new GroupAdapter(groupSet, getActivity(), handler);
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-4bcdc029fab90cd0b2b9dcb0ad6ae5ca4f4872d879953e21d1723f2e0c1eb457f409e71359edfac6d10968a55f763eb1", "ScKit-3d54b9de531993d8"));
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-4bcdc029fab90cd0b2b9dcb0ad6ae5ca40c5650c7e2b7f6742b126ce9a98a516", "ScKit-3d54b9de531993d8"));
        if (this.isTabletMode) {
            // swapAdapter with false keeps the existing item views for reuse by the new adapter.
            this.groupRecycler.swapAdapter(adapter, false);
        } else {
            this.groupRecyclerVertical.swapAdapter(adapter, false);
        }

        if (adapter.groupIds != null && adapter.groupIds.length > 0) {
            // Sent as message 3 with the sub-group's url, as a selection change does.
            handler.obtainMessage(3, adapter.groupIds[0], 0, groupSet.get(adapter.groupIds[0]).url).sendToTarget();
        }
    }


    /**
     * Shows the favorites list for -5. Otherwise it uses a cached list when allowed, or fetches
     * the url with OkGo and hands the reply to ChannelRequestCallback with the same groupId.
     * currentGroupId is set before any of these, so any older reply is dropped by showChannels.
     */
    public final void loadPage(int groupId, String group) {
        String url = group;
        if (channelRecycler == null) {
            return;
        }

        this.currentGroupId = groupId;

        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-dee9c13a9e56dd247d32f3e004c317d11ceedb71e4b35fcb1a22007df54a8972", "ScKit-302ffce9d45088e3"));
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-04564c22552c2685e158754eafde4482", "ScKit-302ffce9d45088e3"));
        if (groupId == -5) {
            showChannels(Spark.favorites.getFavorites(), groupId);
            this.loadingProgress.setVisibility(View.GONE);
            return;
        }
        // The cache is skipped only for group -10 with a url that contains the search marker. For
        // loadPage(42, "") with "42" cached, the list is shown and no request is made.
        if (groupId != -10 || !group.contains(StringDecoder.decrypt(SEARCH_MARKER))) {
            List<ChannelBean> cached = this.channelCache.getIfPresent(String.valueOf(groupId));
            if (cached != null) {
                showChannels(cached, groupId);
                this.loadingProgress.setVisibility(View.GONE);
                return;
            }
        }
        if (this.channelAdapter != null) {
            // The old grid contents are cleared before the fetch, so stale channels are not shown
            // while it runs.
            this.channelAdapter.clearChannels();
        }

        // Without a given url, use the url of the group's channel with the lowest id
        if (TextUtils.isEmpty(group)) {
            // With no GroupCache.groupModels the load stops here and the spinner keeps its current
            // state.
            if (GroupCache.groupModels == null) {
                return;
            }
            url = "";
            for (GroupBeanModel groupModel : GroupCache.groupModels) {
                if (groupModel.group_id == groupId) {
                    int tagId = Integer.MAX_VALUE;
                    for (ChannelBean.TagsBean tagsBean : groupModel.items) {
                        // Because the test is >=, a tie goes to the later item: for ids 7, 3, 3
                        // the url of the second 3 is used. If no model matches, url stays "".
                        if (tagId >= tagsBean.getId()) {
                            tagId = tagsBean.getId();
                            url = tagsBean.url;
                        }
                    }
                    break;
                }
            }
        }

        StringDecryptor.decrypt("ScKit-d6fd37ef1e88eb41fde2e85c50766137", "ScKit-3d54b9de531993d8");
        this.loadingProgress.setVisibility(View.VISIBLE);
        try {
            // Cancels any request still tagged with this fragment, so only the newest load can
            // complete.
            OkGo.getInstance().cancelTag(this);
            // The header is removed and then set to App.headerValue, so the request carries a
            // single value for it. NO_CACHE bypasses OkGo's own cache.
            new GetRequest<String>(url)
                    .removeHeader(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-0e7b52c2b94d89ddff74783456bff13f3eef52187fc71f3d338789f1e960395d", "ScKit-302ffce9d45088e3")))
                    .headers(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-0e7b52c2b94d89ddff74783456bff13f3eef52187fc71f3d338789f1e960395d", "ScKit-302ffce9d45088e3")), App.headerValue).tag(this).cacheMode(CacheMode.NO_CACHE)
                    .execute(new ChannelRequestCallback(this, url, groupId));
        } catch (Exception e) {
            // If building or starting the request throws, the spinner is hidden and the grid stays
            // cleared.
            this.loadingProgress.setVisibility(View.GONE);
            StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-77613e7bedaaf1fa6f2f4a43a16c867985e3f403687fde74acba8b9c6f042878af2185953cf91e9cf273e2ef9c831cc1", "ScKit-3d54b9de531993d8"));
        }
    }

    public final void showChannels(List<ChannelBean> list, int groupId) {
        // Ignore results for a group that is no longer selected
        if (groupId != this.currentGroupId) {
            return;
        }
        // A null or empty list hides the grid. Only the favorites group (-5) also shows
        // favoriteHint.
        if (list == null || list.isEmpty()) {
            channelRecycler.setVisibility(View.GONE);
            if (groupId == -5) {
                favoriteHint.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-05e9ce7e3fe3323e16efead8a3f52d2b70dcd8591b6b8fa48781bb43825e69ae", "ScKit-3d54b9de531993d8"));
        // A group is restricted when GroupCache.findTag finds a tag for it that reports restricted
        // access; an unknown id counts as unrestricted.
        ChannelBean.TagsBean groupTag = GroupCache.findTag(groupId);
        boolean restrictedAccess = groupTag != null ? groupTag.isRestrictedAccess() : false;
        if (!Spark.restrictedUnlocked && restrictedAccess) {
            // Focus moves to the sub-group bar unless Spark.keepFocus is set and the grid does not
            // hold focus.
            if (!Spark.keepFocus || channelRecycler.hasFocus()) {
                if (this.isTabletMode) {
                    this.groupRecycler.requestFocus();
                } else {
                    this.groupRecyclerVertical.requestFocus();
                }
                focusState = PlayerConstants.ActionKind.RESTRICTED;
            }
            channelRecycler.setVisibility(View.GONE);
            if (restrictedHintCount < AppConfig.restrictedHintMax) {
                restrictedHintCount++;
                Spark.showToast(R.string.Click_Restricted_Group);
            }
            StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-b50ec45753e1cd9ee9bac0ed06c1cfde1bb25d3e25b88ef3aa02ae63271877218ca6cc998aa912faa83ab7e19fe64422", "ScKit-3d54b9de531993d8"));
            return;
        }
        try {
            // If the adapter constructor throws, the previous channelAdapter is shown again.
            this.channelAdapter = new ChannelAdapter(list, getActivity(), groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        favoriteHint.setVisibility(View.GONE);
        channelRecycler.setAdapter(this.channelAdapter);
        if (channelRecycler.getVisibility() == View.GONE) {
            channelRecycler.setVisibility(View.VISIBLE);
        }
        // Item animations are turned off, so the new list appears without change animations.
        channelRecycler.setItemAnimator(null);
    }
}
