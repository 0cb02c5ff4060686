/*
 * Image view that starts the bounce animation on itself as soon as it is constructed; it offers
 * only the attribute constructor used when inflating from a layout.
 */
package tech.obvalin.locs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;

import tech.obvalin.locs.R;

public class BounceAnimationView extends AppCompatImageView {

    public BounceAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Animation bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce);
        startAnimation(bounceAnimation);
    }
}
