package tech.obvalin.locs.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.Host;

/** Starting screens as the app does, for the tests of this package. */
final class Run {

    private Run() {
    }

    /** Starts a screen with string extras and lets its first answers arrive. */
    static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Host.settle(800);
        return activity;
    }

    /** Signs in as the stand-in backend's first user. */
    static void signIn() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("settings", 0).edit().putBoolean("isLogin", true).commit();
        app.getSharedPreferences("user", 0).edit().putString("token", "Bearer standin-token-1").putString("id", "1").commit();
    }

    /** Lays a list out on a phone-sized screen, so that its rows exist. */
    static RecyclerView layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
