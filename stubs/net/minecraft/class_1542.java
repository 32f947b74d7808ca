// Stand-in for the game's item entity: an id, a position and the stack it carries.
package net.minecraft;

public class class_1542 {

    private static int nextId = 1;

    private final int id = nextId++;
    final double x, y, z;
    private final class_1799 stack;

    public class_1542(double x, double y, double z, class_1799 stack) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.stack = stack;
    }

    public int method_5628() {
        return id;
    }

    public class_1799 method_6983() {
        return stack;
    }
}
