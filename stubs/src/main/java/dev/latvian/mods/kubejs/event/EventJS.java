// Stand-in for KubeJS's EventJS: what a script handler receives.
package dev.latvian.mods.kubejs.event;

public class EventJS {
}
