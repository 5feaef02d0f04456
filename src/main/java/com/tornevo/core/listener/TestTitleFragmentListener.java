/*
 * Callbacks a list of tests uses with its host: an attempt-count request with success and failure
 * counterparts, where only the request and success carry the reattempt flag; selecting or
 * reattempting a test; looking up its TestPaperModel; and a payment start that takes a mode.
 */
package com.tornevo.core.listener;

import com.tornevo.core.model.TestPaperModel;
import com.tornevo.core.model.TestTitleModel;

public interface TestTitleFragmentListener {
    void getTestAttemptsCount(TestTitleModel testTitleModel, boolean isReattempt);

    void testAttemptCountSuccess(TestTitleModel testTitleModel, boolean isReattempt);

    void testAttemptCountFailure(TestTitleModel testTitleModel);

    void selectTestTitle(TestTitleModel testTitleModel);

    void reattemptTest(TestTitleModel testTitleModel);

    boolean isTestPaperPresent(TestTitleModel testTitleModel);

    TestPaperModel getTestPaperPresent(TestTitleModel testTitleModel);

    void startTransaction(int itemId, int itemType, String desc, String amount, int mode);
}
