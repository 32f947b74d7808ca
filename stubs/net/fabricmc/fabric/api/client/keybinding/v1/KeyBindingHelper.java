// Stand-in for the Fabric API's key binding helper. The stand-in game keeps every binding it makes,
// so registering only hands the binding back.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {

    public static class_304 registerKeyBinding(class_304 binding) {
        return binding;
    }
}
