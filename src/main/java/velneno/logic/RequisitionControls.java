package velneno.logic;

/**
 * How much one click asks for. Shift asks for a stack of 64. A cancel (negative direction) takes
 * back at most what is pending; a request from the grid asks for at most the stock not already
 * pending, while the demand column may ask beyond the stock. At most 64 either way.
 */
public final class RequisitionControls {
	private RequisitionControls() {
	}

	public static int limit(int signedDirection, boolean demandColumn, boolean shift, long available, long pending) {
		long wanted = shift ? 64 : Math.min(64, Math.abs((long) signedDirection));
		if (signedDirection < 0) return (int) -Math.min(wanted, Math.max(0, pending));
		return (int) (demandColumn ? wanted : Math.min(wanted, Math.max(0, available - pending)));
	}
}
