/*
 * Callbacks to switch between test series screens, open a subjective test, and set my-test and
 * test mode.
 */
package com.tornevo.core.listener;

import com.tornevo.core.model.TestSubjectiveModel;

public interface TestSeriesFragmentListener {
    void moveToTestSeriesFragment();

    void moveToTestTitleFragment();

    void moveToTestSubjective(TestSubjectiveModel testSubjectiveModel);

    void setMyTest();

    void setTestMode(int testMode);
}
