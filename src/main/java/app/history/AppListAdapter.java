/*
 * Binds a list of AppInfo entries to RecyclerView rows that show a label and an icon, and marks as
 * selected the row whose index equals the inherited position. setApps swaps in a new list and
 * forces a full rebind. onCreateViewHolder inflates app_item rows, and onBindViewHolder fills
 * them. Icons are resolved at bind time and written back into the shared AppInfo objects, so later
 * binds can reuse them.
 */
package app.history;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gruponexus.p2p.R;

import java.util.ArrayList;

import app.player.StringDecoder;
import app.cache.AppInfo;
import app.player.PlayerConstants.ActionKind;
import common.util.text.log.LogUtil;
import ui.layout.scaling.AutoLayout;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class AppListAdapter extends PagerAdapter {
    /**
     * Null until setApps is first called; getItemCount treats that as an empty list.
     */
    public ArrayList<AppInfo> apps;
    public static final String tag = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-b58ff0863e306b83094c75538dc396b53bc2250037fba549a2320c35b42f2274",
            "ScKit-8dca7ffca465e18a"));

    public AppListAdapter(Context context) {
        super(context, ActionKind.VOD);
    }

    public void setApps(ArrayList<AppInfo> apps) {
        // The caller's list is kept by reference, so later edits to it appear only after another
        // notify call.
        this.apps = apps;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (apps == null)
            return 0;
        return apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder u, int i) {
        AppViewHolder holder = (AppViewHolder) u;
        // debug text is built but not written anywhere
        StringBuilder builder = new StringBuilder();
        LogUtil.appendLabeled(StringDecryptor.decrypt("ScKit-164bde92f4c544e3ca30c42442c5a8f23bc2250037fba549a2320c35b42f2274",
                "ScKit-8dca7ffca465e18a"), builder, i,
                StringDecryptor.decrypt("ScKit-7d732174d91104a7c91afa339690b672d9d2367f977da7350e6e70b2461f3f93",
                "ScKit-8dca7ffca465e18a"));
        LogUtil.appendValue(builder, position,
                StringDecryptor.decrypt("ScKit-7c2e6aefada1c06ff41dfad11c59a24a71f94d805a08c4dfbcdd957a9ce00abb",
                "ScKit-8dca7ffca465e18a"));
        builder.append(pendingPosition).toString();
        // Example: with position 2 and pendingPosition 0, row 2 is selected and framed; with
        // pendingPosition -1 it is selected but has no frame.
        boolean isSelected = (i == position);
        boolean showCode = (isSelected && pendingPosition >= 0);
        holder.itemView.setSelected(isSelected);
        AppInfo app = apps.get(i);
        holder.labelView.setText(app.label);
        ImageView iv = holder.iconView;
        Drawable drawable = app.icon;
        // With no cached icon, the package manager's icon is loaded and cached only if iconFile
        // exists. Otherwise the system default is shown for this bind and iconLoaded is cleared.
        if (drawable == null) {
            if (app.iconFile.exists()) {
                drawable = app.info.loadIcon(app.context.getPackageManager());
                app.icon = drawable;
            } else {
                drawable = app.context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
                app.iconLoaded = false;
            }
        } else if (!app.iconLoaded) {
            if (app.iconFile.exists()) {
                drawable = app.info.loadIcon(app.context.getPackageManager());
                app.icon = drawable;
                app.iconLoaded = true;
            } else {
                drawable = app.context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
            }
        }
        iv.setImageDrawable(drawable);
        if (showCode) {
            holder.iconView.setBackgroundResource(R.mipmap.apps_frame);
        } else {
            // Resource 0 removes a frame that a recycled row may still carry from an earlier
            // position.
            holder.iconView.setBackgroundResource(0);

        }
        // A fresh listener is set on every bind, so a recycled row never acts on the app it showed
        // before.
        holder.itemView.setOnClickListener(new AppClickListener(this, app));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.app_item, viewGroup, false);
        return new AppViewHolder(view);
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView labelView;

        public AppViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.app_icon);
            labelView = (TextView) view.findViewById(R.id.app_name);
            AutoLayout.apply(view, 3, 2);
        }
    }
}
