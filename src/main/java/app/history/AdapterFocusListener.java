/*
 * Redraws the selected row of a NavigableAdapter whenever its RecyclerView gains or loses focus,
 * so the row's focus styling stays current. On gaining focus it first sets the pending position to
 * 0. Rows treat a non-negative pending value as meaning the list has focus.
 */
package app.history;

import android.view.View;

import common.util.text.log.LogUtil;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

import app.player.StringDecoder;

/**
 * 适配器焦点监听类
 * 处理适配器项目的焦点变化事件
 */
public class AdapterFocusListener implements View.OnFocusChangeListener {

    public final NavigableAdapter adapter;

    public AdapterFocusListener(NavigableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        LogUtil.newBuilder(StringDecryptor.decode("ScKit-69c675c84d74be9a99472eae6d1f596f121c85e8f23368c6eed8768ef7750fdc", "ScKit-cbd3598cd1f42260")).append(StringDecoder.decrypt(StringDecryptor.decode("ScKit-7e8a00d72157e97dc8caeb07e5cce49636cbfb84ea6fa9a88bce12961b49fca3", "ScKit-cbd3598cd1f42260"))).append(hasFocus).toString();
        if (hasFocus) {
            // Pending 0 is non-negative, so when the selected row is redrawn next, SubtitleAdapter
            // binds it as focused.
            NavigableAdapter.setPendingPosition(adapter, 0);
        }

        adapter.notifyItemChanged(NavigableAdapter.getSelectedPosition(adapter));
        // The same row gets a second change notification whenever the pending position is anything
        // other than -100.
        if (NavigableAdapter.getPendingPosition(adapter) != -100) {
            adapter.notifyItemChanged(NavigableAdapter.getSelectedPosition(adapter));
        }
    }
}
