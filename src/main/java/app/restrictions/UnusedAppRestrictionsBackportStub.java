/*
 * Binder stub for the backport service. It checks the interface token, answers a descriptor query,
 * and for code 1 turns the incoming binder into a callback and notifies the owning service. The
 * constructor attaches this object under the descriptor, so a local queryLocalInterface returns it
 * directly.
 */
package app.restrictions;

import app.backport.BackportRestrictionsService;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class UnusedAppRestrictionsBackportStub extends Binder implements UnusedAppRestrictionsBackportService {
   @Override
   public final IBinder asBinder() {
      return this;
   }

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      String descriptor = UnusedAppRestrictionsBackportService.DESCRIPTOR;
      // Codes 1 through 16777215 must carry this interface token, which enforceInterface checks;
      // codes outside that range skip the check.
      if (1 <= code) {
         if (code <= 16777215) {
            data.enforceInterface(descriptor);
         }
      }

      // This code lies above 16777215, so it skips the token check and its reply is only the
      // descriptor string.
      if (code == 1598968902) {
         reply.writeString(descriptor);
         return true;
      } else if (code != 1) {
         return super.onTransact(code, data, reply, flags);
      } else {
         IBinder binder = data.readStrongBinder();
         UnusedAppRestrictionsCallback callback;
         // A null binder leaves callback null; otherwise the in-process callback object is
         // preferred and a remote binder is wrapped in a proxy.
         if (binder == null) {
            callback = null;
         } else {
            IInterface local = binder.queryLocalInterface(UnusedAppRestrictionsCallback.DESCRIPTOR);
            if (local != null && local instanceof UnusedAppRestrictionsCallback) {
               callback = (UnusedAppRestrictionsCallback) local;
            } else {
               callback = new UnusedAppRestrictionsCallbackProxy(binder);
            }
         }

         // The cast runs on every code-1 call, so a concrete subclass must be a
         // BackportRestrictionsService.
         BackportRestrictionsService impl = (BackportRestrictionsService) this;
         // The owner is notified only when a binder arrived.
         if (callback != null) {
            impl.owner.onCallbackReceived();
         }

         // Returns true even when no binder was sent, marking the call as handled.
         return true;
      }
   }

   public UnusedAppRestrictionsBackportStub() {
      this.attachInterface(this, UnusedAppRestrictionsBackportService.DESCRIPTOR);
   }
}
