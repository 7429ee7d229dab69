package velneno.content;

import java.util.UUID;

/** A block golems are linked to with the golem linker; resetting its identity drops every link. */
public interface GolemLinkDevice {
	UUID linkIdentity();

	void resetLinks();
}
