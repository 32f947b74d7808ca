// Stand-in for the game's client world: keeps the blocks, the dimension and the item entities it is
// told of, and answers block and box queries from them. Every chunk is loaded; unset blocks are air.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class class_638 extends class_1937 {

    private final Map<Long, class_2680> blocks = new HashMap<>();
    private final List<class_1542> entities = new ArrayList<>();
    private class_5321<class_1937> dimension = field_25179;

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(class_2338.method_10064(pos.x, pos.y, pos.z), class_2680.AIR);
    }

    public boolean method_8477(class_2338 pos) {
        return true;
    }

    public class_5321<class_1937> method_27983() {
        return dimension;
    }

    public <T> List<T> method_18023(class_1299<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1542 entity : entities) {
            T typed = type.cast(entity);
            if (typed != null && box.contains(entity.x, entity.y, entity.z) && predicate.test(typed)) found.add(typed);
        }
        return found;
    }

    public void setBlock(int x, int y, int z, class_2680 state) {
        blocks.put(class_2338.method_10064(x, y, z), state);
    }

    public void addEntity(class_1542 entity) {
        entities.add(entity);
    }

    public void setDimension(class_5321<class_1937> dimension) {
        this.dimension = dimension;
    }
}
