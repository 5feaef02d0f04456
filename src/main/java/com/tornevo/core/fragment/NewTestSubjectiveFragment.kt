package com.tornevo.core.fragment

/** The series' subjective tests. */
class NewTestSubjectiveFragment : NewTestTitleFragment() {
    override fun titles() = viewModel.testSubjectives.map { it.title }
}
