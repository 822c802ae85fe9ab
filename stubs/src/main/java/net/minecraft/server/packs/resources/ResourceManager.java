// Stand-in for Minecraft's ResourceManager: resources from the classpath's assets/ folders.
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    ResourceManager CLASSPATH = id -> Optional.ofNullable(
            ClassLoader.getSystemResource("assets/" + id.getNamespace() + "/" + id.getPath())).map(Resource::new);

    Optional<Resource> getResource(ResourceLocation id);
}
