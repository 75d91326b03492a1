package presets

/** A numbered preset spanning first to second (AppUtils.preset1To2 and the others). */
class TimingPreset(val first: Int, val second: Int, val index: Int)
