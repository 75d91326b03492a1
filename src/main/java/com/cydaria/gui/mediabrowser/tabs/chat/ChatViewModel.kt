/*
 * Keeps a chat's messages in LiveData for observers, starting with one LoadingMessage whose text
 * is a randomly picked intro string; clear() swaps in a new list of that same shape, and model
 * defaults to GEMINI.
 */
package com.cydaria.gui.mediabrowser.tabs.chat

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.chat.ModelType
import chat.ChatMessage
import chat.ChatRepositoryImpl
import chat.LoadingMessage
import freemusic.player.R
import app.util.AppUtils

class ChatViewModel(val repository: ChatRepositoryImpl) : ViewModel() {
    var model: ModelType = ModelType.GEMINI

    val messagesLiveData = MutableLiveData<MutableList<ChatMessage>>(
        arrayListOf(
            LoadingMessage(System.currentTimeMillis()).apply { message = randomIntroText(AppUtils.app) }
        )
    )

    /** Starts a new chat: the list holds only a new intro message. */
    fun clear() {
        // Setting a new list, rather than mutating the old one, notifies observers; setValue must
        // run on the main thread.
        messagesLiveData.value = arrayListOf(
            LoadingMessage(System.currentTimeMillis()).apply { message = randomIntroText(AppUtils.app) }
        )
    }

    companion object {
        fun randomIntroText(context: Context): String {
            val introTexts = arrayOf(
                R.string.intro_1,
                R.string.intro_2,
                R.string.intro_3,
                R.string.intro_4,
                R.string.intro_5,
                R.string.intro_6,
            )

            // random() picks uniformly among the six ids, so successive calls may differ.
            return context.getString(introTexts.random())
        }
    }
}
