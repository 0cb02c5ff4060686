/*
 * Runs a process-wide setup once under the class lock, storing two delegates in Q.n and Q.o and
 * recording success in the static flag a.
 */
package c.d.a.b.k;

import android.content.Context;
import android.os.Parcel;
import android.os.RemoteException;

import b.t.Q;

import c.d.a.b.k.a.u;
import c.d.a.b.k.a.v;
import c.d.a.b.k.a.w;

public final class c_2 {
    /**
     * Set only after both delegates are stored. It stays false after an error code or an
     * exception, so the next call retries the setup.
     */
    public static boolean a;

    public static int a(Context context) {
        synchronized (c_2.class) {
            Q.a((Object) context, (Object) "Context is null");
            // The remote setup runs only once per process.
            if (a) {
                return 0;
            }
            v remote;
            try {
                remote = u.a(context);
            } catch (c.d.a.b.f.g_2 e) {
                // A failure in u.a is reported as the exception's a value instead of 0.
                return e.a;
            }
            w proxy = (w) remote;
            try {
                c.d.a.b.k.a.a_2 delegate = proxy.g();
                Q.a(delegate);
                Q.n = delegate;
                Parcel reply = proxy.a(5, proxy.f());
                c.d.a.b.i.k.f_2 binderDelegate = c.d.a.b.i.k.g_2.a(reply.readStrongBinder());
                reply.recycle();
                // An existing Q.o is kept, while Q.n is replaced on every setup that succeeds.
                if (Q.o == null) {
                    Q.a(binderDelegate);
                    Q.o = binderDelegate;
                }
            } catch (RemoteException e) {
                throw new c.d.a.b.k.b.l(e);
            }
            a = true;
            return 0;
        }
    }
}
