/*
 * Redraws the selected row of a PagerAdapter list when its RecyclerView gains or loses focus. It
 * shares the adapter's position and pendingPosition with PagerAdapter.moveSelection and
 * PagerKeyListener.
 */
package app.history;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.player.StringDecoder;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class FocusListener implements View.OnFocusChangeListener {
    public final PagerAdapter adapter;
    public final RecyclerView recyclerView;

    public FocusListener(PagerAdapter adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // On focus gain, a positive pendingPosition left by an earlier move makes this return
            // before any redraw. A negative one, such as the -1 set when Left leaves the list, is
            // reset to 0, and the redraw goes ahead.
            if (adapter.pendingPosition > 0) {
                return;
            }
            adapter.pendingPosition = 0;
        }
        String message = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-46fc0ba284c0d07733551657b4e09f2cf121c7eac9ada63317e6519358af0da8aa1ebd505a0b1847e18fdac9b17415b2",
                "ScKit-b94de940f5affbfe")) + hasFocus
                + StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-ddc19ebedcb86adbcdd026d8e9ca362d68960a777bdc84da1f971d7ac5860d1c",
                "ScKit-b94de940f5affbfe")) + adapter.position;
        // A position past the end, for example 7 with 5 items, is reset to 0, and row 0 is redrawn
        // instead.
        if (adapter.position < recyclerView.getAdapter().getItemCount()) {
            adapter.position = adapter.position;
            adapter.notifyItemChanged(adapter.position);
        } else {
            adapter.position = 0;
            adapter.notifyItemChanged(0);
        }
    }
}
