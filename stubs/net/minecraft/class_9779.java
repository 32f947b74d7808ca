// Stand-in for the game's render tick counter: handed to HUD callbacks, nothing is read from it.
package net.minecraft;

public final class class_9779 {
}
