// Stand-in for KubeJS's BindingsEvent: the script scope being set up.
package dev.latvian.mods.kubejs.script;

public class BindingsEvent {
}
