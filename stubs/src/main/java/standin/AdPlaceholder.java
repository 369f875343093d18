// Shared by the stand-ins of the Pangle and GDT ad SDKs (ad services are not rebuilt here): an ad
// is a placeholder, one solid shape with the word "Ad"; callbacks come later on the main looper;
// a reward "video" plays to its end after VIDEO_MILLIS, or is skipped with its Skip control.
package standin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdPlaceholder {
    public static final long SPLASH_MILLIS = 5000;
    public static final long VIDEO_MILLIS = 15000;
    /** Pangle's ads are orange and GDT's blue, so a run shows which platform served an ad. */
    public static final int PANGLE_COLOR = 0xFFE65100;
    public static final int GDT_COLOR = 0xFF1565C0;

    public static void later(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    /**
     * An ad asked with a height of 0 takes half its width.
     */
    public static float height(float widthDp, float heightDp) {
        return heightDp > 0 ? heightDp : widthDp / 2;
    }

    /**
     * A width of 0 leaves the size to the layout params that the caller gives.
     */
    public static TextView view(Context context, int color, float widthDp, float heightDp) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        if (widthDp > 0) {
            float density = context.getResources().getDisplayMetrics().density;
            view.setMinWidth(Math.round(widthDp * density));
            view.setMinHeight(Math.round(height(widthDp, heightDp) * density));
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    public static void playRewardVideo(Activity activity, int color, Runnable watched, Runnable skipped) {
        FrameLayout video = new FrameLayout(activity);
        video.addView(view(activity, color, 0, 0), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Button skip = new Button(activity);
        skip.setText("Skip");
        video.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.addContentView(video, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable end = () -> {
            video.setVisibility(View.GONE);
            watched.run();
        };
        handler.postDelayed(end, VIDEO_MILLIS);
        skip.setOnClickListener(v -> {
            handler.removeCallbacks(end);
            video.setVisibility(View.GONE);
            skipped.run();
        });
    }
}
