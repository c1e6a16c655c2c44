/*
 * Redraws a SelectableAdapter's current row when its RecyclerView gains or loses focus. On gaining
 * focus it first resets the adapter's pending position to 0.
 */
package app.history;

import android.view.View;

import app.player.StringDecoder;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

/**
 * 列表项焦点监听类
 * 处理列表项的焦点变化事件
 */
public class ItemFocusListener implements View.OnFocusChangeListener {

    public final SelectableAdapter adapter;

    public ItemFocusListener(SelectableAdapter sHistoryAdapter) {
        this.adapter = sHistoryAdapter;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // SelectableAdapter starts with pending at -1, so gaining focus is what first makes it
        // non-negative.
        if (b) {
            //获得焦点时重置待选位置
            SelectableAdapter.setPendingPosition(adapter, 0);
        }
        String tag = SelectableAdapter.TAG;
        String message = StringDecoder.decrypt(StringDecryptor.decode("ScKit-66fa9f9eb7739d7b55568dee4586101d26f912368ea5b3de9345238968fcb2828de15c7179977f1c3fd5dfd921e9a145", "ScKit-43cbf1efe4341b7e")) + b
                + StringDecoder.decrypt(StringDecryptor.decode("ScKit-1e7019ad04292eed2628f129a3e989809ff53c983205f8bedd542e1328097d2a", "ScKit-43cbf1efe4341b7e")) + SelectableAdapter.getCurrentPosition(adapter);

        // On focus loss the pending value is left as it was; only the current row is re-bound.
        adapter.notifyItemChanged(SelectableAdapter.getCurrentPosition(adapter));
    }
}
