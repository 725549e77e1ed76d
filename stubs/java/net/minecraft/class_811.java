// Stand-in for Minecraft's ItemDisplayContext (class_811).
package net.minecraft;

public enum class_811 {
    field_4315("none"),
    field_4323("thirdperson_lefthand"),
    field_4316("head");

    private final String name;

    class_811(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
