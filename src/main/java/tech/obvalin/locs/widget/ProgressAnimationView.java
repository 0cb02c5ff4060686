/*
 * Image view that starts the progress_animation resource on itself in its constructor; only the
 * attribute constructor used for inflation from XML is provided.
 */
package tech.obvalin.locs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;

import tech.obvalin.locs.R;

public class ProgressAnimationView extends AppCompatImageView {

    public ProgressAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.progress_animation);
        startAnimation(rotateAnimation);
    }
}
