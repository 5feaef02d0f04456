package com.tornevo.core.communication

import com.google.gson.annotations.SerializedName
import com.tornevo.core.model.TestPdfModel
import com.tornevo.core.model.TestSubjectiveModel
import com.tornevo.core.model.TestTitleModel

/** A series' test titles, PDFs and subjective tests, as the backend lists them. */
data class TestTitlesResponse(
    @SerializedName("titles")
    val titles: List<TestTitleModel>?,
    @SerializedName("pdfs")
    val pdfs: List<TestPdfModel>?,
    @SerializedName("subjectives")
    val subjectives: List<TestSubjectiveModel>?
)
