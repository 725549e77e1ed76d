// Stand-in for Minecraft's ClientPlayerLikeEntity (class_11901).
package net.minecraft;

public interface class_11901 {
}
