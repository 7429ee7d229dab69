package velneno.logic;

/** The tome's book opens while powered and turns its pages as the scribe's does. */
public final class RequisitionAnimation extends ScribeAnimation {
}
