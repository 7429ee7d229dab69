package velneno.content;

/** What a nethermind tells the blocks around it. */
public interface NethermindHost {
	boolean conjuring();

	void requireValidation();
}
