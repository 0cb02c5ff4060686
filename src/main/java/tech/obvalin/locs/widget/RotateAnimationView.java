/*
 * Image view that starts the rotate animation on itself in its constructor; only the two-argument
 * constructor used for XML inflation exists.
 */
package tech.obvalin.locs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;

import tech.obvalin.locs.R;

public class RotateAnimationView extends AppCompatImageView {

    public RotateAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
        startAnimation(rotateAnimation);
    }
}
