/*
 * Walks one ledger through requests, claims, a failure, a settlement and cancels. Each step builds
 * on the state the previous one left, so the order of calls matters.
 */
package velneno.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class RequestLedgerTest {
	@Test
	void claimsReserveOnlyWhatIsStillUnclaimed() {
		var ledger = new RequestLedger<String, String>();
		ledger.request("iron", "tome", 40);
		ledger.request("iron", "tome", 24);
		ledger.request("iron", "other", 5);
		assertEquals(List.of(new RequestLedger.Request<>("iron", "tome", 64), new RequestLedger.Request<>("iron", "other", 5)), ledger.requests());
		// Of the 64 requested, this claims 32, so a claim for 40 gets only the remaining 32 and a
		// further claim gets nothing.
		var first = ledger.claim("iron", "tome", 32).orElseThrow();
		assertEquals(32, ledger.claim("iron", "tome", 40).orElseThrow().amount());
		assertTrue(ledger.claim("iron", "tome", 1).isEmpty());
		assertTrue(ledger.claim("gold", "tome", 1).isEmpty());
		// Failing the first claim frees its 32, so only the second claim's 32 stays reserved.
		ledger.fail(first.id());
		assertEquals(32, ledger.unclaimed("iron", "tome"));
		var second = ledger.claims().get(0);
		// Settling 30 of that claim's 32 leaves 34 requested and removes the claim.
		ledger.settle(second.id(), 30);
		assertEquals(new RequestLedger.Request<>("iron", "tome", 34), ledger.requests().get(0));
		assertEquals(List.of(), ledger.claims());
		ledger.claim("iron", "tome", 10).orElseThrow();
		ledger.cancel("iron", "tome", 34);
		assertEquals(List.of(), ledger.claims());
		ledger.cancelDestination("other");
		assertEquals(List.of(), ledger.requests());
	}
}
