// Stand-in for the game's key input: the GLFW key code and the modifier bits (1 = Shift).
package net.minecraft;

public record class_11908(int comp_4795, int comp_4797) {
}
