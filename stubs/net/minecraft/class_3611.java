// Stand-in for the game's fluid.
package net.minecraft;

public final class class_3611 {
}
