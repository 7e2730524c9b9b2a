// Stand-in for the image slider's page view (technolifestyle.com.imageslider, not served): an image
// loaded from its URL through Glide, a description under it, and a click listener.
package technolifestyle.com.imageslider;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class FlipperView extends FrameLayout {

    public interface OnFlipperClickListener {
        void onFlipperClick(FlipperView page);
    }

    private final ImageView imageView;
    private final TextView descriptionView;

    public FlipperView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        descriptionView = new TextView(context);
        descriptionView.setBackgroundColor(0x99000000);
        descriptionView.setTextColor(Color.WHITE);
        addView(descriptionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public FlipperView setImageUrl(String url) {
        Glide.with(getContext()).load(url).into(imageView);
        return this;
    }

    public FlipperView setDescription(String text) {
        descriptionView.setText(text);
        return this;
    }

    public void setOnFlipperClickListener(final OnFlipperClickListener listener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFlipperClick(FlipperView.this);
            }
        });
    }
}
