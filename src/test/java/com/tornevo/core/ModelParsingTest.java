/*
 * Checks that Gson maps JSON shaped like the backend's replies onto the model classes. Some JSON
 * keys differ from the getter names, such as ImageLink read by getImage and class read by
 * getSpecialClass. No Android runtime or backend is needed, so the class runs on the plain JUnit
 * runner.
 */
package com.tornevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.tornevo.core.model.MyPurchaseModel;
import com.tornevo.core.model.SliderModel;
import com.tornevo.core.model.StudyMaterialUniqueCategoryResponse;
import com.tornevo.core.model.TestTitleModel;

import org.junit.Test;

/** Server replies as the backend sends them, parsed into the app's models. */
public class ModelParsingTest {
    private final Gson gson = new Gson();

    @Test
    public void repliesParseIntoTheModels() {
        MyPurchaseModel purchase = gson.fromJson("{\"purchaseid\":\"7\",\"itemtype\":\"Course\",\"coursedt\":[{\"id\":\"201\",\"title\":\"Bank PO\"}],"
                + "\"testseriesdt\":[{\"id\":\"101\",\"title\":\"Basics\"},{\"id\":\"102\",\"title\":\"SSC\"}]}", MyPurchaseModel.class);
        assertEquals("Bank PO", purchase.getCourse().get(0).getTitle());
        assertEquals(2, purchase.getTestseries().size());
        // The reply has no studymaterial key, yet the getter must return an empty list, not null.
        assertTrue(purchase.getStudymaterial().isEmpty());

        SliderModel slider = gson.fromJson("{\"id\":\"1\",\"ImageLink\":\"a.png\",\"class\":{\"title\":\"Live now\",\"status\":\"live\"}}", SliderModel.class);
        assertEquals("a.png", slider.getImage());
        assertEquals("Live now", slider.getSpecialClass().getTitle());

        // is_completed arrives as a JSON boolean and is_test_attempted as the string "true". Both
        // must read as true.
        TestTitleModel title = gson.fromJson("{\"id\":\"1101\",\"is_completed\":true,\"is_test_attempted\":\"true\"}", TestTitleModel.class);
        assertTrue(title.isCompleted());
        assertTrue(title.isAttempted());
        // A reply without is_completed must read as false.
        assertFalse(gson.fromJson("{\"id\":\"1102\"}", TestTitleModel.class).isCompleted());
        // The constructor takes 23 arguments. Positions 15 to 17 carry the result, rank and
        // solutions values, which the getters must return unchanged.
        title = new TestTitleModel(null, null, null, null, null, null, null, null, false, false, null, null, null, null,
                "result", "rank", "solutions", null, null, null, null, null, null);
        assertEquals("result rank solutions", title.getShowResult() + " " + title.getShowRank() + " " + title.getShowSolutions());

        // Empty objects still count, so the list has two entries.
        StudyMaterialUniqueCategoryResponse categories = gson.fromJson("{\"data\":[{},{}],\"message\":\"ok\",\"status\":1}",
                StudyMaterialUniqueCategoryResponse.class);
        assertEquals(2, categories.getData().size());
        assertEquals(1, categories.getStatus());
    }
}
