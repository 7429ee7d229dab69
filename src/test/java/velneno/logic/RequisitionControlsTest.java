/*
 * Positive amounts are cut to free stock minus pending (20 - 15 gives 5, and never below 0), and
 * negative ones to what is pending (-8 with 3 pending gives -3). The second flag lifts the stock
 * bound, and the third turns ±1 into ±64.
 */
package velneno.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RequisitionControlsTest {
	@Test
	void requestsAreBoundedByFreeStockAndCancelsByWhatIsPending() {
		assertEquals(8, RequisitionControls.limit(8, false, false, 20, 0));
		assertEquals(5, RequisitionControls.limit(8, false, false, 20, 15));
		assertEquals(0, RequisitionControls.limit(8, false, false, 10, 15));
		assertEquals(8, RequisitionControls.limit(8, true, false, 0, 15));
		assertEquals(64, RequisitionControls.limit(1, false, true, 1000, 0));
		assertEquals(-3, RequisitionControls.limit(-8, false, false, 20, 3));
		assertEquals(-64, RequisitionControls.limit(-1, true, true, 0, 100));
		assertEquals(0, RequisitionControls.limit(-8, false, false, 20, 0));
	}
}
