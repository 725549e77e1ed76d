// Stand-in for authlib's GameProfile: the player's UUID and name.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
