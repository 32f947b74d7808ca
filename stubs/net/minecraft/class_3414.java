// Stand-in for the game's sound event: only its id.
package net.minecraft;

public final class class_3414 {

    final String id;

    public class_3414(String id) {
        this.id = id;
    }
}
