/*
 * Empty interface; anything implementing it is also an Android IInterface.
 */
package c.d.a.b.j;

import android.os.IInterface;

public interface z extends IInterface {
}
