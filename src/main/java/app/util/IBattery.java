/*
 * Declares a two-call Binder interface and a stub that serves it: onTransact checks the
 * descriptor, runs getLevel or refresh by transaction code and writes the reply, while a subclass
 * supplies both methods.
 */
package app.util;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBattery extends IInterface {
    int getLevel();
    void refresh();

    abstract class BatteryStub extends Binder implements IBattery {
        public BatteryStub() {
            // attachInterface lets queryLocalInterface hand this same object back to callers in
            // the same process.
            this.attachInterface(this, "fastsoft.charger.faster.booster.batterysaver.IBattery");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("fastsoft.charger.faster.booster.batterysaver.IBattery");

                    return true;
                }
                // Codes follow call order, the first reading the level and the next running
                // refresh; a caller must use these numbers and write the same descriptor, or
                // enforceInterface throws.
                case FIRST_CALL_TRANSACTION: {
                    data.enforceInterface("fastsoft.charger.faster.booster.batterysaver.IBattery");
                    int value = this.getLevel();
                    // The empty exception header goes before the value, as readException on the
                    // calling side expects.
                    reply.writeNoException();
                    reply.writeInt(value);

                    return true;
                }
                case FIRST_CALL_TRANSACTION + 1: {
                    data.enforceInterface("fastsoft.charger.faster.booster.batterysaver.IBattery");
                    this.refresh();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

    }
}
