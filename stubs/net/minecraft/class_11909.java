// Stand-in for the game's mouse click: x, y and button (0 = left).
package net.minecraft;

public record class_11909(double comp_4798, double comp_4799, int method_74245) {
}
