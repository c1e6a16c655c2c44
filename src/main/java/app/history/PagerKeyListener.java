/*
 * Interprets keys on a PagerAdapter's RecyclerView according to the adapter's mode. Back, and Left
 * in a row's first column, hand control elsewhere by sending numbered messages to Spark.handler or
 * by exiting through PrefsHelper. Otherwise arrow keys move the selection with
 * PagerAdapter.moveSelection in steps of 1 or pageSize. It writes VodFragment.focusState and reads
 * VodFragment.isSearching, which SelectAdapter also uses.
 */
package app.history;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.bitspark.android.Spark;

import app.device.PrefsHelper;
import app.dialog.VodFragment;
import app.player.PlayerConstants.ActionKind;
import app.player.StringDecoder;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * 分页列表的按键监听器，处理返回键和方向键
 */
public class PagerKeyListener implements View.OnKeyListener {
    public final PagerAdapter adapter;
    public final RecyclerView recyclerView;

    public PagerKeyListener(PagerAdapter adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        String message = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-540e1e3cb88570e5ba7daff2ece9c8f140bf1c50774bd1ba8513b4b5c09e3b9f6e000cedb4d999bafba2062dbf6686c7",
                "ScKit-fb72d1478fe2a8da")) + keyCode
                + StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-9d145308d19ee736977bf0363b8056ad",
                "ScKit-fb72d1478fe2a8da")) + event;

        // 优先处理返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Every Back event returns inside this block: key-down is consumed in each mode, and
            // any other action returns false.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                ActionKind mode = adapter.mode;
                if (mode == ActionKind.CHANNEL) {
                    if (Spark.isNavigationEnabled() && Spark.mainActive) {
                        Spark.handler.sendEmptyMessage(100);
                        return true;
                    }
                    // At position 0, Back sends message 105. Elsewhere it first jumps to item 0,
                    // since an offset of -position targets 0, so a second Back then sends 105.
                    if (adapter.position <= 0) {
                        Spark.handler.sendEmptyMessage(105);
                    } else {
                        PagerAdapter.moveSelection(adapter, layoutManager, -adapter.position);
                    }
                    return true;
                }
                if (mode == ActionKind.VOD) {
                    Spark.handler.sendEmptyMessage(106);
                    return true;
                }
                // Modes other than CHANNEL and VOD exit through PrefsHelper.handleExit.
                StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-716340824868a6d8e25c12bec88726bafa477f720fc8630ab5fa0a283d5c10e3",
                        "ScKit-fb72d1478fe2a8da"));
                PrefsHelper.handleExit(PagerAdapter.getContext(adapter));
                return true;
            } else {
                StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-540e1e3cb88570e5ba7daff2ece9c8f140bf1c50774bd1ba8513b4b5c09e3b9f84d09592294b4af6222081ca2fcf4f7ed504c481dfd3e96380baff24162c1e0bf8dd572a74ef19acd34c815df8ef39c8",
                        "ScKit-fb72d1478fe2a8da"));
                return false; // 其他动作返回 false
            }
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right steps linearly, so from the last item of a row it moves to the first item
                // of the next row.
                return PagerAdapter.moveSelection(adapter, layoutManager, 1);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // This is the first-column test. With pageSize 5, positions 0, 5 and 10 leave the
                // list instead of moving. pageSize must not be 0, because the remainder would then
                // throw ArithmeticException.
                if (adapter.position % adapter.pageSize == 0) {
                    if (adapter.mode == ActionKind.CHANNEL && !VodFragment.isSearching) {
                        Spark.handler.sendEmptyMessage(120);
                        VodFragment.focusState = ActionKind.CHANNEL;
                    } else if (adapter.mode == ActionKind.VOD) {
                        Spark.handler.sendEmptyMessage(106);
                    } else if (adapter.mode == ActionKind.CHANNEL && VodFragment.isSearching) {
                        Spark.handler.sendEmptyMessage(107);
                        VodFragment.focusState = ActionKind.CHANNEL;
                    }
                    // After focus is handed away, pendingPosition -1 lets FocusListener reset it
                    // to 0 on the next focus gain. The key is consumed even when the mode matched
                    // no branch.
                    adapter.pendingPosition = -1;
                    adapter.lastPosition = 1;
                    return true;
                }
                return PagerAdapter.moveSelection(adapter, layoutManager, -1);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // In VOD mode, up is swallowed on the first row. With pageSize 5, that covers
                // positions 0 to 4.
                if (adapter.mode == ActionKind.VOD && adapter.position < adapter.pageSize) {
                    return true;
                }
                // In CHANNEL mode, Up from the first row gives a negative target, so moveSelection
                // returns false and the key goes on unconsumed.
                return PagerAdapter.moveSelection(adapter, layoutManager, -adapter.pageSize);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Down past the last row is consumed without moving. With 12 items and pageSize 5,
                // position 9 targets 14.
                return PagerAdapter.moveSelection(adapter, layoutManager, adapter.pageSize);
            }
        }
        return false; // 未处理的事件返回 false
    }
}
