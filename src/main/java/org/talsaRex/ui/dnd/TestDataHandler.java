package org.talsaRex.ui.dnd;

import org.talsaRex.core.data.TestData;

/**
 * Interface for exchanging Objects of Type TestData between a source and a target, which supports this Interface.
 * Used in Drag&Drop operations.
 */

public interface TestDataHandler {
    /**
     * This getter and setter pair forms a bean property named testData, which a TransferHandler
     * built on that name can use.
     */
    public void setTestData(TestData dd) throws Exception;
    public TestData getTestData() throws Exception;
}
