/*
 * Holds the app's options as public static fields with their default values, read and written
 * directly by other code without accessors. There are no methods, so nothing enforces ranges,
 * order or consistency between related fields. Only pip is volatile; writes to the other fields
 * carry no cross-thread visibility guarantee.
 */
package com.cydaria.components.options;

/**
 * A singleton holder for dynamic options and their default values.
 */
@SuppressWarnings({"UnusedDeclaration", "CanBeFinal", "FieldMayBeFinal"})
public final class Options {

    // Volatile, so a write from one thread is seen by reads on other threads without locking.
    public static volatile boolean pip = false;
    public static boolean startPlayer;
    public static boolean useOrigin;

    public static boolean notificationsRationaleAsked;
    public static boolean recordAudioRationaleAsked;
    public static boolean storageAccessRationaleAsked;

    public static int executionCountFactor = 1;
    public static int executionCount;

    public static boolean notifyMessageAboutCodecs = true;

    public static boolean useSystemCharsetEncoding = true;
    public static String userCharsetEncoding = "";

    public static boolean powerSaverExplanation = true;

    public static boolean firstRunEncoding = true;

    public static long dataLoaded;

    public static long availableChat;

    public static long lastChatAttemptTime;

    public static int size = 1;

    public static boolean wifiOnly;

    public static String mediaFolder = "ATPLAYER.STORAGE.ROOT.HOME";

    public static boolean playerLock;

    public static boolean headsetPlugResume;

    public static String pattern = "%artist% - %title%";

    public static boolean autoBookmark;

    public static boolean scrobbling;
    public static boolean rewindOnPause;

    public static int intervalRewindOnPause = 10;

    public static int delayRewindOnPause;

    public static boolean shuffle;

    public static int repeat;

    public static boolean continuesPlaying = true;

    public static int x;
    public static int y;

    // Defaults to null, unlike the other equalizer strings below, which default to an empty
    // string, so readers must handle null here.
    public static String eqBandLevelRange;

    public static String eqBandLevelsCustom = "";
    public static String eqCenterFreqs = "";
    public static String eqPresetNames = "";
    public static String eqPresets = "";

    public static int eqPresetIndex;

    // Starts at 5 even though eqCenterFreqs and the other equalizer strings start empty, so this
    // count is not derived from them.
    public static int eqNumberOfBands = 5;

    public static int eqNumberOfPresets;

    public static int virtualizerStrength;

    public static int bassBoostStrength;

    public static int reverbPreset;

    public static boolean eqEnabled;

    // Like primaryColor, secondaryColor, jamendoClientId and languageCodeLyrics, this has no
    // initializer and starts as null.
    public static String customTheme;

    public static String primaryColor;

    public static String secondaryColor;

    public static int theme;

    public static String locale = "";

    public static boolean splitScreen;

    public static boolean light;

    public static boolean darkTheme = true;

    public static float playbackSpeed = 1.0f;

    public static String jamendoClientId;

    public static String id = "";

    public static int seekInterval = 10;

    public static int sleepTime = 60;

    public static String languageCodeLyrics;

    public static boolean noRatePrompt;

    public static boolean isAdvancedPrevBehavour = true;

    public static int doubleOrTripleClickDelay = 800;

    public static boolean onlyWiFiCoverDownload;

    public static boolean videoQualityHd;
    // Evaluated once, during class initialization, so it holds the time this class was first
    // loaded in the running process.
    public static long startUsing = System.currentTimeMillis();

    public static String data = "";

    public static boolean backgroundVideoPlayback = true;

    public static boolean isStartByHeadsetClick = true;

    public static boolean isAudioVibroFeedbackForHeadsetActions = true;

    public static int currentTabSettingsForVideoScreen;
    public static int currentBackButtonSettingsForVideoScreen;

    public static boolean usePowerExplainer;

    public static boolean privacyPolicyAgreed;

    // Base address of the stand-in servers on this machine (chat, themes), used where the app's own
    // hidden address is empty.
    public static String standInServer = "http://localhost:8080/";

    // Set by runs and tests on this machine: requests for outside servers then go to the stand-in server at
    // standInServer, with the outside host as the first path segment (app.util2.StandInRedirect).
    public static boolean useStandInServers;

    // Created during class initialization. Every option is a static field, so this instance holds
    // no state of its own, and all values are reached through the class itself.
    public static final Options INSTANCE = new Options();
}
