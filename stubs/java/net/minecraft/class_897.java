// Stand-in for Minecraft's EntityRenderer (class_897): the frustum check.
package net.minecraft;

public abstract class class_897<T extends class_1297, S extends class_10017> {
    protected class_897(class_5617.class_5618 context) {
    }

    /**
     * Tests only the entity's position; Minecraft tests its bounding box.
     */
    public boolean method_3933(T entity, class_4604 frustum, double x, double y, double z) {
        return frustum.isVisible(entity.x - x, entity.y - y, entity.z - z);
    }
}
