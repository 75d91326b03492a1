/*
 * Defines the Binder contract between a media player service and its clients. A client turns the
 * service's IBinder into an IPlayerService through Stub.asInterface, which hands back the service
 * object itself when it lives in the same process and a Proxy otherwise. Each Proxy method writes
 * the interface token and its arguments into a Parcel and calls transact with that method's code.
 * One-way calls return without waiting; two-way calls block, then read an exception header and the
 * result. On the service side, Stub.onTransact checks the token, reads the arguments in the same
 * order, calls the abstract method a subclass implements and writes the reply for two-way codes.
 * The codes and the argument order must match exactly between Proxy and onTransact, and when
 * transact reports false the Proxy hands the call to a shared default implementation if one has
 * been set.
 */
package com.cydaria.playback;

import e.e.a1.s;

/**
 * Extending IInterface gives every implementation an asBinder method, which ties the object to the
 * Binder that carries its calls. Each method declares RemoteException because the Proxy route goes
 * through transact, which throws it when the call cannot be delivered to the other process.
 */
public interface IPlayerService extends android.os.IInterface {

    /**
     * Service-side base class: a concrete player extends Stub, implements the abstract methods and
     * hands the Stub, which is a Binder, to clients. Incoming calls reach onTransact, which
     * decodes each parcel and invokes the matching method on this object. The nested Proxy class
     * and the code table below are shared with the client side.
     */
    public abstract static class Stub extends android.os.Binder implements com.cydaria.playback.IPlayerService
    {
        /**
         * Written as the interface token at the start of every Proxy request, checked by
         * enforceInterface in every onTransact case, and used as the key for attachInterface and
         * queryLocalInterface. A mismatch between the two processes makes enforceInterface reject
         * each call, and makes asInterface build a Proxy even inside the service's own process.
         */
        private static final java.lang.String DESCRIPTOR = "com.cydaria.playback.IPlayerService";
        /**
         * Each constant gives one interface method the integer code that is sent through transact
         * and matched by a case in onTransact; the 76 codes cover 1 to 76 with one per method. The
         * Proxy methods pass these numbers as literals rather than through the constants, so
         * renumbering a constant means changing the literal in its Proxy method as well, or calls
         * land on the wrong case.
         */
        static final int TRANSACTION_addToPlaylistQueue = 59;
        static final int TRANSACTION_beginPlayList = 57;
        static final int TRANSACTION_callHideWebPlayer = 72;
        static final int TRANSACTION_callSetFullscreen = 73;
        static final int TRANSACTION_callUpdateWebplayerThumbnailSize = 67;
        static final int TRANSACTION_callWebPlayerChangeSize = 71;
        static final int TRANSACTION_cancelNotification = 41;
        static final int TRANSACTION_cancelSleepTimer = 20;
        static final int TRANSACTION_checkScrobbling = 26;
        static final int TRANSACTION_createSavedBookmarkAndReturnHint = 58;
        static final int TRANSACTION_detachFromUi = 68;
        static final int TRANSACTION_forward15sec = 52;
        static final int TRANSACTION_forward1min = 46;
        static final int TRANSACTION_forward2min = 48;
        static final int TRANSACTION_forward30sec = 54;
        static final int TRANSACTION_forward3min = 50;
        static final int TRANSACTION_getAudioId = 60;
        static final int TRANSACTION_getCurrentPath = 65;
        static final int TRANSACTION_getCurrentTrack = 32;
        static final int TRANSACTION_getCurrentTrackProgress = 31;
        static final int TRANSACTION_getDuration = 30;
        static final int TRANSACTION_getNextTrackId = 62;
        static final int TRANSACTION_getPlaylistId = 35;
        static final int TRANSACTION_getPlaylistLastModify = 36;
        static final int TRANSACTION_getPlaylistName = 14;
        static final int TRANSACTION_getPlaylistPosition = 34;
        static final int TRANSACTION_getPrevTrackId = 61;
        static final int TRANSACTION_getSleepTime = 21;
        static final int TRANSACTION_getTrackName = 33;
        static final int TRANSACTION_goTo = 56;
        static final int TRANSACTION_isFullscreen = 75;
        static final int TRANSACTION_isPlaying = 66;
        static final int TRANSACTION_isPlayingVideo = 64;
        static final int TRANSACTION_isUndefinedState = 19;
        static final int TRANSACTION_killProcess = 45;
        static final int TRANSACTION_next = 6;
        static final int TRANSACTION_openFullscreen = 74;
        static final int TRANSACTION_pause = 3;
        static final int TRANSACTION_play = 4;
        static final int TRANSACTION_playPause = 9;
        static final int TRANSACTION_playVideo = 63;
        static final int TRANSACTION_prev = 5;
        static final int TRANSACTION_rebuildPlaylist = 23;
        static final int TRANSACTION_redo = 24;
        static final int TRANSACTION_refreshQueue = 11;
        /**
         * Codes 15 and 16 are among the few two-way calls that return nothing: the caller waits
         * for the service to finish registering or unregistering before it goes on.
         */
        static final int TRANSACTION_registerCallback = 15;
        static final int TRANSACTION_reloadOptions = 43;
        static final int TRANSACTION_resetCurrentTrack = 8;
        static final int TRANSACTION_rewind15sec = 53;
        static final int TRANSACTION_rewind1min = 47;
        static final int TRANSACTION_rewind2min = 49;
        static final int TRANSACTION_rewind30sec = 55;
        static final int TRANSACTION_rewind3min = 51;
        static final int TRANSACTION_saveHistoryBookmark = 10;
        static final int TRANSACTION_seekBackward = 28;
        static final int TRANSACTION_seekForward = 27;
        static final int TRANSACTION_seekTo = 7;
        static final int TRANSACTION_setBassBoost = 38;
        static final int TRANSACTION_setLanguage = 1;
        static final int TRANSACTION_setPlaylistAndTrackAndPosition = 13;
        static final int TRANSACTION_setRepeatType = 17;
        static final int TRANSACTION_setReverbPreset = 40;
        static final int TRANSACTION_setShuffle = 18;
        static final int TRANSACTION_setSleepTime = 22;
        static final int TRANSACTION_setSpeed = 29;
        static final int TRANSACTION_setStereo2Mono = 44;
        static final int TRANSACTION_setTrackByPosition = 12;
        static final int TRANSACTION_setVirtualizer = 39;
        static final int TRANSACTION_showNotification = 42;
        static final int TRANSACTION_showPlayerLock = 69;
        static final int TRANSACTION_stop = 2;
        static final int TRANSACTION_undo = 25;
        static final int TRANSACTION_unregisterCallback = 16;
        static final int TRANSACTION_updateEqualizer = 37;
        static final int TRANSACTION_updatePlayerViewAfterUnlock = 70;
        static final int TRANSACTION_updateWebPlayer = 76;

        /**
         * Client-side implementation that wraps a remote IBinder. Each method packs its arguments
         * into a pooled Parcel and calls transact with a fixed code in one of two styles: flag 1
         * (IBinder.FLAG_ONEWAY) with no reply parcel, which returns without waiting and gives the
         * caller no result or service-side exception, or flag 0 with a reply parcel, which blocks
         * until the service has answered.
         */
        public static class Proxy implements com.cydaria.playback.IPlayerService
        {
            /**
             * Shared by every Proxy in the process and read through Stub.getDefaultImpl. A Proxy
             * consults it only after transact returns false. While it is null, a false transact
             * falls through: one-way methods simply return, and two-way methods go on to read the
             * reply parcel as if the call had succeeded.
             */
            public static com.cydaria.playback.IPlayerService sDefaultImpl;
            /**
             * Set once by the constructor; every transact goes through this binder, and asBinder
             * hands it back.
             */
            public android.os.IBinder mRemote;

            /**
             * Does no null check; asInterface builds a Proxy only for a binder that is not null,
             * so that route never stores null here.
             */
            public Proxy(android.os.IBinder iBinder) {
                this.mRemote = iBinder;
            }

            /**
             * One-way call with code 59 that sends a single int after the token. Stub reads it
             * back with readInt and passes it to addToPlaylistQueue. The caller learns nothing of
             * the outcome.
             */
            @Override
            public void addToPlaylistQueue(int i) throws android.os.RemoteException {
                // Parcel.obtain takes a parcel from the platform pool. The finally block recycles
                // it even when transact throws, so no exit path leaks it.
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    obtain.writeInt(i);
                    // transact with flag 1 and a null reply sends the call without waiting. The
                    // method returns when transact reports true, or when it reports false and no
                    // default is set. Only a false result with a default implementation present
                    // falls through, and then the same call is replayed locally on that object.
                    if (this.mRemote.transact(59, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().addToPlaylistQueue(i);
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * Returns the remote binder rather than this proxy. Passing the proxy into another
             * parcel therefore writes the service's own binder, and the receiver can resolve it
             * again with asInterface.
             */
            @Override
            public android.os.IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * One-way call with code 57 whose request holds only the token.
             */
            @Override
            public void beginPlayList() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(57, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().beginPlayList();
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 72. The boolean travels as an int, 1 for true and 0 for
             * false; onTransact turns it back with readInt() != 0, so any nonzero value would read
             * as true.
             */
            @Override
            public void callHideWebPlayer(boolean flag) throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    obtain.writeInt(flag ? 1 : 0);
                    if (this.mRemote.transact(72, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().callHideWebPlayer(flag);
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 73 carrying one boolean, encoded as 1 or 0 in the same way as
             * callHideWebPlayer.
             */
            @Override
            public void callSetFullscreen(boolean flag) throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    obtain.writeInt(flag ? 1 : 0);
                    if (this.mRemote.transact(73, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().callSetFullscreen(flag);
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 67 and no arguments beyond the token.
             */
            @Override
            public void callUpdateWebplayerThumbnailSize() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(67, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().callUpdateWebplayerThumbnailSize();
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 71 and the longest payload in the interface: four ints, then
             * a float, then a boolean as int. A parcel holds no field names, so onTransact must
             * read the values in exactly this order. For example, (10, 20, 300, 200, 1.5f, true)
             * is written as 10, 20, 300, 200, then 1.5, then 1, and is read back the same way.
             * Swapping two writes here without changing onTransact would silently swap the values.
             */
            @Override
            public void callWebPlayerChangeSize(int i, int j, int k, int l, float f, boolean flag) throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    obtain.writeInt(i);
                    obtain.writeInt(j);
                    obtain.writeInt(k);
                    obtain.writeInt(l);
                    obtain.writeFloat(f);
                    obtain.writeInt(flag ? 1 : 0);
                    if (this.mRemote.transact(71, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().callWebPlayerChangeSize(i, j, k, l, f, flag);
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 41 and no arguments; showNotification, code 42, is its
             * counterpart.
             */
            @Override
            public void cancelNotification() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(41, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().cancelNotification();
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 20. It belongs with setSleepTime (22), which is also one-way,
             * and getSleepTime (21), which is two-way and returns an int.
             */
            @Override
            public void cancelSleepTimer() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(20, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().cancelSleepTimer();
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 26 and no arguments.
             */
            @Override
            public void checkScrobbling() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(26, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().checkScrobbling();
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * Two-way call with code 58 that returns a string. It needs a second parcel to receive
             * the reply, and both parcels are recycled in finally.
             */
            @Override
            public java.lang.String createSavedBookmarkAndReturnHint() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                android.os.Parcel obtain1 = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    // The test is the reverse of the one-way form. The local default is used only
                    // when transact fails and a default exists; in every other case the method
                    // reads the reply.
                    if (!this.mRemote.transact(58, obtain, obtain1, 0) && com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() != null) {
                        return com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().createSavedBookmarkAndReturnHint();
                    }
                    // readException must come first because the service writes the no-exception
                    // header before the string. If the reply carries an exception instead,
                    // readException throws it here, and the string is never read.
                    obtain1.readException();
                    // readString returns null when the service wrote a null string, so callers
                    // must allow for a null hint.
                    return obtain1.readString();
                } finally {
                    // Both parcels go back to the pool whatever path the method took, including
                    // the early return through the default implementation.
                    obtain1.recycle();
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 68 and no arguments.
             */
            @Override
            public void detachFromUi() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(68, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().detachFromUi();
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 52. Like the other forward and rewind methods it sends no
             * amount: the step is chosen by which method is called. Codes 46 to 55 pair each
             * forward with the rewind of the same step.
             */
            @Override
            public void forward15sec() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(52, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().forward15sec();
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 46, paired with rewind1min on 47.
             */
            @Override
            public void forward1min() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(46, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().forward1min();
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 48, paired with rewind2min on 49.
             */
            @Override
            public void forward2min() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(48, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().forward2min();
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 54, paired with rewind30sec on 55.
             */
            @Override
            public void forward30sec() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(54, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().forward30sec();
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 50, paired with rewind3min on 51.
             */
            @Override
            public void forward3min() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(50, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().forward3min();
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * Two-way call with code 60 that returns a long. The service writes it with writeLong,
             * so it has to be read with readLong. Reading it with readInt would take only part of
             * the value and leave the rest in the parcel.
             */
            @Override
            public long getAudioId() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                android.os.Parcel obtain1 = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(60, obtain, obtain1, 0) && com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() != null) {
                        return com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().getAudioId();
                    }
                    obtain1.readException();
                    return obtain1.readLong();
                } finally {
                    obtain1.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Two-way call with code 65 that returns a string, which may be null when the service
             * writes null.
             */
            @Override
            public java.lang.String getCurrentPath() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                android.os.Parcel obtain1 = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(65, obtain, obtain1, 0) && com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() != null) {
                        return com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().getCurrentPath();
                    }
                    obtain1.readException();
                    return obtain1.readString();
                } finally {
                    obtain1.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Two-way call with code 32 that returns a long, read after the exception header.
             */
            @Override
            public long getCurrentTrack() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                android.os.Parcel obtain1 = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(32, obtain, obtain1, 0) && com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() != null) {
                        return com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().getCurrentTrack();
                    }
                    obtain1.readException();
                    return obtain1.readLong();
                } finally {
                    obtain1.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Two-way call with code 31 that returns an int. The int width must match the writeInt
             * in onTransact.
             */
            @Override
            public int getCurrentTrackProgress() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                android.os.Parcel obtain1 = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(31, obtain, obtain1, 0) && com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() != null) {
                        return com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().getCurrentTrackProgress();
                    }
                    obtain1.readException();
                    return obtain1.readInt();
                } finally {
                    obtain1.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Two-way call with code 30 that returns an int read after the exception header; it
             * uses the same wire form as getCurrentTrackProgress.
             */
            @Override
            public int getDuration() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                android.os.Parcel obtain1 = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(30, obtain, obtain1, 0) && com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() != null) {
                        return com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().getDuration();
                    }
                    obtain1.readException();
                    return obtain1.readInt();
                } finally {
                    obtain1.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Two-way call with code 62 that returns a long; getPrevTrackId on 61 has the same
             * shape.
             */
            @Override
            public long getNextTrackId() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                android.os.Parcel obtain1 = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(62, obtain, obtain1, 0) && com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() != null) {
                        return com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().getNextTrackId();
                    }
                    obtain1.readException();
                    return obtain1.readLong();
                } finally {
                    obtain1.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Two-way call with code 35 that returns a long.
             */
            @Override
            public long getPlaylistId() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                android.os.Parcel obtain1 = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(35, obtain, obtain1, 0) && com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() != null) {
                        return com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().getPlaylistId();
                    }
                    obtain1.readException();
                    return obtain1.readLong();
                } finally {
                    obtain1.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Two-way call with code 36 that returns a long, encoded like getPlaylistId.
             */
            @Override
            public long getPlaylistLastModify() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                android.os.Parcel obtain1 = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(36, obtain, obtain1, 0) && com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() != null) {
                        return com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().getPlaylistLastModify();
                    }
                    obtain1.readException();
                    return obtain1.readLong();
                } finally {
                    obtain1.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Two-way call with code 14 that returns a string, which is null when the service
             * writes null.
             */
            @Override
            public java.lang.String getPlaylistName() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                android.os.Parcel obtain1 = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(14, obtain, obtain1, 0) && com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() != null) {
                        return com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().getPlaylistName();
                    }
                    obtain1.readException();
                    return obtain1.readString();
                } finally {
                    obtain1.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Two-way call with code 34 that returns an int.
             */
            @Override
            public int getPlaylistPosition() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                android.os.Parcel obtain1 = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(34, obtain, obtain1, 0) && com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() != null) {
                        return com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().getPlaylistPosition();
                    }
                    obtain1.readException();
                    return obtain1.readInt();
                } finally {
                    obtain1.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Two-way call with code 61 that returns a long.
             */
            @Override
            public long getPrevTrackId() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                android.os.Parcel obtain1 = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(61, obtain, obtain1, 0) && com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() != null) {
                        return com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().getPrevTrackId();
                    }
                    obtain1.readException();
                    return obtain1.readLong();
                } finally {
                    obtain1.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Two-way call with code 21 that returns the int the service wrote after its exception
             * header.
             */
            @Override
            public int getSleepTime() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                android.os.Parcel obtain1 = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(21, obtain, obtain1, 0) && com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() != null) {
                        return com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().getSleepTime();
                    }
                    obtain1.readException();
                    return obtain1.readInt();
                } finally {
                    obtain1.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Two-way call with code 33 that returns a string, which may be null.
             */
            @Override
            public java.lang.String getTrackName() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                android.os.Parcel obtain1 = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(33, obtain, obtain1, 0) && com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() != null) {
                        return com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().getTrackName();
                    }
                    obtain1.readException();
                    return obtain1.readString();
                } finally {
                    obtain1.recycle();
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 56 that carries a single int.
             */
            @Override
            public void goTo(int i) throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    obtain.writeInt(i);
                    if (this.mRemote.transact(56, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().goTo(i);
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * Two-way call with code 75 that returns a boolean. The service replies with an int, 1
             * or 0, and this method turns it back into a boolean.
             */
            @Override
            public boolean isFullscreen() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                android.os.Parcel obtain1 = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    // The transact result is kept in flag so that the fallback test below can use
                    // it. flag1 starts false and becomes true only when the reply int is nonzero.
                    boolean flag = this.mRemote.transact(75, obtain, obtain1, 0);
                    boolean flag1 = false;
                    if (!flag && com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() != null) {
                        return com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().isFullscreen();
                    }
                    obtain1.readException();
                    int j = obtain1.readInt();
                    // The service writes 1 for true and 0 for false, so 1 gives true and 0 leaves
                    // flag1 false. Any other nonzero value would also read as true.
                    if(j != 0) flag1 = true;
                    return flag1;
                } finally {
                    obtain1.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Two-way call with code 66 that returns a boolean decoded from the reply int in the
             * same way as isFullscreen.
             */
            @Override
            public boolean isPlaying() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                android.os.Parcel obtain1 = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    boolean flag = this.mRemote.transact(66, obtain, obtain1, 0);
                    boolean flag1 = false;
                    if (!flag && com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() != null) {
                        return com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().isPlaying();
                    }
                    obtain1.readException();
                    int i = obtain1.readInt();
                    if(i !=0) flag1 = true;
                    return flag1;
                } finally {
                    obtain1.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Two-way call with code 64 that returns a boolean carried as an int; nonzero means
             * true.
             */
            @Override
            public boolean isPlayingVideo() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                android.os.Parcel obtain1 = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    boolean flag = this.mRemote.transact(64, obtain, obtain1, 0);
                    boolean flag1 = false;
                    if (!flag && com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() != null) {
                        return com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().isPlayingVideo();
                    }
                    obtain1.readException();
                    int i = obtain1.readInt();
                    if(i !=0) flag1 = true;
                    return flag1;
                } finally {
                    obtain1.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Two-way call with code 19 that returns a boolean; the boolean travels as an int, and
             * nonzero reads as true.
             */
            @Override
            public boolean isUndefinedState() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                android.os.Parcel obtain1 = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    boolean flag = this.mRemote.transact(19, obtain, obtain1, 0);
                    boolean flag1 = false;
                    if (!flag && com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() != null) {
                        return com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().isUndefinedState();
                    }
                    obtain1.readException();
                    int i = obtain1.readInt();
                    if(i !=0) flag1 = true;
                    return flag1;
                } finally {
                    obtain1.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Returns nothing but is two-way, with flag 0 and a reply parcel. The caller blocks
             * until the service returns, and readException rethrows any exception the service
             * reported. The reply holds only that header.
             */
            @Override
            public void killProcess() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                android.os.Parcel obtain1 = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(45, obtain, obtain1, 0) && com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() != null) {
                        com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().killProcess();
                        return;
                    }
                    obtain1.readException();
                } finally {
                    obtain1.recycle();
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 6 that carries one boolean, sent as 1 or 0.
             */
            @Override
            public void next(boolean flag) throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    obtain.writeInt(flag ? 1 : 0);
                    if (this.mRemote.transact(6, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().next(flag);
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 74 that carries two booleans, each as an int. onTransact
             * reads them in the same order, so the first argument arrives first.
             */
            @Override
            public void openFullscreen(boolean flag, boolean flag1) throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    obtain.writeInt(flag ? 1 : 0);
                    obtain.writeInt(flag1 ? 1 : 0);
                    if (this.mRemote.transact(74, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().openFullscreen(flag, flag1);
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 3 and no arguments; play (4) and playPause (9) share the same
             * shape.
             */
            @Override
            public void pause() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(3, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().pause();
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 4 and no arguments.
             */
            @Override
            public void play() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(4, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().play();
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 9 and no arguments.
             */
            @Override
            public void playPause() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(9, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().playPause();
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 63 that carries one long; the service must read it with
             * readLong.
             */
            @Override
            public void playVideo(long l) throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    obtain.writeLong(l);
                    if (this.mRemote.transact(63, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().playVideo(l);
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 5 that carries one boolean, mirroring next.
             */
            @Override
            public void prev(boolean flag) throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    obtain.writeInt(flag ? 1 : 0);
                    if (this.mRemote.transact(5, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().prev(flag);
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 23 that carries one int.
             */
            @Override
            public void rebuildPlaylist(int i) throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    obtain.writeInt(i);
                    if (this.mRemote.transact(23, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().rebuildPlaylist(i);
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * Two-way call with code 24 that returns nothing. Like undo (25), it blocks until the
             * service returns, so a caller that issues redo and then another call knows redo has
             * finished on the service first.
             */
            @Override
            public void redo() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                android.os.Parcel obtain1 = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(24, obtain, obtain1, 0) && com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() != null) {
                        com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().redo();
                        return;
                    }
                    obtain1.readException();
                } finally {
                    obtain1.recycle();
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 11 and no arguments.
             */
            @Override
            public void refreshQueue() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(11, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().refreshQueue();
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * Two-way call with code 15 that sends the callback as a binder, so the service can
             * call back into this process. The call blocks until the service returns, and
             * readException reports any failure.
             */
            @Override
            public void registerCallback(s callback) throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                android.os.Parcel obtain1 = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    // A null callback is allowed. It is sent as a null binder, and
                    // writeStrongBinder accepts null.
                    android.os.IBinder ibinder = null;
                    if (callback != null) {
                        ibinder = callback.asBinder();
                    }
                    // The binder from callback.asBinder is what crosses the process boundary;
                    // onTransact reads it back with readStrongBinder.
                    obtain.writeStrongBinder(ibinder);
                    if (!this.mRemote.transact(15, obtain, obtain1, 0) && com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() != null) {
                        com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().registerCallback(callback);
                        return;
                    }
                    obtain1.readException();
                } finally {
                    obtain1.recycle();
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 43 and no arguments.
             */
            @Override
            public void reloadOptions() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(43, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().reloadOptions();
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * Returns nothing but is two-way, with code 8: the caller waits until the service has
             * reset the track and sees any exception through readException.
             */
            @Override
            public void resetCurrentTrack() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                android.os.Parcel obtain1 = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(8, obtain, obtain1, 0) && com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() != null) {
                        com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().resetCurrentTrack();
                        return;
                    }
                    obtain1.readException();
                } finally {
                    obtain1.recycle();
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 53, the rewind partner of forward15sec.
             */
            @Override
            public void rewind15sec() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(53, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().rewind15sec();
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 47, the rewind partner of forward1min.
             */
            @Override
            public void rewind1min() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(47, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().rewind1min();
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 49, the rewind partner of forward2min.
             */
            @Override
            public void rewind2min() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(49, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().rewind2min();
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 55, the rewind partner of forward30sec.
             */
            @Override
            public void rewind30sec() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(55, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().rewind30sec();
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 51, the rewind partner of forward3min.
             */
            @Override
            public void rewind3min() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(51, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().rewind3min();
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 10 and no arguments. createSavedBookmarkAndReturnHint (58) is
             * the two-way call that returns a string.
             */
            @Override
            public void saveHistoryBookmark() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(10, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().saveHistoryBookmark();
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 28 and no arguments; seekForward uses 27.
             */
            @Override
            public void seekBackward() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(28, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().seekBackward();
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 27 and no arguments.
             */
            @Override
            public void seekForward() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(27, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().seekForward();
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 7 that carries one int. Since the call is one-way, the caller
             * cannot tell whether the service accepted the value.
             */
            @Override
            public void seekTo(int i) throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    obtain.writeInt(i);
                    if (this.mRemote.transact(7, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().seekTo(i);
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 38 that carries one int.
             */
            @Override
            public void setBassBoost(int i) throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    obtain.writeInt(i);
                    if (this.mRemote.transact(38, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().setBassBoost(i);
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 1, the lowest code. It carries one string, which may be null
             * because writeString accepts null.
             */
            @Override
            public void setLanguage(java.lang.String s) throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    obtain.writeString(s);
                    if (this.mRemote.transact(1, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().setLanguage(s);
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 13 that carries a long followed by a boolean as int.
             * onTransact reads readLong and then readInt in that order.
             */
            @Override
            public void setPlaylistAndTrackAndPosition(long l, boolean flag) throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    obtain.writeLong(l);
                    obtain.writeInt(flag ? 1 : 0);
                    if (this.mRemote.transact(13, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().setPlaylistAndTrackAndPosition(l, flag);
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 17 that carries one int.
             */
            @Override
            public void setRepeatType(int i) throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    obtain.writeInt(i);
                    if (this.mRemote.transact(17, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().setRepeatType(i);
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 40 that carries one int.
             */
            @Override
            public void setReverbPreset(int i) throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    obtain.writeInt(i);
                    if (this.mRemote.transact(40, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().setReverbPreset(i);
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 18 that carries one boolean, sent as 1 or 0.
             */
            @Override
            public void setShuffle(boolean flag) throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    obtain.writeInt(flag ? 1 : 0);
                    if (this.mRemote.transact(18, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().setShuffle(flag);
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 22 that carries one int.
             */
            @Override
            public void setSleepTime(int i) throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    obtain.writeInt(i);
                    if (this.mRemote.transact(22, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().setSleepTime(i);
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 29 that carries one float; the service reads it with
             * readFloat.
             */
            @Override
            public void setSpeed(float f) throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    obtain.writeFloat(f);
                    if (this.mRemote.transact(29, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().setSpeed(f);
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 44 that carries one boolean, sent as 1 or 0.
             */
            @Override
            public void setStereo2Mono(boolean flag) throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    obtain.writeInt(flag ? 1 : 0);
                    if (this.mRemote.transact(44, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().setStereo2Mono(flag);
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 12 that carries an int followed by a boolean as int.
             */
            @Override
            public void setTrackByPosition(int i, boolean flag) throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    obtain.writeInt(i);
                    obtain.writeInt(flag ? 1 : 0);
                    if (this.mRemote.transact(12, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().setTrackByPosition(i, flag);
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 39 that carries one int.
             */
            @Override
            public void setVirtualizer(int i) throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    obtain.writeInt(i);
                    if (this.mRemote.transact(39, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().setVirtualizer(i);
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 42 and no arguments.
             */
            @Override
            public void showNotification() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(42, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().showNotification();
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 69 and no arguments.
             */
            @Override
            public void showPlayerLock() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(69, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().showPlayerLock();
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 2 and no arguments. Because it does not wait, a query issued
             * right after stop may still see the state from before the stop.
             */
            @Override
            public void stop() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(2, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().stop();
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * Returns nothing but is two-way, with code 25, so the caller waits for the service
             * and sees any exception through readException.
             */
            @Override
            public void undo() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                android.os.Parcel obtain1 = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(25, obtain, obtain1, 0) && com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() != null) {
                        com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().undo();
                        return;
                    }
                    obtain1.readException();
                } finally {
                    obtain1.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Two-way call with code 16 that mirrors registerCallback: the callback is sent as a
             * binder, or as a null binder, and the caller waits for the service to finish.
             */
            @Override
            public void unregisterCallback(s callback) throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                android.os.Parcel obtain1 = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    android.os.IBinder ibinder = null;
                    if (callback != null) {
                        ibinder = callback.asBinder();
                    }
                    obtain.writeStrongBinder(ibinder);
                    if (!this.mRemote.transact(16, obtain, obtain1, 0) && com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() != null) {
                        com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().unregisterCallback(callback);
                        return;
                    }
                    obtain1.readException();
                } finally {
                    obtain1.recycle();
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 37 that carries a boolean as int, then an int, then a string.
             * onTransact reads them back in this order.
             */
            @Override
            public void updateEqualizer(boolean flag, int i, java.lang.String s) throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    obtain.writeInt(flag ? 1 : 0);
                    obtain.writeInt(i);
                    obtain.writeString(s);
                    if (this.mRemote.transact(37, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().updateEqualizer(flag, i, s);
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 70 and no arguments.
             */
            @Override
            public void updatePlayerViewAfterUnlock() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(70, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().updatePlayerViewAfterUnlock();
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * One-way call with code 76, the highest code, with no arguments.
             */
            @Override
            public void updateWebPlayer() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    if (this.mRemote.transact(76, obtain, null, 1) || com.cydaria.playback.IPlayerService.Stub.getDefaultImpl() == null) {
                        return;
                    }
                    com.cydaria.playback.IPlayerService.Stub.getDefaultImpl().updateWebPlayer();
                } finally {
                    obtain.recycle();
                }
            }
        }

        /**
         * attachInterface registers this object under the descriptor. queryLocalInterface then
         * returns it to callers in the same process, so asInterface gives them the object itself
         * instead of a Proxy.
         */
        public Stub() {
            this.attachInterface(this, com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. For a binder that answers queryLocalInterface with an
         * IPlayerService, which is the case in the service's own process, it returns that object,
         * so calls are plain method calls with no parcels and no default fallback. For any other
         * binder it returns a new Proxy.
         */
        public static com.cydaria.playback.IPlayerService asInterface(android.os.IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            android.os.IInterface iinterface = iBinder.queryLocalInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
            // The instanceof check keeps an object of another type registered under the same
            // descriptor from being cast; such a binder gets a Proxy instead.
            if (iinterface != null && iinterface instanceof IPlayerService) {
                return (com.cydaria.playback.IPlayerService) iinterface;
            }
            return new com.cydaria.playback.IPlayerService.Stub.Proxy(iBinder);
        }

        /**
         * Reads the shared static each time it is called. A Proxy method therefore reads it once
         * in its test and again to make the call.
         */
        public static com.cydaria.playback.IPlayerService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * A Stub is its own Binder, so asBinder returns this. That is the object a service gives
         * out to clients.
         */
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * i is the transaction code, parcel the request, parcel1 the reply and j the flags. Codes
         * 1 to 76 are handled below; any other code goes to Binder.onTransact.
         */
        @Override
        public boolean onTransact(int i, android.os.Parcel parcel, android.os.Parcel parcel1, int j) throws android.os.RemoteException {
            // interface descriptor query
            if (i == 1598968902) {
                // Answered before the switch and without enforceInterface. Only the descriptor
                // string is written, with no exception header in front of it.
                parcel1.writeString(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                return true;
            }
            // Each case first checks the token with enforceInterface, then reads the arguments in
            // the order the Proxy wrote them and calls the method. Cases for one-way codes write
            // nothing to the reply. Two-way cases write the no-exception header and then any
            // result, which is the order the Proxy reads.
            switch (i) {
                case TRANSACTION_setLanguage /*1*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    setLanguage(parcel.readString());
                    return true;
                case TRANSACTION_stop /*2*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    stop();
                    return true;
                case TRANSACTION_pause /*3*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    pause();
                    return true;
                case TRANSACTION_play /*4*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    play();
                    return true;
                case TRANSACTION_prev /*5*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    prev(parcel.readInt() != 0);
                    return true;
                case TRANSACTION_next /*6*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    next(parcel.readInt() != 0);
                    return true;
                case TRANSACTION_seekTo /*7*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    seekTo(parcel.readInt());
                    return true;
                // One of the two-way void cases: only the header is written, and that is what
                // Proxy.resetCurrentTrack consumes with readException.
                case TRANSACTION_resetCurrentTrack /*8*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    this.resetCurrentTrack();
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_playPause /*9*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    playPause();
                    return true;
                case TRANSACTION_saveHistoryBookmark /*10*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    saveHistoryBookmark();
                    return true;
                case TRANSACTION_refreshQueue /*11*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    refreshQueue();
                    return true;
                case TRANSACTION_setTrackByPosition /*12*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    setTrackByPosition(parcel.readInt(), parcel.readInt() != 0);
                    return true;
                case TRANSACTION_setPlaylistAndTrackAndPosition /*13*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    setPlaylistAndTrackAndPosition(parcel.readLong(), parcel.readInt() != 0);
                    return true;
                // The header goes first and the string second, matching the
                // readException-then-readString order in the Proxy.
                case TRANSACTION_getPlaylistName /*14*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    String playlistName = getPlaylistName();
                    parcel1.writeNoException();
                    parcel1.writeString(playlistName);
                    return true;
                case TRANSACTION_registerCallback /*15*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    // The binder written by Proxy.registerCallback is read with readStrongBinder
                    // and passed through s.a.n before registerCallback is called. writeNoException
                    // then lets the waiting caller return.
                    this.registerCallback(s.a.n(parcel.readStrongBinder()));
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_unregisterCallback /*16*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    // Same decoding as registerCallback, for code 16. Both sides have to use the
                    // same s.a.n path so the service receives an argument of the same type for
                    // register and unregister.
                    this.unregisterCallback(s.a.n(parcel.readStrongBinder()));
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_setRepeatType /*17*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    setRepeatType(parcel.readInt());
                    return true;
                case TRANSACTION_setShuffle /*18*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    setShuffle(parcel.readInt() != 0);
                    return true;
                case TRANSACTION_isUndefinedState /*19*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    // The flags parameter j is reused to hold the result, 1 or 0. Every case
                    // returns, and nothing in this case reads the flags afterwards. The same reuse
                    // appears in the other int and boolean cases.
                    j = this.isUndefinedState() ? 1 : 0;
                    parcel1.writeNoException();
                    parcel1.writeInt(j);
                    return true;
                case TRANSACTION_cancelSleepTimer /*20*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    this.cancelSleepTimer();
                    return true;
                case TRANSACTION_getSleepTime /*21*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    // The int from getSleepTime is written after the header, where
                    // Proxy.getSleepTime reads it with readInt.
                    j = getSleepTime();
                    parcel1.writeNoException();
                    parcel1.writeInt(j);
                    return true;
                case TRANSACTION_setSleepTime /*22*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    setSleepTime(parcel.readInt());
                    return true;
                case TRANSACTION_rebuildPlaylist /*23*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    rebuildPlaylist(parcel.readInt());
                    return true;
                case TRANSACTION_redo /*24*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    this.redo();
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_undo /*25*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    this.undo();
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_checkScrobbling /*26*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    checkScrobbling();
                    return true;
                case TRANSACTION_seekForward /*27*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    seekForward();
                    return true;
                case TRANSACTION_seekBackward /*28*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    seekBackward();
                    return true;
                case TRANSACTION_setSpeed /*29*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    setSpeed(parcel.readFloat());
                    return true;
                case TRANSACTION_getDuration /*30*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    // The int goes into j and is then written with writeInt, matching readInt in
                    // Proxy.getDuration.
                    j = this.getDuration();
                    parcel1.writeNoException();
                    parcel1.writeInt(j);
                    return true;
                case TRANSACTION_getCurrentTrackProgress /*31*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    j = this.getCurrentTrackProgress();
                    parcel1.writeNoException();
                    parcel1.writeInt(j);
                    return true;
                case TRANSACTION_getCurrentTrack /*32*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    // l is declared in this case, and Java gives the whole switch one scope, so
                    // the cases for codes 35, 36, 60, 61 and 62 reuse it. Removing or moving this
                    // case would leave those cases without a declared l.
                    long l = this.getCurrentTrack();
                    parcel1.writeNoException();
                    parcel1.writeLong(l);
                    return true;
                case TRANSACTION_getTrackName /*33*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    String trackName = getTrackName();
                    parcel1.writeNoException();
                    parcel1.writeString(trackName);
                    return true;
                case TRANSACTION_getPlaylistPosition /*34*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    j = this.getPlaylistPosition();
                    parcel1.writeNoException();
                    parcel1.writeInt(j);
                    return true;
                case TRANSACTION_getPlaylistId /*35*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    l = this.getPlaylistId();
                    parcel1.writeNoException();
                    parcel1.writeLong(l);
                    return true;
                case TRANSACTION_getPlaylistLastModify /*36*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    l = this.getPlaylistLastModify();
                    parcel1.writeNoException();
                    parcel1.writeLong(l);
                    return true;
                case TRANSACTION_updateEqualizer /*37*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    // Java evaluates arguments from left to right, so the three reads happen in
                    // the order the Proxy wrote them: boolean as int, int, string. With Proxy
                    // input (true, 5, "x") the reads return 1, 5 and "x".
                    updateEqualizer(parcel.readInt() != 0, parcel.readInt(), parcel.readString());
                    return true;
                case TRANSACTION_setBassBoost /*38*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    setBassBoost(parcel.readInt());
                    return true;
                case TRANSACTION_setVirtualizer /*39*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    setVirtualizer(parcel.readInt());
                    return true;
                case TRANSACTION_setReverbPreset /*40*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    setReverbPreset(parcel.readInt());
                    return true;
                case TRANSACTION_cancelNotification /*41*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    this.cancelNotification();
                    return true;
                case TRANSACTION_showNotification /*42*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    showNotification();
                    return true;
                case TRANSACTION_reloadOptions /*43*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    reloadOptions();
                    return true;
                case TRANSACTION_setStereo2Mono /*44*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    this.setStereo2Mono(parcel.readInt() != 0);
                    return true;
                case TRANSACTION_killProcess /*45*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    this.killProcess();
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_forward1min /*46*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    forward1min();
                    return true;
                case TRANSACTION_rewind1min /*47*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    rewind1min();
                    return true;
                case TRANSACTION_forward2min /*48*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    forward2min();
                    return true;
                case TRANSACTION_rewind2min /*49*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    rewind2min();
                    return true;
                case TRANSACTION_forward3min /*50*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    forward3min();
                    return true;
                case TRANSACTION_rewind3min /*51*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    rewind3min();
                    return true;
                case TRANSACTION_forward15sec /*52*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    forward15sec();
                    return true;
                case TRANSACTION_rewind15sec /*53*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    rewind15sec();
                    return true;
                case TRANSACTION_forward30sec /*54*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    forward30sec();
                    return true;
                case TRANSACTION_rewind30sec /*55*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    rewind30sec();
                    return true;
                case TRANSACTION_goTo /*56*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    goTo(parcel.readInt());
                    return true;
                case TRANSACTION_beginPlayList /*57*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    beginPlayList();
                    return true;
                case TRANSACTION_createSavedBookmarkAndReturnHint /*58*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    // The hint may be null; writeString(null) is allowed, and the Proxy's
                    // readString returns null to match.
                    String hint = createSavedBookmarkAndReturnHint();
                    parcel1.writeNoException();
                    parcel1.writeString(hint);
                    return true;
                case TRANSACTION_addToPlaylistQueue /*59*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    addToPlaylistQueue(parcel.readInt());
                    return true;
                case TRANSACTION_getAudioId /*60*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    // Written as a long after the header, matching readLong in Proxy.getAudioId.
                    l = getAudioId();
                    parcel1.writeNoException();
                    parcel1.writeLong(l);
                    return true;
                case TRANSACTION_getPrevTrackId /*61*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    l = getPrevTrackId();
                    parcel1.writeNoException();
                    parcel1.writeLong(l);
                    return true;
                case TRANSACTION_getNextTrackId /*62*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    l = getNextTrackId();
                    parcel1.writeNoException();
                    parcel1.writeLong(l);
                    return true;
                case TRANSACTION_playVideo /*63*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    playVideo(parcel.readLong());
                    return true;
                case TRANSACTION_isPlayingVideo /*64*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    // The boolean is turned into 1 or 0 before it is written, so the Proxy's
                    // nonzero test recovers it exactly.
                    j = this.isPlayingVideo() ? 1 : 0;
                    parcel1.writeNoException();
                    parcel1.writeInt(j);
                    return true;
                case TRANSACTION_getCurrentPath /*65*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    String pathString = this.getCurrentPath();
                    parcel1.writeNoException();
                    parcel1.writeString(pathString);
                    return true;
                case TRANSACTION_isPlaying /*66*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    j = this.isPlaying() ? 1 : 0;
                    parcel1.writeNoException();
                    parcel1.writeInt(j);
                    return true;
                case TRANSACTION_callUpdateWebplayerThumbnailSize /*67*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    callUpdateWebplayerThumbnailSize();
                    return true;
                case TRANSACTION_detachFromUi /*68*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    detachFromUi();
                    return true;
                case TRANSACTION_showPlayerLock /*69*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    showPlayerLock();
                    return true;
                case TRANSACTION_updatePlayerViewAfterUnlock /*70*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    updatePlayerViewAfterUnlock();
                    return true;
                case TRANSACTION_callWebPlayerChangeSize /*71*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    // The six reads rely on left-to-right argument evaluation to take four ints, a
                    // float and a boolean as int in the Proxy's write order. Moving the readFloat
                    // changes which bytes become the float.
                    this.callWebPlayerChangeSize(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(),
                            parcel.readFloat(), parcel.readInt() != 0);
                    return true;
                case TRANSACTION_callHideWebPlayer /*72*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    callHideWebPlayer(parcel.readInt() != 0);
                    return true;
                case TRANSACTION_callSetFullscreen /*73*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    callSetFullscreen(parcel.readInt() != 0);
                    return true;
                case TRANSACTION_openFullscreen /*74*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    // The first readInt becomes the first boolean and the second readInt the
                    // second, matching the write order in Proxy.openFullscreen.
                    this.openFullscreen(parcel.readInt() != 0, parcel.readInt() != 0);
                    return true;
                case TRANSACTION_isFullscreen /*75*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    // The boolean is written as 1 or 0 after the header, matching the decoding in
                    // Proxy.isFullscreen.
                    j = this.isFullscreen() ? 1 : 0;
                    parcel1.writeNoException();
                    parcel1.writeInt(j);
                    return true;
                case TRANSACTION_updateWebPlayer /*76*/:
                    parcel.enforceInterface(com.cydaria.playback.IPlayerService.Stub.DESCRIPTOR);
                    updateWebPlayer();
                    return true;
                // Codes outside 1 to 76 go to Binder.onTransact, which handles the platform's own
                // codes. A false return from there is what a Proxy sees as a failed transact, and
                // the Proxy then turns to the default implementation if one is set.
                default:
                    return super.onTransact(i, parcel, parcel1, j);
            }
        }
        }

    /**
     * Reached from code 59, which is one-way. Exceptions thrown by an implementation are not
     * reported back to a remote caller.
     */
    void addToPlaylistQueue(int i) throws android.os.RemoteException;

    void beginPlayList() throws android.os.RemoteException;

    void callHideWebPlayer(boolean flag) throws android.os.RemoteException;

    void callSetFullscreen(boolean flag) throws android.os.RemoteException;

    void callUpdateWebplayerThumbnailSize() throws android.os.RemoteException;

    void callWebPlayerChangeSize(int i, int j, int k, int l, float f, boolean flag) throws android.os.RemoteException;

    void cancelNotification() throws android.os.RemoteException;

    void cancelSleepTimer() throws android.os.RemoteException;

    void checkScrobbling() throws android.os.RemoteException;

    /**
     * Reached from two-way code 58. The returned string is written to the reply, and a null return
     * reaches the caller as null.
     */
    java.lang.String createSavedBookmarkAndReturnHint() throws android.os.RemoteException;

    void detachFromUi() throws android.os.RemoteException;

    void forward15sec() throws android.os.RemoteException;

    void forward1min() throws android.os.RemoteException;

    void forward2min() throws android.os.RemoteException;

    void forward30sec() throws android.os.RemoteException;

    void forward3min() throws android.os.RemoteException;

    /**
     * Reached from two-way code 60. The returned long goes to the caller without change.
     */
    long getAudioId() throws android.os.RemoteException;

    java.lang.String getCurrentPath() throws android.os.RemoteException;

    long getCurrentTrack() throws android.os.RemoteException;

    int getCurrentTrackProgress() throws android.os.RemoteException;

    int getDuration() throws android.os.RemoteException;

    long getNextTrackId() throws android.os.RemoteException;

    long getPlaylistId() throws android.os.RemoteException;

    long getPlaylistLastModify() throws android.os.RemoteException;

    java.lang.String getPlaylistName() throws android.os.RemoteException;

    int getPlaylistPosition() throws android.os.RemoteException;

    long getPrevTrackId() throws android.os.RemoteException;

    int getSleepTime() throws android.os.RemoteException;

    java.lang.String getTrackName() throws android.os.RemoteException;

    void goTo(int i) throws android.os.RemoteException;

    /**
     * Reached from two-way code 75. The result is sent as 1 or 0.
     */
    boolean isFullscreen() throws android.os.RemoteException;

    boolean isPlaying() throws android.os.RemoteException;

    boolean isPlayingVideo() throws android.os.RemoteException;

    boolean isUndefinedState() throws android.os.RemoteException;

    /**
     * Reached from two-way code 45. An exception thrown here can reach the caller through the
     * reply, unlike the one-way methods.
     */
    void killProcess() throws android.os.RemoteException;

    void next(boolean flag) throws android.os.RemoteException;

    void openFullscreen(boolean flag, boolean flag1) throws android.os.RemoteException;

    void pause() throws android.os.RemoteException;

    void play() throws android.os.RemoteException;

    void playPause() throws android.os.RemoteException;

    void playVideo(long l) throws android.os.RemoteException;

    void prev(boolean flag) throws android.os.RemoteException;

    void rebuildPlaylist(int i) throws android.os.RemoteException;

    /**
     * Reached from two-way code 24, so a remote caller stays blocked until this returns.
     */
    void redo() throws android.os.RemoteException;

    void refreshQueue() throws android.os.RemoteException;

    /**
     * Reached from two-way code 15. The argument may be null when a client registers a null
     * callback.
     */
    void registerCallback(s callback) throws android.os.RemoteException;

    void reloadOptions() throws android.os.RemoteException;

    void resetCurrentTrack() throws android.os.RemoteException;

    void rewind15sec() throws android.os.RemoteException;

    void rewind1min() throws android.os.RemoteException;

    void rewind2min() throws android.os.RemoteException;

    void rewind30sec() throws android.os.RemoteException;

    void rewind3min() throws android.os.RemoteException;

    void saveHistoryBookmark() throws android.os.RemoteException;

    void seekBackward() throws android.os.RemoteException;

    void seekForward() throws android.os.RemoteException;

    /**
     * Reached from one-way code 7 with the int exactly as the client passed it. The interface does
     * no range check, so bounds are up to the implementation.
     */
    void seekTo(int i) throws android.os.RemoteException;

    void setBassBoost(int i) throws android.os.RemoteException;

    /**
     * Reached from one-way code 1. The string may be null.
     */
    void setLanguage(java.lang.String s) throws android.os.RemoteException;

    void setPlaylistAndTrackAndPosition(long l, boolean flag) throws android.os.RemoteException;

    void setRepeatType(int i) throws android.os.RemoteException;

    void setReverbPreset(int i) throws android.os.RemoteException;

    void setShuffle(boolean flag) throws android.os.RemoteException;

    void setSleepTime(int i) throws android.os.RemoteException;

    /**
     * Reached from one-way code 29 with the float as sent. Nothing in the interface limits its
     * range.
     */
    void setSpeed(float f) throws android.os.RemoteException;

    void setStereo2Mono(boolean flag) throws android.os.RemoteException;

    void setTrackByPosition(int i, boolean flag) throws android.os.RemoteException;

    void setVirtualizer(int i) throws android.os.RemoteException;

    void showNotification() throws android.os.RemoteException;

    void showPlayerLock() throws android.os.RemoteException;

    void stop() throws android.os.RemoteException;

    /**
     * Reached from two-way code 25. It pairs with redo, and both block their remote caller until
     * they return.
     */
    void undo() throws android.os.RemoteException;

    /**
     * Reached from two-way code 16. The argument comes through the same decoding as
     * registerCallback, so implementations should match callbacks the same way in both methods.
     */
    void unregisterCallback(s callback) throws android.os.RemoteException;

    /**
     * Reached from one-way code 37 with a boolean, an int and a string that may be null, in that
     * order.
     */
    void updateEqualizer(boolean flag, int i, java.lang.String s) throws android.os.RemoteException;

    void updatePlayerViewAfterUnlock() throws android.os.RemoteException;

    /**
     * Reached from one-way code 76, the highest code in the table.
     */
    void updateWebPlayer() throws android.os.RemoteException;
}
