// Stand-in for the game's item stack: a name and a count.
package net.minecraft;

public final class class_1799 {

    /** The empty stack. */
    public static final class_1799 field_8037 = new class_1799("Air", 0);

    private final String name;
    private final int count;

    public class_1799(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public boolean method_7960() {
        return count <= 0;
    }

    public class_2561 method_7964() {
        return class_2561.method_43470(name);
    }

    public int method_7947() {
        return count;
    }
}
