/*
 * Binds each banner page by the runtime type of event.image: an Integer is set as a drawable
 * resource, and a String is loaded by Glide into the page's ImageView. Both constructors pass the
 * events straight to BannerImageAdapter; the fragment and callback arguments only pick which
 * constructor runs.
 */
package app.dialog;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

import org.bitspark.android.beans.EventBean;

/**
 * Home banner pages: each shows its event's image, a drawable resource id (Integer, the local
 * placeholder) or an image URL (String, events from the server).
 */
public class HomeBannerAdapter extends BannerImageAdapter<EventBean> {

    // The placeholder event set when the home page is built.
    public HomeBannerAdapter(HomeFragment fragment, List<EventBean> events) {
        super(events);
    }

    // The events the server sent.
    public HomeBannerAdapter(BannerCallback callback, List<EventBean> events) {
        super(events);
    }

    @Override
    public void onBindView(BannerImageHolder holder, EventBean event, int position, int size) {
        ImageView imageView = holder.imageView;
        if (event.image instanceof Integer) {
            imageView.setImageResource((Integer) event.image);
        } else if (event.image instanceof String) {
            // Any other image type, null included, leaves the ImageView as it was.
            Glide.with(imageView.getContext()).load((String) event.image).into(imageView);
        }
    }
}
