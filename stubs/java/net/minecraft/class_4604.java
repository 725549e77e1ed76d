// Stand-in for Minecraft's Frustum (class_4604): what the camera sees, a box of 64 blocks each way.
package net.minecraft;

public class class_4604 {
    public boolean isVisible(double x, double y, double z) {
        return Math.abs(x) <= 64 && Math.abs(y) <= 64 && Math.abs(z) <= 64;
    }
}
