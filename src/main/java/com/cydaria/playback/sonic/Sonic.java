/*
 * Java side of a native audio time-stretch stream from the "loader" library. One shared instance,
 * set up for 44100 Hz stereo, is created the first time getInstance is called, through the holder
 * class. Samples go in through putBytes after setSpeed and come out through receiveBytes. finalize
 * releases the native side with close.
 */
package com.cydaria.playback.sonic;

public class Sonic {

    static {
        System.loadLibrary("loader");
    }

    private Sonic(int sampleRate, int numChannels) {
        init(sampleRate, numChannels);
    }

    private static class InstanceHolder {
        public static final Sonic INSTANCE = new Sonic(44100, 2);
    }

    public static Sonic getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected void finalize() {
        close();
    }

    public native void close();

    public native void init(int sampleRate, int numChannels);

    public native void setSpeed(float speed);

    public native void putBytes(short[] sampData, int numSamples);

    public native int availableBytes();

    public native int receiveBytes(short[] sampData, int maxSamples);
}
