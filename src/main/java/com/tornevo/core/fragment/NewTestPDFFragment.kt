/*
 * Reuses the title screen to list PDF titles; buy controls never appear here.
 */
package com.tornevo.core.fragment

/** The series' PDFs. */
class NewTestPDFFragment : NewTestTitleFragment() {
    override fun titles() = viewModel.testPdfs.map { it.title }
}
