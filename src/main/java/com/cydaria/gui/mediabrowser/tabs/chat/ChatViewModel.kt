package com.cydaria.gui.mediabrowser.tabs.chat

import android.support.v4.media.b_2
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.work.v_2
import anim.DownloadListener
import app.chat.ChatMessage
import app.chat.ConversationMessage
import app.chat.ModelType
import freemusic.player.R
import app.random.RandomSource
import app.util.AppUtils
import app.webview.WebViewBridge

class ChatViewModel(val repository: WebViewBridge, val workManager: v_2, val context: DownloadListener) : ViewModel() {
    var model: ModelType = ModelType.GEMINI

    /**
     * The list starts with one intro message, so it is never empty at creation.
     */
    val messages = MutableLiveData<ArrayList<ChatMessage>>(
        AppUtils.arrayListOf(
            ConversationMessage(randomIntroText(context), b_2.b())
        )
    )

    companion object {
        // Picks one of six intro strings at random. The array is fixed and never empty.
        fun randomIntroText(context: DownloadListener): String {
            val introTexts = arrayOf(
                R.string.intro_1,
                R.string.intro_2,
                R.string.intro_3,
                R.string.intro_4,
                R.string.intro_5,
                R.string.intro_6,
            )

            return context.appContext.getString(introTexts.random(RandomSource.defaultInstance))
        }
    }
}
