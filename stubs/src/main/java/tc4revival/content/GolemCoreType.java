// Stand-in for the TC4 revival's GolemCoreType: what a golem's core makes it do.
package tc4revival.content;

public enum GolemCoreType { EMPTY, FILL, EMPTYING, GATHER, HARVEST, GUARD }
