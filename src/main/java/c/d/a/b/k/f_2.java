/*
 * Wraps the delegate built by b_2.b() and sends four boolean settings to it. Methods a through d
 * use codes 8, 18, 4 and 1. Each method writes the flag with c.d.a.b.i.k.e_2.a, casts the delegate
 * to s, and rethrows RemoteException as c.d.a.b.k.b.l.
 */
package c.d.a.b.k;

import android.os.Parcel;
import android.os.RemoteException;

import c.d.a.b.k.a.s;

public final class f_2 {
    public final c.d.a.b.k.a.d_2 a;

    /**
     * The delegate may be null, which b_2.b() passes when no binder comes back. Every call then
     * throws NullPointerException at f(). A non-null delegate that is not an s fails the cast
     * instead.
     */
    public f_2(c.d.a.b.k.a.d_2 delegate) {
        this.a = delegate;
    }

    public final void a(boolean enabled) {
        try {
            c.d.a.b.i.k.a_2 proxy = (s) this.a;
            Parcel parcel = proxy.f();
            c.d.a.b.i.k.e_2.a(parcel, enabled);
            proxy.b(8, parcel);
        } catch (RemoteException e) {
            throw new c.d.a.b.k.b.l(e);
        }
    }

    public final void b(boolean enabled) {
        try {
            c.d.a.b.i.k.a_2 proxy = (s) this.a;
            Parcel parcel = proxy.f();
            c.d.a.b.i.k.e_2.a(parcel, enabled);
            proxy.b(18, parcel);
        } catch (RemoteException e) {
            throw new c.d.a.b.k.b.l(e);
        }
    }

    public final void c(boolean enabled) {
        try {
            c.d.a.b.i.k.a_2 proxy = (s) this.a;
            Parcel parcel = proxy.f();
            c.d.a.b.i.k.e_2.a(parcel, enabled);
            proxy.b(4, parcel);
        } catch (RemoteException e) {
            throw new c.d.a.b.k.b.l(e);
        }
    }

    public final void d(boolean enabled) {
        try {
            c.d.a.b.i.k.a_2 proxy = (s) this.a;
            Parcel parcel = proxy.f();
            c.d.a.b.i.k.e_2.a(parcel, enabled);
            proxy.b(1, parcel);
        } catch (RemoteException e) {
            throw new c.d.a.b.k.b.l(e);
        }
    }
}
