/*
 * Wraps an IBinder, handing its superclass a fixed interface descriptor string.
 */
package c.d.a.b.j;

import android.os.IBinder;

public final class y extends c.d.a.b.i.j.a_2 implements w {
    public y(IBinder binder) {
        super(binder, "com.google.android.gms.location.ILocationCallback");
    }
}
