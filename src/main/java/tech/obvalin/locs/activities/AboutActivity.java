/*
 * Shows the about screen: the app version, an animated logo and heart, a rules button, and links
 * to social profiles and the developer site. onCreate wires every clickable view to this
 * activity's onClick, which switches on the view id. Each social case first tries an app-specific
 * URI and falls back to a web URL when starting it throws. The logo bounces at start, while a
 * separate rotate animation is handed to a click listener and a rotate listener, both given this
 * activity.
 */
package tech.obvalin.locs.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.listeners.AboutAnimationClickListener;
import app.ui.listeners.FarsiBaseActivity;
import app.ui.listeners.RotateAnimationListener;
import app.util.AppUtils;

import tech.obvalin.locs.R;

public class AboutActivity extends FarsiBaseActivity implements View.OnClickListener {

    public ImageView logoView;

    /**
     * Returns the logo view field, which stays null until onCreate has passed its LOGO step.
     */
    public static ImageView getLogoView(AboutActivity activity) {
        return activity.logoView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView heart = (TextView) findViewById(R.id.heart);
        ImageView developerLogo = (ImageView) findViewById(R.id.tookantech_logo);
        TextView version = (TextView) findViewById(R.id.about_version);
        String versionName = AppUtils.getAppVersion(this);
        // The version label is the localized title, a space, then whatever AppUtils.getAppVersion
        // returns for this context.
        version.setText(getString(R.string.about_version_title) + " " + versionName);

        // Static pages
        Button rules = (Button) findViewById(R.id.rules);
        rules.setOnClickListener(this);

        // Social ids
        TextView telegram = (TextView) findViewById(R.id.social_telegram);
        TextView instagram = (TextView) findViewById(R.id.social_instagram);
        TextView twitter = (TextView) findViewById(R.id.social_twitter);
        TextView facebook = (TextView) findViewById(R.id.social_facebook);
        telegram.setOnClickListener(this);
        instagram.setOnClickListener(this);
        twitter.setOnClickListener(this);
        facebook.setOnClickListener(this);
        developerLogo.setOnClickListener(this);

        // LOGO
        logoView = (ImageView) findViewById(R.id.logo);
        Animation bounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
        logoView.startAnimation(bounce);
        heart.startAnimation(AnimationUtils.loadAnimation(this, R.anim.heart));

        // The rotate animation is loaded but not started here; the logo's click listener receives
        // it below.
        rotate.setAnimationListener(new RotateAnimationListener(this));

        logoView.setOnClickListener(new AboutAnimationClickListener(this, rotate));
    }

    @Override
    public void onClick(View v) {
        // Any view id not listed matches no case and does nothing.
        switch (v.getId()) {
            case R.id.social_telegram:
                try {
                    // Get Telegram application if is installed
                    this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=sampleprofile")));
                } catch (Exception e) {
                    // if not, open profile page on default Web browser
                    this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.telegram.me/sampleprofile")));
                }
                break;
            case R.id.social_facebook:
                try {
                    // Get facebook application if is installed
                    this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/1000000000000000")));
                } catch (Exception e) {
                    // if not, open profile page on default Web browser
                    this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://facebook.com/sampleprofile")));
                }
                break;
            case R.id.social_twitter:
                try {
                    // Get Twitter application if is installed
                    this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=sampleprofile")));
                } catch (Exception e) {
                    // if not, open profile page on default Web browser
                    this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/sampleprofile")));
                }
                break;
            case R.id.social_instagram:
                // Unlike the other social cases, this one keeps an http URL and restricts the
                // intent to the Instagram package. If that package is missing, startActivity
                // throws and the catch sends the plain profile URL with no package set.
                try {
                    Uri uri = Uri.parse("http://instagram.com/_u/sampleprofile");
                    Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                    likeIng.setPackage("com.instagram.android");
                    startActivity(likeIng);
                } catch (Exception e) {
                    this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/sampleprofile")));
                }
                break;
            // Unlike the social cases, this startActivity has no try/catch around it.
            case R.id.tookantech_logo:
                this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://developer.example")));
                break;
            // StaticPageActivity receives the page to show under the extra key staticPageName.
            case R.id.rules:
                Intent intent = new Intent(this, StaticPageActivity.class);
                intent.putExtra("staticPageName", "rules");
                startActivity(intent);
                break;
        }
    }

}
