/*
 * Turns Java calls into numbered transactions on the delegate in field a, which every method casts
 * to x. Each call fills the parcel from proxy.f() with its arguments. It hands that parcel with a
 * fixed code to proxy.a where a reply is read, or to proxy.b otherwise. Any RemoteException is
 * rethrown as c.d.a.b.k.b.l, which must be unchecked because no method declares it. Listener
 * setters wrap the caller's object in a stub class from this package, or send a null interface to
 * clear it. Besides the final delegate, the only state kept is the wrapper cached by b().
 */
package c.d.a.b.k;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;

import b.t.Q;

import c.d.a.b.i.k.o;
import c.d.a.b.k.a.s;
import c.d.a.b.k.a.x;

import com.google.android.gms.maps.model.LatLng;

public final class b_2 {
    /**
     * Null until the first b() call that completes; after that b() returns this same object on
     * every call.
     */
    public c.d.a.b.k.f_2 b_4;
    /**
     * Because each method casts this to x, a delegate of another type fails with
     * ClassCastException on first use rather than at construction.
     */
    public final c.d.a.b.k.a.b_2 a;

    public interface e_2 {
        boolean a(c.d.a.b.k.b.g_2 item);
    }

    public interface d_2 {
        void a(LatLng latLng);
    }

    public interface c_2 {
        void a(LatLng latLng);
    }

    public interface a_2 {
        View a(c.d.a.b.k.b.g_2 item);

        View b(c.d.a.b.k.b.g_2 item);
    }

    /**
     * Inside this class, the unqualified names f_2, a_2 and d_2 mean these nested interfaces and
     * not the package classes. That is why b_4 and b(c.d.a.b.k.a_2) spell the package types out in
     * full.
     */
    public interface f_2 {
    }

    public interface b_3 {
        void a(c.d.a.b.k.b.g_2 item);
    }

    /**
     * The field is final, so a map wrapper keeps this delegate for its whole life.
     */
    public b_2(c.d.a.b.k.a.b_2 delegate) {
        Q.a(delegate);
        this.a = delegate;
    }

    /**
     * Sends options under code 11 and reads a binder from the reply; returns null instead of a g_2
     * when c.d.a.b.i.k.m.a yields null.
     */
    public final c.d.a.b.k.b.g_2 a(c.d.a.b.k.b.h_2 options) {
        try {
            c.d.a.b.i.k.a_2 proxy = (x) this.a;
            Parcel parcel = proxy.f();
            c.d.a.b.i.k.e_2.a(parcel, options);
            Parcel reply = proxy.a(11, parcel);
            c.d.a.b.i.k.l delegate = c.d.a.b.i.k.m.a(reply.readStrongBinder());
            // Recycling must come after readStrongBinder, since a recycled parcel goes back to the
            // pool and may not be read again.
            reply.recycle();
            return delegate != null ? new c.d.a.b.k.b.g_2(delegate) : null;
        } catch (RemoteException e) {
            throw new c.d.a.b.k.b.l(e);
        }
    }

    /**
     * Same pattern under code 9, but j is built without a null check, so a normal return always
     * gives a j object.
     */
    public final c.d.a.b.k.b.j a(c.d.a.b.k.b.k options) {
        try {
            c.d.a.b.i.k.a_2 proxy = (x) this.a;
            Parcel parcel = proxy.f();
            c.d.a.b.i.k.e_2.a(parcel, options);
            Parcel reply = proxy.a(9, parcel);
            o delegate = c.d.a.b.i.k.b_2.a(reply.readStrongBinder());
            reply.recycle();
            return new c.d.a.b.k.b.j(delegate);
        } catch (RemoteException e) {
            throw new c.d.a.b.k.b.l(e);
        }
    }

    /**
     * Sends code 14 with no arguments; the parcel from f() goes out exactly as it was handed back.
     */
    public final void a() {
        try {
            c.d.a.b.i.k.a_2 proxy = (x) this.a;
            proxy.b(14, proxy.f());
        } catch (RemoteException e) {
            throw new c.d.a.b.k.b.l(e);
        }
    }

    /**
     * Code 12 counterpart of the g_2 method: returns null when c.d.a.b.i.k.j.a gives null.
     */
    public final c.d.a.b.k.b.d_2 a(c.d.a.b.k.b.e_2 options) {
        try {
            c.d.a.b.i.k.a_2 proxy = (x) this.a;
            Parcel parcel = proxy.f();
            c.d.a.b.i.k.e_2.a(parcel, options);
            Parcel reply = proxy.a(12, parcel);
            c.d.a.b.i.k.i delegate = c.d.a.b.i.k.j.a(reply.readStrongBinder());
            reply.recycle();
            return delegate != null ? new c.d.a.b.k.b.d_2(delegate) : null;
        } catch (RemoteException e) {
            throw new c.d.a.b.k.b.l(e);
        }
    }

    /**
     * If the code 25 transaction throws, b_4 stays null and the next call repeats the whole
     * lookup.
     */
    public final c.d.a.b.k.f_2 b() {
        try {
            // Fetched once from the remote side and cached afterwards.
            if (this.b_4 == null) {
                c.d.a.b.i.k.a_2 proxy = (x) this.a;
                Parcel reply = proxy.a(25, proxy.f());
                IBinder binder = reply.readStrongBinder();
                c.d.a.b.k.a.d_2 settings;
                // With no binder, a c.d.a.b.k.f_2 is still cached around a null delegate; its
                // methods then throw NullPointerException when they call f() on it.
                if (binder == null) {
                    settings = null;
                } else {
                    // A binder living in this process hands back its local implementation.
                    IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
                    // A remote binder gets an s proxy, the type that c.d.a.b.k.f_2 casts its
                    // delegate to in every method.
                    settings = local instanceof c.d.a.b.k.a.d_2 ? (c.d.a.b.k.a.d_2) local : new s(binder);
                }
                reply.recycle();
                this.b_4 = new c.d.a.b.k.f_2(settings);
            }
            return this.b_4;
        } catch (RemoteException e) {
            throw new c.d.a.b.k.b.l(e);
        }
    }

    /**
     * Sends the int as the only parcel argument under code 16.
     */
    public final void a(int value) {
        try {
            c.d.a.b.i.k.a_2 proxy = (x) this.a;
            Parcel parcel = proxy.f();
            parcel.writeInt(value);
            proxy.b(16, parcel);
        } catch (RemoteException e) {
            throw new c.d.a.b.k.b.l(e);
        }
    }

    /**
     * b(float) and a(float) differ only in their codes, 92 and 93. Swapping the codes would send
     * the value to the other remote operation.
     */
    public final void b(float value) {
        try {
            c.d.a.b.i.k.a_2 proxy = (x) this.a;
            Parcel parcel = proxy.f();
            parcel.writeFloat(value);
            proxy.b(92, parcel);
        } catch (RemoteException e) {
            throw new c.d.a.b.k.b.l(e);
        }
    }

    public final void a(float value) {
        try {
            c.d.a.b.i.k.a_2 proxy = (x) this.a;
            Parcel parcel = proxy.f();
            parcel.writeFloat(value);
            proxy.b(93, parcel);
        } catch (RemoteException e) {
            throw new c.d.a.b.k.b.l(e);
        }
    }

    /**
     * Sends options under code 91 and returns the boolean that c.d.a.b.i.k.e_2.a decodes from the
     * reply.
     */
    public final boolean a(c.d.a.b.k.b.f_2 options) {
        try {
            c.d.a.b.i.k.a_2 proxy = (x) this.a;
            Parcel parcel = proxy.f();
            c.d.a.b.i.k.e_2.a(parcel, options);
            Parcel reply = proxy.a(91, parcel);
            boolean result = c.d.a.b.i.k.e_2.a(reply);
            reply.recycle();
            return result;
        } catch (RemoteException e) {
            throw new c.d.a.b.k.b.l(e);
        }
    }

    /**
     * a(boolean) uses code 22 and b(boolean) uses code 18; the flag is written into the parcel by
     * c.d.a.b.i.k.e_2.a.
     */
    public final void a(boolean enabled) {
        try {
            c.d.a.b.i.k.a_2 proxy = (x) this.a;
            Parcel parcel = proxy.f();
            c.d.a.b.i.k.e_2.a(parcel, enabled);
            proxy.b(22, parcel);
        } catch (RemoteException e) {
            throw new c.d.a.b.k.b.l(e);
        }
    }

    public final void b(boolean enabled) {
        try {
            c.d.a.b.i.k.a_2 proxy = (x) this.a;
            Parcel parcel = proxy.f();
            c.d.a.b.i.k.e_2.a(parcel, enabled);
            proxy.b(18, parcel);
        } catch (RemoteException e) {
            throw new c.d.a.b.k.b.l(e);
        }
    }

    /**
     * Parcels are read back in sequence, so the order left, top, right, bottom under code 39 must
     * match what the receiving side reads.
     */
    public final void a(int left, int top, int right, int bottom) {
        try {
            c.d.a.b.i.k.a_2 proxy = (x) this.a;
            Parcel parcel = proxy.f();
            parcel.writeInt(left);
            parcel.writeInt(top);
            parcel.writeInt(right);
            parcel.writeInt(bottom);
            proxy.b(39, parcel);
        } catch (RemoteException e) {
            throw new c.d.a.b.k.b.l(e);
        }
    }

    /**
     * A null callback sends a null interface under code 87, which clears it. Otherwise the l stub
     * crosses the binder, not the callback object itself.
     */
    public final void a(f_2 callback) {
        try {
            if (callback == null) {
                c.d.a.b.i.k.a_2 proxy = (x) this.a;
                Parcel parcel = proxy.f();
                c.d.a.b.i.k.e_2.a(parcel, (IInterface) null);
                proxy.b(87, parcel);
            } else {
                // A new l is made on each call, so passing the same callback twice sends two
                // distinct stubs.
                l stub = new l(this, callback);
                c.d.a.b.i.k.a_2 proxy = (x) this.a;
                Parcel parcel = proxy.f();
                c.d.a.b.i.k.e_2.a(parcel, stub);
                proxy.b(87, parcel);
            }
        } catch (RemoteException e) {
            throw new c.d.a.b.k.b.l(e);
        }
    }

    /**
     * b(holder) sends holder.a under code 4 and a(holder) under code 5. A null holder throws
     * NullPointerException at holder.a before any parcel is built.
     */
    public final void b(c.d.a.b.k.a_2 holder) {
        try {
            c.d.a.b.g.b_2 wrapper = holder.a;
            c.d.a.b.i.k.a_2 proxy = (x) this.a;
            Parcel parcel = proxy.f();
            c.d.a.b.i.k.e_2.a(parcel, wrapper);
            proxy.b(4, parcel);
        } catch (RemoteException e) {
            throw new c.d.a.b.k.b.l(e);
        }
    }

    public final void a(c.d.a.b.k.a_2 holder) {
        try {
            c.d.a.b.g.b_2 wrapper = holder.a;
            c.d.a.b.i.k.a_2 proxy = (x) this.a;
            Parcel parcel = proxy.f();
            c.d.a.b.i.k.e_2.a(parcel, wrapper);
            proxy.b(5, parcel);
        } catch (RemoteException e) {
            throw new c.d.a.b.k.b.l(e);
        }
    }

    /**
     * Here a_2 is the nested adapter interface. Null sends a null interface under code 33; any
     * other adapter goes over wrapped in a new k.
     */
    public final void a(a_2 adapter) {
        try {
            if (adapter == null) {
                c.d.a.b.i.k.a_2 proxy = (x) this.a;
                Parcel parcel = proxy.f();
                c.d.a.b.i.k.e_2.a(parcel, (IInterface) null);
                proxy.b(33, parcel);
            } else {
                k stub = new k(this, adapter);
                c.d.a.b.i.k.a_2 proxy = (x) this.a;
                Parcel parcel = proxy.f();
                c.d.a.b.i.k.e_2.a(parcel, stub);
                proxy.b(33, parcel);
            }
        } catch (RemoteException e) {
            throw new c.d.a.b.k.b.l(e);
        }
    }

    /**
     * The remaining setters follow the same null-or-stub scheme, each with its own stub class and
     * code: c_2 through m on 28, d_2 through n on 29, e_2 through i on 30, b_3 through j on 32.
     */
    public final void a(c_2 listener) {
        try {
            if (listener == null) {
                c.d.a.b.i.k.a_2 proxy = (x) this.a;
                Parcel parcel = proxy.f();
                c.d.a.b.i.k.e_2.a(parcel, (IInterface) null);
                proxy.b(28, parcel);
            } else {
                m stub = new m(this, listener);
                c.d.a.b.i.k.a_2 proxy = (x) this.a;
                Parcel parcel = proxy.f();
                c.d.a.b.i.k.e_2.a(parcel, stub);
                proxy.b(28, parcel);
            }
        } catch (RemoteException e) {
            throw new c.d.a.b.k.b.l(e);
        }
    }

    public final void a(d_2 listener) {
        try {
            if (listener == null) {
                c.d.a.b.i.k.a_2 proxy = (x) this.a;
                Parcel parcel = proxy.f();
                c.d.a.b.i.k.e_2.a(parcel, (IInterface) null);
                proxy.b(29, parcel);
            } else {
                n stub = new n(this, listener);
                c.d.a.b.i.k.a_2 proxy = (x) this.a;
                Parcel parcel = proxy.f();
                c.d.a.b.i.k.e_2.a(parcel, stub);
                proxy.b(29, parcel);
            }
        } catch (RemoteException e) {
            throw new c.d.a.b.k.b.l(e);
        }
    }

    public final void a(e_2 listener) {
        try {
            if (listener == null) {
                c.d.a.b.i.k.a_2 proxy = (x) this.a;
                Parcel parcel = proxy.f();
                c.d.a.b.i.k.e_2.a(parcel, (IInterface) null);
                proxy.b(30, parcel);
            } else {
                i stub = new i(this, listener);
                c.d.a.b.i.k.a_2 proxy = (x) this.a;
                Parcel parcel = proxy.f();
                c.d.a.b.i.k.e_2.a(parcel, stub);
                proxy.b(30, parcel);
            }
        } catch (RemoteException e) {
            throw new c.d.a.b.k.b.l(e);
        }
    }

    public final void a(b_3 listener) {
        try {
            if (listener == null) {
                c.d.a.b.i.k.a_2 proxy = (x) this.a;
                Parcel parcel = proxy.f();
                c.d.a.b.i.k.e_2.a(parcel, (IInterface) null);
                proxy.b(32, parcel);
            } else {
                j stub = new j(this, listener);
                c.d.a.b.i.k.a_2 proxy = (x) this.a;
                Parcel parcel = proxy.f();
                c.d.a.b.i.k.e_2.a(parcel, stub);
                proxy.b(32, parcel);
            }
        } catch (RemoteException e) {
            throw new c.d.a.b.k.b.l(e);
        }
    }
}
