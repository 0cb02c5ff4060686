// Stand-in for the deep-link SDK's request for a short link, under the name the app uses:
// the link's alias, type, duration, tags, channel, feature, stage, campaign and data, and
// the listener that gets the link. m: whether the request waits for the session.
package e.a.b;

import android.content.Context;

import org.json.JSONObject;

import java.util.Collection;

public class G {

    public final Context context;
    public final String feature;
    public final int type;
    public final int duration;
    public final Collection<String> tags;
    public final String channel;
    public final String alias;
    public final String stage;
    public final String campaign;
    public final JSONObject params;
    public final f_2.b_2 callback;
    public final boolean async;
    public final boolean defaultToLongUrl;
    public boolean m = true;

    public G(Context context, String feature, int type, int duration, Collection<String> tags, String channel,
             String alias, String stage, String campaign, JSONObject params, f_2.b_2 callback, boolean async,
             boolean defaultToLongUrl) {
        this.context = context;
        this.feature = feature;
        this.type = type;
        this.duration = duration;
        this.tags = tags;
        this.channel = channel;
        this.alias = alias;
        this.stage = stage;
        this.campaign = campaign;
        this.params = params;
        this.callback = callback;
        this.async = async;
        this.defaultToLongUrl = defaultToLongUrl;
    }
}
