// Stand-in for Minecraft's Identifier (class_2960): namespace "minecraft" unless given.
package net.minecraft;

public final class class_2960 {
    private final String id;

    private class_2960(String id) {
        this.id = id;
    }

    public static class_2960 method_60654(String id) {
        // Accepts any text, unlike Minecraft, which rejects invalid characters.
        return new class_2960(id.contains(":") ? id : "minecraft:" + id);
    }

    @Override
    public String toString() {
        return id;
    }
}
