// Stand-in for the game's local player: prints its chat lines and sounds, holds an inventory and
// a block position.
package net.minecraft;

public class class_746 {

    private final class_1661 inventory = new class_1661();
    private class_2338 pos = new class_2338(0, 64, 0);

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[chat] " + message.getString());
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        System.out.println("[sound] " + sound.id + " " + volume + " " + pitch);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_2338 method_24515() {
        return pos;
    }

    public void setPos(class_2338 pos) {
        this.pos = pos;
    }
}
