/*
 * Pairs a headset receiver with the Context passed to its feedback calls.
 */
package mediakeys

import android.content.Context

import com.cydaria.hotkeys.HeadsetIntentReceiver

class HeadsetReceiverContext(val receiver: HeadsetIntentReceiver, val context: Context)
