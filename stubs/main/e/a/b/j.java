// Stand-in for the deep-link SDK's short-link builder, under the name the app uses.
package e.a.b;

import android.content.Context;

public class j extends o {

    public j(Context context) {
        super(context);
    }
}
