package com.tornevo.core.viewmodel

import android.app.Application
import android.content.Intent
import android.net.Uri
import com.tornevo.core.retrofit.RetrofitClient

class DynamicLinksViewModel(application: Application) : CustomViewModel(application) {
    /** Shares the message with a link to the topic on the backend; the bare message when there is no topic id. */
    fun generateDynamicLink(topicName: String, topicId: String?, shareMsg: String) {
        val link = if (topicId.isNullOrBlank()) null else RetrofitClient.BASE_URL + "courses/" + Uri.encode(topicId)
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, topicName)
            .putExtra(Intent.EXTRA_TEXT, if (link == null) shareMsg else "$shareMsg\n$link")
        getApplication<Application>().startActivity(Intent.createChooser(send, topicName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
