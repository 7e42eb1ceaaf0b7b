package app.ipc;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import androidx.annotation.RestrictTo;

import android.support.v4.os.IResultReceiver;

/**
 * Parcelable receiver that delivers results either locally or through a binder.
 */
@SuppressLint("BanParcelableUsage")
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class CallbackReceiver implements Parcelable {
    public static final Creator<CallbackReceiver> CREATOR
            = new Creator<CallbackReceiver>() {
        @Override
        public CallbackReceiver createFromParcel(Parcel in) {
            return new CallbackReceiver(in);
        }

        @Override
        public CallbackReceiver[] newArray(int size) {
            return new CallbackReceiver[size];
        }
    };
    /**
     * Set only by the constructor used; the Handler constructor always makes a local receiver.
     */
    public final boolean local;// False when this object was read from a parcel.
    public final Handler handler;// Handler to post results on for local usage

    public IResultReceiver callback;

    public CallbackReceiver(Handler handler) {
        local = true;
        this.handler = handler;
    }

    /**
     * Sends a result to the receiver.
     *
     * @param resultCode result code for identifying success or fail.
     * @param data       Bundle to send.
     */
    public void send(int resultCode, Bundle data) {
        // A local receiver delivers in-process. A receiver read from a parcel forwards through
        // callback instead, and drops the result if callback is null.
        if (local) {
            // Without a handler, onReceiveResult runs synchronously on the thread that called
            // send.
            if (handler != null) {
                handler.post(new ResultTask(resultCode, data));
            } else {
                onReceiveResult(resultCode, data);
            }
        } else if (callback != null) {
            // A RemoteException is caught and dropped, so send never throws for remote delivery,
            // and the caller is not told the result was lost.
            try {
                callback.send(resultCode, data);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Will be executed when the receiver gets a result.
     * Does nothing here; meant to be overridden.
     *
     * @param resultCode result code for identifying success or fail.
     * @param data       Bundle received.
     */
    public void onReceiveResult(int resultCode, Bundle data) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Synchronized so concurrent writes create at most one ReceiverStub, and every parcel
        // carries the same binder.
        synchronized (this) {
            if (callback == null) {
                // The stub is created lazily on first write. Writing does not change local, so
                // this object still delivers locally; only copies read back from a parcel use the
                // binder.
                callback = new ReceiverStub();
            }
            dest.writeStrongBinder(callback.asBinder());
        }
    }

    /**
     * Binder stub that forwards results to this receiver.
     */
    public class ReceiverStub extends IResultReceiver.Stub {
        @Override
        public void send(int resultCode, Bundle data) {
            // Without a handler, onReceiveResult runs on whichever thread invoked this method.
            if (handler != null) {
                handler.post(new ResultTask(resultCode, data));
            } else {
                onReceiveResult(resultCode, data);
            }
        }
    }

    /**
     * Task for run receiver.onReceiveResult.
     */
    public class ResultTask implements Runnable {
        public final int resultCode;
        public final Bundle resultData;

        public ResultTask(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        @Override
        public void run() {
            onReceiveResult(resultCode, resultData);
        }
    }

    /**
     * Creates a receiver from a parcel, wrapping the binder it holds.
     *
     * @param in Parcel from binder.
     */
    public CallbackReceiver(Parcel in) {
        local = false;
        handler = null;
        // Every later send on this copy goes through the callback built here from the parcel's
        // binder.
        callback = IResultReceiver.Stub.asInterface(in.readStrongBinder());
    }
}
