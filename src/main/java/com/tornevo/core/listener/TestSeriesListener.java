/*
 * Callbacks a test series screen implements for TestSeriesViewModel: the series through setView,
 * its tests as titles, PDFs and subjective items in one setTestTitle call, loading on and off, two
 * payment starts and the no-connection layout. setSelectedTestSeries and setView each have
 * overloads for TestSeriesModel and NewQuizDataItem.
 */
package com.tornevo.core.listener;

import com.tornevo.core.model.NewQuizDataItem;
import com.tornevo.core.model.TestPdfModel;
import com.tornevo.core.model.TestSeriesModel;
import com.tornevo.core.model.TestSubjectiveModel;
import com.tornevo.core.model.TestTitleModel;

import java.util.List;

public interface TestSeriesListener {
    void setSelectedTestSeries(TestSeriesModel testSeriesModel);

    void setSelectedTestSeries(NewQuizDataItem testSeriesModel);

    void setTestSeries(List<TestSeriesModel> testSeriesModelList);

    void setQuizTestSeries(List<NewQuizDataItem> newQuizDataItems);

    void setView(NewQuizDataItem quizDataItem);

    void setView(TestSeriesModel testSeriesModel);

    void setTestTitle(List<TestTitleModel> testTitleModelList, List<TestPdfModel> testPdfModelList, List<TestSubjectiveModel> testSubjectiveModelList);

    void insertLead(String remarks);

    void loadingData(boolean value);

    void startPayment(int itemId, int itemType, String desc, String amount);

    void startPayTMTransaction(int itemId, String amount);

    void setLayoutForNoConnection();
}
