package velneno.logic;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Open requests by item and destination, and the claims that reserve parts of them for delivery.
 * One row holds each item and destination; a claim never reserves more than is still unclaimed.
 */
public class RequestLedger<I, D> {
	public record Request<I, D>(I item, D destination, long amount) {}

	public record Claim<I, D>(long id, I item, D destination, long amount) {}

	private final List<Request<I, D>> requests = new ArrayList<>();
	private final List<Claim<I, D>> claims = new ArrayList<>();
	private long nextClaim = 1;

	public List<Request<I, D>> requests() {
		return List.copyOf(requests);
	}

	public List<Claim<I, D>> claims() {
		return List.copyOf(claims);
	}

	private int row(I item, D destination) {
		for (int i = 0; i < requests.size(); i++)
			if (requests.get(i).item().equals(item) && requests.get(i).destination().equals(destination)) return i;
		return -1;
	}

	/** Adds to the row for item and destination, creating it at the end. */
	public void request(I item, D destination, long amount) {
		if (amount <= 0) return;
		int row = row(item, destination);
		if (row < 0) requests.add(new Request<>(item, destination, amount));
		else requests.set(row, new Request<>(item, destination, requests.get(row).amount() + amount));
	}

	/** Takes from the row; a row that reaches 0 is removed with its claims. */
	public void cancel(I item, D destination, long amount) {
		int row = row(item, destination);
		if (row < 0 || amount <= 0) return;
		long left = requests.get(row).amount() - amount;
		if (left > 0) requests.set(row, new Request<>(item, destination, left));
		else {
			requests.remove(row);
			claims.removeIf(claim -> claim.item().equals(item) && claim.destination().equals(destination));
		}
	}

	public void cancelDestination(D destination) {
		requests.removeIf(request -> request.destination().equals(destination));
		claims.removeIf(claim -> claim.destination().equals(destination));
	}

	public long unclaimed(I item, D destination) {
		int row = row(item, destination);
		if (row < 0) return 0;
		long reserved = claims.stream().filter(c -> c.item().equals(item) && c.destination().equals(destination)).mapToLong(Claim::amount).sum();
		return requests.get(row).amount() - reserved;
	}

	/** Reserves up to amount of what is still unclaimed of a request; nothing when none is. */
	public Optional<Claim<I, D>> claim(I item, D destination, long amount) {
		long reserved = Math.min(amount, unclaimed(item, destination));
		if (reserved <= 0) return Optional.empty();
		var claim = new Claim<>(nextClaim++, item, destination, reserved);
		claims.add(claim);
		return Optional.of(claim);
	}

	public Optional<Claim<I, D>> claim(long id) {
		return claims.stream().filter(claim -> claim.id() == id).findFirst();
	}

	/** Releases the claim without delivering anything. */
	public void fail(long id) {
		claims.removeIf(claim -> claim.id() == id);
	}

	/** Closes the claim, taking what was delivered off its request. */
	public void settle(long id, long delivered) {
		var claim = claim(id);
		if (claim.isEmpty()) return;
		claims.remove(claim.get());
		int row = row(claim.get().item(), claim.get().destination());
		if (row < 0 || delivered <= 0) return;
		long left = requests.get(row).amount() - delivered;
		if (left > 0) requests.set(row, new Request<>(claim.get().item(), claim.get().destination(), left));
		else requests.remove(row);
	}

	public void clear() {
		requests.clear();
		claims.clear();
	}
}
