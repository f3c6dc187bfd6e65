package dynamic;

import android.os.IInterface;

/** An object behind a binder. */
public interface RemoteObject extends IInterface {
}
