// Stand-in for the game's fluid state: the fluid (null for none) and whether it is still.
package net.minecraft;

public final class class_3610 {

    public static final class_3610 EMPTY = new class_3610(null, false);

    private final class_3611 fluid;
    private final boolean still;

    public class_3610(class_3611 fluid, boolean still) {
        this.fluid = fluid;
        this.still = still;
    }

    public boolean method_39360(class_3611 fluid) {
        return this.fluid == fluid;
    }

    public boolean method_15771() {
        return still;
    }
}
